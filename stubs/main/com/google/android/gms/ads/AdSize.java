/*
 * Stand-in for the ad sizes of the Google Mobile Ads SDK, which is not served here: only the
 * banner size that the app asks for, in dp.
 */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	/**
	 * The SDK's AdSize exposes these through getWidth and getHeight; here they are package-private
	 * fields.
	 */
	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
