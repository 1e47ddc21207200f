// Stand-in for the ad network SDK, which no registry serves: only the members the app calls.
// There is no ad server and no ad screen: a load succeeds, and a shown ad is dismissed at once.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** An interstitial ad. */
public class i implements a {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private p listener;
	private boolean loaded;
	private boolean destroyed;

	public i(Context context, String placementId) {
	}

	/** Sets the listener. */
	public void a(p listener) {
		this.listener = listener;
	}

	/** Loads the ad; the listener hears of it through the main looper. */
	public void a() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed) {
					loaded = true;
					if (listener != null) {
						listener.a(i.this);
					}
				}
			}
		});
	}

	/** Releases the ad. */
	public void b() {
		destroyed = true;
		loaded = false;
	}

	/** Whether the ad is loaded. */
	public boolean c() {
		return loaded;
	}

	/** Shows the loaded ad and says whether it showed. */
	public boolean d() {
		if (!loaded || destroyed) {
			return false;
		}
		loaded = false;
		if (listener != null) {
			listener.e();
		}
		return true;
	}
}
