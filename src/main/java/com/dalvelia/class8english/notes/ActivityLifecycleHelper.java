package com.dalvelia.class8english.notes;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drives the interstitial helpers registered for each activity through its lifecycle: load on
 * start, show on back when run on close, release on destroy.
 */
public final class ActivityLifecycleHelper {
	private static final Map<Activity, List<InterstitialHelperBase>> helpers = new HashMap<Activity, List<InterstitialHelperBase>>();

	private ActivityLifecycleHelper() {
	}

	static void register(Activity activity, InterstitialHelperBase helper) {
		List<InterstitialHelperBase> list = helpers.get(activity);
		if (list == null) {
			list = new ArrayList<InterstitialHelperBase>();
			helpers.put(activity, list);
		}
		list.add(helper);
	}

	private static List<InterstitialHelperBase> helpersOf(Activity activity) {
		List<InterstitialHelperBase> list = helpers.get(activity);
		return list == null ? new ArrayList<InterstitialHelperBase>() : list;
	}

	/**
	 * LayoutMode.NONE, the only mode, puts no banner into the content layout.
	 */
	public static void setupContentLayout(Activity activity, LinearLayout layout, LayoutMode mode) {
	}

	public static void onStart(Activity activity) {
		for (InterstitialHelperBase helper : helpersOf(activity)) {
			helper.onStart(activity);
		}
	}

	public static void onBackPressed(Activity activity) {
		for (InterstitialHelperBase helper : helpersOf(activity)) {
			helper.onClosed(activity);
		}
	}

	public static void onDestroy(Activity activity) {
		for (InterstitialHelperBase helper : helpersOf(activity)) {
			helper.destroyAd(activity);
		}
		helpers.remove(activity);
	}

	/** Interstitials need nothing on pause, resume or stop. */
	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}
}
