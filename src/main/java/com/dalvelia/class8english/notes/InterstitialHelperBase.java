package com.dalvelia.class8english.notes;

import android.app.Activity;
import android.content.Context;

/**
 * An interstitial ad of one activity, driven by ActivityLifecycleHelper: loaded on start, shown on
 * close when its run condition says so, released on destroy.
 */
public abstract class InterstitialHelperBase {
	/** The activity that the ad is shown over, while it is shown. */
	static Context currentContext;

	public enum RunCondition {
		RUN_ON_CLOSED
	}

	protected abstract RunCondition getRunCondition();

	protected abstract boolean loadAd(Activity activity);

	protected abstract boolean isAdLoaded();

	/** Shows the loaded ad; says whether it showed. */
	protected abstract boolean showAd();

	protected void destroyAd(Activity activity) {
		if (currentContext == activity) {
			currentContext = null;
		}
	}

	protected void onAdFailed() {
		currentContext = null;
	}

	protected void onAdClosed() {
		currentContext = null;
	}

	final void onStart(Activity activity) {
		if (!isAdLoaded()) {
			loadAd(activity);
		}
	}

	final void onClosed(Activity activity) {
		if (getRunCondition() == RunCondition.RUN_ON_CLOSED && isAdLoaded()) {
			currentContext = activity;
			showAd();
		}
	}
}
