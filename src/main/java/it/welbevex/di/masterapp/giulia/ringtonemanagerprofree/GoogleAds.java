/*
 * Adds a banner-size ad view to the activity's ad_container layout and starts loading an ad into
 * it.
 */
package it.welbevex.di.masterapp.giulia.ringtonemanagerprofree;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class GoogleAds {
	
	/**
	 * Creates a banner for the activity, adds it to the layout's ad container and requests an ad.
	 * The view passed in is not reused: the new banner lives in the container.
	 */
	public static void addGoogleAdsBanner(AdView adView, Activity activity) {
		adView = new AdView(activity);
		adView.setAdSize(AdSize.BANNER);
		// The activity's layout must already hold a LinearLayout with this id, or the cast or the
		// addView call fails.
		LinearLayout layout = (LinearLayout) activity.findViewById(R.id.ad_container);
		layout.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}
}
