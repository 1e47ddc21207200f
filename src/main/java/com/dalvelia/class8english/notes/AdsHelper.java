package com.dalvelia.class8english.notes;

import android.app.Activity;

/**
 * Sets up the interstitial ad of an activity.
 */
public final class AdsHelper {

	private AdsHelper() {
	}

	public static void setupAds(Activity activity) {
		ActivityLifecycleHelper.register(activity, new FacebookInterstitialHelper(
				activity.getString(R.string.facebook_interstitial_id)));
	}
}
