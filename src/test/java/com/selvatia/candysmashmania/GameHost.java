/*
 * Base of every test here: it runs Robolectric with shadows that replace native static methods of
 * CandyCrunch and QuizGameInApp by recorders. Helpers make Play services and the billing service
 * available, start the game and wait until the billing helper's queries are done. Tests that call
 * neither install helper see a device with both missing.
 */
package com.selvatia.candysmashmania;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.fenrotor.Game.inappbilling.QuizGameInApp;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

// The device's part: Play services and the billing stand-in installed, the native game's calls recorded.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { GameHost.ShadowCandyCrunch.class, GameHost.ShadowQuizGameInApp.class })
public abstract class GameHost {

	// Shared by all tests and cleared before each by resetCalls; entries keep the order of the
	// calls.
	static final List<String> CALLS = new ArrayList<String>();

	@Implements(CandyCrunch.class)
	public static class ShadowCandyCrunch extends ShadowActivity {
		@Implementation
		protected static void quitGame() {
			CALLS.add("quitGame");
		}

		@Implementation
		protected static void resumeGame() {
			CALLS.add("resumeGame");
		}

		@Implementation
		protected static void onAdColonyAdFinished() {
			CALLS.add("onAdColonyAdFinished");
		}

		@Implementation
		protected static void onAdColonyAdNotReady() {
			CALLS.add("onAdColonyAdNotReady");
		}

		@Implementation
		protected static void onAdColonyAdStatus(boolean available) {
			CALLS.add("onAdColonyAdStatus " + available);
		}
	}

	@Implements(QuizGameInApp.class)
	public static class ShadowQuizGameInApp {
		@Implementation
		protected static void onPurchaseSuccess(String productID) {
			CALLS.add("onPurchaseSuccess " + productID);
		}
	}

	@Before
	public void resetCalls() {
		CALLS.clear();
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void installPlayServices() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.google.android.gms";
		// Play services count as present once a package under this name is installed.
		shadowOf(app().getPackageManager()).installPackage(info);
	}

	static InAppBillingService installBilling() {
		// The action and package must match what the billing helper binds to, or bindService finds
		// nothing.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = "com.android.vending";
		info.serviceInfo.name = "InAppBillingService";
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(bind, info);
		InAppBillingService service = new InAppBillingService(app());
		// bindService with this intent then connects the caller to this in-process service; it is
		// returned so tests can seed owned purchases.
		shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "InAppBillingService"), service);
		return service;
	}

	static ActivityController<CandyCrunch> startGame() throws InterruptedException {
		// setup takes the activity through create, start, post-create, resume and making it
		// visible.
		ActivityController<CandyCrunch> game = Robolectric.buildActivity(CandyCrunch.class).setup();
		settle();
		return game;
	}

	// Lets the billing helper's background work finish and its results reach the main thread.
	static void settle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		// Waits at most 500 rounds of 10 ms, about five seconds, and then returns even if the
		// helper is still busy; the helper must already exist.
		for (int i = 0; i < 500 && QuizGameInApp.getmHelper().getAsyncInProgress(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Passes when the text appears anywhere within a message logged under the tag.
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}
}
