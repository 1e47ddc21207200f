package com.dalvelia.class8english.notes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Tells the URLs of the activities' asset folders (file:///android_asset/HtmlNNNNN/...) and opens
 * them, or any other URL, in the activity that shows them.
 */
public final class UrlHelper {
	private static final String ASSET_ROOT = "file:///android_asset/";

	private UrlHelper() {
	}

	/** The activity class whose asset folder holds the URL, or null. */
	private static Class<?> activityOf(String url) {
		if (url == null || !url.startsWith(ASSET_ROOT)) {
			return null;
		}
		String folder = url.substring(ASSET_ROOT.length()).split("/", 2)[0];
		if (!folder.matches("Html\\d{5}")) {
			return null;
		}
		try {
			Class<?> activity = Class.forName(UrlHelper.class.getPackage().getName() + "." + folder);
			return Activity.class.isAssignableFrom(activity) ? activity : null;
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	public static boolean isActivityUrl(String url) {
		return activityOf(url) != null;
	}

	/**
	 * Starts the activity whose folder holds the URL, with the rest of the path as its page. The
	 * host's own folder, or an activity that can't start, gives false.
	 */
	public static boolean startActivityForUrl(Activity host, String url) {
		Class<?> activity = activityOf(url);
		if (activity == null || activity == host.getClass()) {
			return false;
		}
		String page = url.substring(ASSET_ROOT.length() + activity.getSimpleName().length());
		try {
			host.startActivity(new Intent(host, activity).putExtra(
					"com.dalvelia.class8english.notes.NAVIGATION_PAGE", page));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Tells whether a page given to an activity stays inside its asset folder: false when a
	 * segment is "..", also once decoded ("%2E%2E") or split at backslashes.
	 */
	public static boolean isAssetPage(String page) {
		for (String segment : Uri.decode(page).replace('\\', '/').split("/")) {
			if (segment.equals("..")) {
				return false;
			}
		}
		return true;
	}

	public static void openExternal(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
