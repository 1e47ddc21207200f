// Stand-in for the ad network SDK, which no registry serves: only the members the app calls.
package com.facebook.ads;

/** A load error. */
public class b {
}
