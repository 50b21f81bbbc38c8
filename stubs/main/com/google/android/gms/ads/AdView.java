/*
 * Stand-in for the banner view of the Google Mobile Ads SDK, which is not served here. It is an
 * empty view with the members the app calls; it loads and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void loadAd(AdRequest request) {
	}
}
