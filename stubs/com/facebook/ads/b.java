// Stand-in for the ad network SDK, which no registry serves: only the members the app calls.
package com.facebook.ads;

/** A load error. */
public class b {
	private final int code;

	public b(int code) {
		this.code = code;
	}

	/** The error code. */
	public int a() {
		return code;
	}
}
