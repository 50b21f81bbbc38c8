/*
 * Shows the remove-ads screen. OpenFullEdition takes a View so it can serve as a click handler,
 * and it opens the market page of the package named like this one without the "free" suffix.
 */
package it.welbevex.di.masterapp.giulia.ringtonemanagerprofree;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

/**
 * Tells that the full edition has no ads and opens its store page.
 */
public class RemoveAdsActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.remove_ads);
	}
	
	// the full edition's package is this one without its trailing "free"
	public void OpenFullEdition(View view) {
		try {
			// Only a trailing "free" is removed: a package ending in "profree" becomes one ending
			// in "pro", and a name without the suffix stays the same.
			String full_edition = getPackageName().replaceAll("free$", "");
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + full_edition)));
		}
		catch(Exception e){
			// Also reached when nothing on the device can open the market link.
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
		}
	}
}
