/*
 * Stand-in for the ad sizes of the Google Mobile Ads SDK, which is not served here: only the
 * banner size that the app asks for.
 */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
