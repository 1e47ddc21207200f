// Stand-in for the ad network SDK, which no registry serves: only the members the app calls.
package com.facebook.ads;

/** Listens to an ad. */
public interface c {
	/** The ad loaded. */
	void a(a ad);

	/** The ad failed to load. */
	void a(a ad, b error);

	/** The ad was clicked. */
	void c();
}
