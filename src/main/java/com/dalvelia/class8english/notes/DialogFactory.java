package com.dalvelia.class8english.notes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Builds the About dialog and fills in the app's version before it is shown.
 */
public final class DialogFactory {

	private DialogFactory() {
	}

	public static Dialog createDialog(Activity activity) {
		// The message is set now so that prepareDialog can replace it.
		return new AlertDialog.Builder(activity).setTitle(R.string.app_name).setMessage("")
				.setPositiveButton(android.R.string.ok, null).create();
	}

	public static void prepareDialog(Dialog dialog) {
		Context context = dialog.getContext();
		String version;
		try {
			version = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = "";
		}
		((AlertDialog) dialog).setMessage(context.getString(R.string.about_message, version));
	}
}
