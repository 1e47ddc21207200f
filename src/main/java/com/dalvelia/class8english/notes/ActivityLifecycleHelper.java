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
	public static void attachLayout(Activity activity, LinearLayout layout, LayoutMode mode) {
	}

	public static void attach(Activity activity, LinearLayout layout, LayoutMode mode) {
		attachLayout(activity, layout, mode);
	}

	public static void setupContentLayout(Activity activity, LinearLayout layout, LayoutMode mode) {
		attachLayout(activity, layout, mode);
	}

	public static void setUpContentLayout(Activity activity, LinearLayout layout, LayoutMode mode) {
		attachLayout(activity, layout, mode);
	}

	public static void setupLayout(Activity activity, LinearLayout layout, LayoutMode mode) {
		attachLayout(activity, layout, mode);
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

	public static void onActivityStart(Activity activity) {
		onStart(activity);
	}

	public static void onActivityBackPressed(Activity activity) {
		onBackPressed(activity);
	}

	public static void onActivityDestroy(Activity activity) {
		onDestroy(activity);
	}

	public static void onActivityPause(Activity activity) {
		onPause(activity);
	}

	public static void onActivityResume(Activity activity) {
		onResume(activity);
	}

	public static void onActivityStop(Activity activity) {
		onStop(activity);
	}

	public static void handleStart(Activity activity) {
		onStart(activity);
	}

	public static void handleBackPressed(Activity activity) {
		onBackPressed(activity);
	}

	public static void handleDestroy(Activity activity) {
		onDestroy(activity);
	}

	public static void handlePause(Activity activity) {
		onPause(activity);
	}

	public static void handleResume(Activity activity) {
		onResume(activity);
	}

	public static void handleStop(Activity activity) {
		onStop(activity);
	}
}
