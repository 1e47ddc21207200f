/*
 * Drives a com.facebook.ads.i interstitial for InterstitialHelperBase. loadAd builds it with adId,
 * registers this object as its listener and calls a(). The callbacks a(ad), a(ad, error) and e()
 * set or clear adLoaded, release the instance with b(), and call onAdFailed or onAdClosed.
 * isAdLoaded, showAd and destroyAd all work from the same interstitialAd field.
 */
package com.dalvelia.class8english.notes;

import android.app.Activity;

public final class FacebookInterstitialHelper extends InterstitialHelperBase
implements com.facebook.ads.c,
		   com.facebook.ads.p {

	private com.facebook.ads.i interstitialAd; //interstitial
	private boolean adLoaded;
	private String adId = null;

	public FacebookInterstitialHelper(final String adId) {
		super();
		this.adId = adId;
	}

	private void log(final String title) {
		// An empty adId logs under one category only. Any other value, null included, also logs an
		// ad-network event and dispatches.
		if ("".equals(adId)) {
			AnalyticsTracker.logEvent("Facebook Interstitial (Andromo Pool)", title);
		} else {
			AnalyticsTracker.logEvent("Facebook Interstitial (User Pool)", title);
			AnalyticsTracker.logAdNetworkEvent("Facebook Interstitial", title);
			AnalyticsTracker.dispatch();
		}}

	@Override
	protected RunCondition getRunCondition() {
		return RunCondition.RUN_ON_CLOSED;
	}

	//Facebook callbacks

	@Override
	public void a(final com.facebook.ads.a ad) {

		// The identity check ignores callbacks from an instance that has since been replaced or
		// cleared.
		if (interstitialAd != null && ad == interstitialAd) {
			adLoaded = true;
			log("Ad loaded");
		}
		
	}

	@Override
	public void a(final com.facebook.ads.a ad, final com.facebook.ads.b error) {

		log("Ad failed");

		// Release and clear before onAdFailed runs, so isAdLoaded and showAd already report
		// false.
		if (interstitialAd != null) {
			interstitialAd.b();
			interstitialAd = null;
		}
		onAdFailed();
	}

	@Override
	public void c() {
		;
	}


	//Helpers

	@Override
	protected boolean loadAd(final Activity activity) {

		boolean ret = false;

		if (activity != null) {

			// Reset before creating the new instance, so a flag left from an earlier ad cannot
			// make isAdLoaded true.
			adLoaded = false;		

			interstitialAd = new com.facebook.ads.i(activity, adId);
			if (interstitialAd != null) {
				interstitialAd.a(this);
				interstitialAd.a();
			}
			if (interstitialAd != null) {
				ret = true;
			}
		}

		return ret;
	}

	@Override
	protected void destroyAd(final Activity activity) {

		if (interstitialAd != null) {
			interstitialAd.b();
			interstitialAd = null;
		}

		super.destroyAd(activity);
	}

	@Override
	protected boolean isAdLoaded() {

		// All three must hold: a live instance, a(ad) seen for it, and c() returning true.
		return interstitialAd != null && adLoaded && interstitialAd.c();
	}

	@Override
	protected boolean showAd() {
		// Returns d()'s result only when c() is true; otherwise false.
		return interstitialAd != null && interstitialAd.c() ? interstitialAd.d() : false; 
    }

	@Override
	public void e() {
		log("Ad dismissed");

		if (interstitialAd != null) {
			interstitialAd.b();
			interstitialAd = null;
		}

		// The shared static context is cleared before onAdClosed runs; adLoaded is cleared only
		// afterwards.
		InterstitialHelperBase.currentContext = null;
		onAdClosed();
		adLoaded = false;
	}
}
