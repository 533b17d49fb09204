/*
 * Wraps the Play Store's in-app billing v3 service for one-time ("inapp") items. startSetup binds
 * the service and confirms v3 support, and launchPurchaseFlow refuses to run until that has
 * succeeded. A purchase's outcome comes back through the host activity's result, which must be
 * passed to handleActivityResult. Inventory queries and consumes run on a new thread and post
 * their listener calls back to the main looper. A shared flag allows one async operation at a
 * time, and starting a second one throws IllegalStateException. Purchase data is accepted only
 * when its RSA signature verifies against the public key given to the constructor.
 */
package com.fenrotor.Game.inappbilling.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Talks to Google Play's in-app billing service, API version 3.
public class IabHelper {

	private static final String TAG = "IabHelper";
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	/**
	 * The negative codes come from this helper itself rather than from the service, which keeps
	 * them apart from the service's own response codes.
	 */
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_SETUP_NOT_DONE = -1008;

	private final Context mContext;
	private final String mSignatureBase64;
	/**
	 * Bound to the main looper, so results from worker threads reach listeners on the UI thread
	 * whichever thread built the helper.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog;
	private boolean mSetupDone;
	/**
	 * Set by flagStartAsync and cleared by flagEndAsync; mAsyncOperation only names the running
	 * operation for logs and for the exception message.
	 */
	private boolean mAsyncInProgress;
	private String mAsyncOperation = "";
	/**
	 * Null until the service connects, and null again after a disconnect; the purchase, query and
	 * consume calls use it directly, so they depend on setup having finished.
	 */
	private IInAppBillingService mService;
	/**
	 * Stored by launchPurchaseFlow so that handleActivityResult can tell this helper's activity
	 * result apart from any other.
	 */
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnConsumeMultiFinishedListener {
		void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		// Holds the application context rather than the one passed in, so the helper keeps no
		// reference to an Activity.
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// The explicit package means only the Play Store's service can match; if none resolves,
		// the listener is called at once, synchronously, and nothing is bound.
		serviceIntent.setPackage("com.android.vending");
		if (mContext.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()) {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
			return;
		}
		ServiceConnection serviceConn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				logDebug("Billing service connected.");
				mService = IInAppBillingService.Stub.asInterface(service);
				try {
					// Any non-zero answer goes to the listener unchanged and leaves mSetupDone
					// false.
					int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
					if (response != BILLING_RESPONSE_RESULT_OK) {
						listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
						return;
					}
				} catch (RemoteException e) {
					listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
							"RemoteException while setting up in-app billing."));
					return;
				}
				// Set only after support is confirmed; launchPurchaseFlow checks it before doing
				// anything.
				mSetupDone = true;
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				logDebug("Billing service disconnected.");
				mService = null;
			}
		};
		// Binding is asynchronous: on success the listener is called later from
		// onServiceConnected, on the main thread.
		mContext.bindService(serviceIntent, serviceConn, Context.BIND_AUTO_CREATE);
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		if (!mSetupDone) {
			// Before setup this reports SETUP_NOT_DONE without touching the async flag.
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SETUP_NOT_DONE, "IAB helper is not set up."), null);
			return;
		}
		// Throws if another operation is running. Each failure path below clears the flag again,
		// but a successful launch leaves it set until handleActivityResult.
		flagStartAsync("launchPurchaseFlow");
		IabResult result;
		try {
			logDebug("Constructing buy intent for " + sku);
			Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku,
					ITEM_TYPE_INAPP, extraData);
			int response = buyIntentBundle.getInt("RESPONSE_CODE");
			if (response != BILLING_RESPONSE_RESULT_OK) {
				result = new IabResult(response, "Unable to buy item");
			} else {
				PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
				// The request code and listener are kept for handleActivityResult, and the method
				// returns with the flag still set. The Play Store screen reports back through the
				// activity's onActivityResult.
				mRequestCode = requestCode;
				mPurchaseListener = listener;
				act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				return;
			}
		} catch (IntentSender.SendIntentException e) {
			result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
		} catch (RemoteException e) {
			result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
		}
		// Reached only on failure: a non-OK response, SendIntentException or RemoteException.
		flagEndAsync();
		listener.onIabPurchaseFinished(result, null);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false for results that are not from this helper's purchase, so the activity can
		// handle them itself. Otherwise it ends the flag, always calls the stored listener and
		// returns true.
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		flagEndAsync();
		IabResult result;
		Purchase purchase = null;
		// The checks run in order: cancellation, then missing data, then the service's code, and
		// only then the signature.
		if (resultCode == Activity.RESULT_CANCELED) {
			result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
		} else if (data == null) {
			result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
		} else if (data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK) != BILLING_RESPONSE_RESULT_OK) {
			result = new IabResult(data.getIntExtra("RESPONSE_CODE", 0), "Problem purchasing item.");
		} else {
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			try {
				// The Purchase is built only after the signature over this exact JSON string
				// verifies. A null data or signature extra makes verifyPurchase return false,
				// which gives VERIFICATION_FAILED.
				if (verifyPurchase(purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
					purchase = new Purchase(purchaseData);
					result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
				} else {
					result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
				}
			} catch (JSONException e) {
				result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
			}
		}
		mPurchaseListener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		flagStartAsync("refresh inventory");
		new Thread(new Runnable() {
			public void run() {
				final Inventory inv = new Inventory();
				IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
				try {
					String continueToken = null;
					// Pages through owned items until no continuation token comes back. For
					// example, a page with 2 items and a token, then a page with 1 item and no
					// token, adds 3 verified purchases to inv.
					do {
						Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP,
								continueToken);
						int response = owned.getInt("RESPONSE_CODE");
						if (response != BILLING_RESPONSE_RESULT_OK) {
							result = new IabResult(response, "Error refreshing inventory (querying owned items).");
							// A non-OK page ends the loop but keeps the purchases already added,
							// and the listener still receives inv.
							break;
						}
						ArrayList<String> purchaseDataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
						ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
						// The two lists are matched by index, so the signature at i must belong to
						// the data at i.
						for (int i = 0; i < purchaseDataList.size(); i++) {
							if (verifyPurchase(purchaseDataList.get(i), signatureList.get(i))) {
								inv.addPurchase(new Purchase(purchaseDataList.get(i)));
							} else {
								Log.d(TAG, "Purchase signature verification FAILED. Not adding item.");
							}
						}
						continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
					} while (continueToken != null);
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
				} catch (JSONException e) {
					// One unparsable item ends the whole query, not just that item.
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
				}
				// The result is copied into a final local so the posted Runnable can read it;
				// flagEndAsync runs on the main thread just before the listener.
				final IabResult finalResult = result;
				mHandler.post(new Runnable() {
					public void run() {
						flagEndAsync();
						listener.onQueryInventoryFinished(finalResult, inv);
					}
				});
			}
		}).start();
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		// Wraps the purchase in a one-element list so both overloads share one path, and
		// results.get(0) then belongs to that purchase.
		consumeAsyncInternal(Collections.singletonList(purchase), listener, null);
	}

	public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
		consumeAsyncInternal(purchases, null, listener);
	}

	private void consumeAsyncInternal(final List<Purchase> purchases, final OnConsumeFinishedListener singleListener,
			final OnConsumeMultiFinishedListener multiListener) {
		// Exactly one of the two listeners is non-null, depending on the overload used. Purchases
		// are consumed one by one in order, and a failure on one does not stop the rest, so
		// results lines up with purchases by index.
		flagStartAsync("consume");
		new Thread(new Runnable() {
			public void run() {
				final List<IabResult> results = new ArrayList<IabResult>();
				for (Purchase purchase : purchases) {
					try {
						logDebug("Consuming sku: " + purchase.getSku() + ", token: " + purchase.getToken());
						int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
						results.add(response == BILLING_RESPONSE_RESULT_OK
								? new IabResult(response, "Successful consume of sku " + purchase.getSku())
								: new IabResult(response, "Error consuming sku " + purchase.getSku()));
					} catch (RemoteException e) {
						results.add(new IabResult(IABHELPER_REMOTE_EXCEPTION,
								"Remote exception while consuming. PurchaseInfo: " + purchase));
					}
				}
				mHandler.post(new Runnable() {
					public void run() {
						flagEndAsync();
						if (singleListener != null) {
							singleListener.onConsumeFinished(purchases.get(0), results.get(0));
						}
						if (multiListener != null) {
							multiListener.onConsumeMultiFinished(purchases, results);
						}
					}
				});
			}
		}).start();
	}

	// Checks the purchase JSON against its signature with the app's public key (X.509 RSA, base64).
	private boolean verifyPurchase(String signedData, String signature) {
		try {
			// The public key is decoded and parsed again on every call, from the base64 string
			// given to the constructor.
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			// getBytes uses the platform default charset, which is UTF-8 on Android; the signature
			// must cover exactly these bytes.
			sig.update(signedData.getBytes());
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.d(TAG, "Purchase verification failed: " + e);
			return false;
		}
	}

	/**
	 * Clears both fields whether or not an operation was running.
	 */
	public void flagEndAsync() {
		logDebug("Ending async operation: " + mAsyncOperation);
		mAsyncOperation = "";
		mAsyncInProgress = false;
	}

	public boolean getAsyncInProgress() {
		return mAsyncInProgress;
	}

	/**
	 * Changes only the flag and leaves mAsyncOperation as it was.
	 */
	public void setAsyncInProgress(boolean asyncInProgress) {
		mAsyncInProgress = asyncInProgress;
	}

	private void flagStartAsync(String operation) {
		if (mAsyncInProgress) {
			// Throws instead of queueing, and names both operations in the message.
			throw new IllegalStateException("Can't start async operation (" + operation
					+ ") because another async operation(" + mAsyncOperation + ") is in progress.");
		}
		mAsyncOperation = operation;
		mAsyncInProgress = true;
		logDebug("Starting async operation: " + operation);
	}

	private void logDebug(String msg) {
		if (mDebugLog) {
			Log.d(TAG, msg);
		}
	}
}
