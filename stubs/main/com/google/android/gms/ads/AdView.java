/*
 * Stand-in for the banner view of the Google Mobile Ads SDK, which is not served here. It is an
 * empty view with the members the app calls, as large as its ad size; it loads and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdSize mAdSize;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		mAdSize = adSize;
	}

	/**
	 * The SDK throws if the ad size or unit ID is unset; this ignores everything.
	 */
	public void loadAd(AdRequest request) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(mAdSize == null ? 0 : Math.round(mAdSize.width * density),
				mAdSize == null ? 0 : Math.round(mAdSize.height * density));
	}
}
