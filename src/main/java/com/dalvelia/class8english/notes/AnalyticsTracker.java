package com.dalvelia.class8english.notes;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues analytics hits and writes them to the Android log on dispatch; the app has no analytics
 * server, so the log is their sink. A page stop dispatches.
 */
public final class AnalyticsTracker {
	static final String TAG = "AnalyticsTracker";
	private static final List<String> hits = new ArrayList<String>();
	private static String appName;

	private AnalyticsTracker() {
	}

	public static void initialize(Context context) {
		appName = context.getString(R.string.app_name);
	}

	public static void startTracking(Activity activity, String page) {
		hits.add(appName + " page start: " + page + " (" + activity.getLocalClassName() + ")");
	}

	public static void stopTracking(Activity activity) {
		hits.add(appName + " page stop: " + activity.getLocalClassName());
		dispatch();
	}

	public static void logEvent(String category, String action) {
		hits.add("event: " + category + " / " + action);
	}

	public static void logAdNetworkEvent(String network, String action) {
		hits.add("ad network event: " + network + " / " + action);
	}

	public static void dispatch() {
		for (String hit : hits) {
			Log.i(TAG, hit);
		}
		hits.clear();
	}
}
