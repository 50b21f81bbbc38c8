/*
 * Stand-in for the ad request of the Google Mobile Ads SDK, which is not served here. It carries
 * nothing: the stand-in AdView loads no ad.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	/**
	 * The SDK's builder also offers setters such as addKeyword and setContentUrl; this one has
	 * only build.
	 */
	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
