/*
 * Activity that shares a screenshot with a line of text through a share intent sent to one fixed
 * app, then closes itself. onCreate checks Google Play services and, when they are unavailable,
 * shows a recovery or error dialog, yet still starts the share straight away. The share's result,
 * the dialog's result or a cancel each lead to finish. The screenshot is read from a fixed file on
 * external storage and published to the media store so that the intent can carry a content URI.
 */
package com.fenrotor.Game.googleplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ShareCompat;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.File;
import java.io.FileNotFoundException;

public class GooglePlusHelper extends Activity implements
		DialogInterface.OnCancelListener {

	protected static final String TAG = "GooglePlusShare";

	private static final String STATE_SHARING = "state_sharing";
	private static final int REQUEST_CODE_INTERACTIVE_POST = 1;
	private static final int DIALOG_GET_GOOGLE_PLAY_SERVICES = 1;
	private static final int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 2;
	private static final String LABEL_VIEW_ITEM = "VIEW_ITEM";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int connectionStatusCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		if (connectionStatusCode != ConnectionResult.SUCCESS) {
			// showDialog routes to onCreateDialog with this id; the share below runs whether or
			// not the dialog appears.
			showDialog(DIALOG_GET_GOOGLE_PLAY_SERVICES);
		}

		googlePlusShare();

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_GET_GOOGLE_PLAY_SERVICES:
			int connectionStatusCode = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(this);
			// Availability is checked again here because the dialog is built separately from
			// onCreate; returning null means no dialog is shown.
			if (connectionStatusCode == ConnectionResult.SUCCESS) {
				return null;
			} else if (GooglePlayServicesUtil.isUserRecoverableError(connectionStatusCode)) {
				// The library's dialog lets the user install or update services; its result comes
				// back to onActivityResult under REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES, and
				// cancelling it calls onCancel.
				dialog = GooglePlayServicesUtil.getErrorDialog(
						connectionStatusCode, this,
						REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES, this);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				dialog = builder.setMessage(
						"Sign in with Google is not available")
						.setCancelable(true).setOnCancelListener(this).create();
			}
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_INTERACTIVE_POST:
			if (resultCode != RESULT_OK) {
				Log.e(TAG, "Failed to create interactive post");

			}
			break;
		case REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES:
			if (resultCode == RESULT_OK) {
			} else {
				Log.e(TAG, "Unable to sign the user in.");
				finish();
			}

		}
		// Every request code, including unknown ones, ends by closing this activity.
		finish();
	}

	private void googlePlusShare() {

		// Publish the screenshot to the media store so it can be attached to the post
		String uri = null;
		try {
			// insertImage returns the new content URI as a string, or null if the insert fails; a
			// missing file throws FileNotFoundException, which is caught, and the post then goes
			// out without an image.
			uri = MediaStore.Images.Media.insertImage(getContentResolver(),
					getScreenShotImage().getAbsolutePath(), null, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// setPackage sends the intent to that one app only instead of letting the system offer a
		// choice of apps.
		Intent shareIntent = ShareCompat.IntentBuilder.from(this)
				.setText("Yeah!!!. Lot of goodies to win and make money rain 2. Check out https://play.google.com/store/apps/details?id=com.elixir.makemoneyrain!!!"
						+ "  :) :D").setType("image/jpeg")
				.setStream(uri == null ? null : Uri.parse(uri)).getIntent()
				.setPackage("com.google.android.apps.plus");
		startActivityForResult(shareIntent, REQUEST_CODE_INTERACTIVE_POST);
	}

    public File getScreenShotImage()
    {
        // Only builds the path to screenshot.PNG at the external storage root; nothing here checks
        // that the file exists.
        return new File(Environment.getExternalStorageDirectory() + "/screenshot" + ".PNG");
    }

	@Override
	public void onCancel(DialogInterface dialog) {
		// Reached when either dialog from onCreateDialog is cancelled.
		Log.e(TAG, "Unable to sign the user in.");
		finish();
	}

}
