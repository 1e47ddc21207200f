// Stand-in for the ad network SDK, which no registry serves: only the members the app calls.
package com.facebook.ads;

/** Listens to an interstitial ad. */
public interface p extends c {
	/** The ad was dismissed. */
	void e();
}
