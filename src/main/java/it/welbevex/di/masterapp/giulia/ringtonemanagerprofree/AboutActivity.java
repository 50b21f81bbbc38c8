/*
 * Shows a title-less screen whose version text is this package's versionName from the package
 * manager, or the error string if that lookup fails.
 */
package it.welbevex.di.masterapp.giulia.ringtonemanagerprofree;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

/**
 * Shows the app's name, its version and what it does.
 */
public class AboutActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		TextView version = (TextView) findViewById(R.id.version);
		try {
			version.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		}
		catch(PackageManager.NameNotFoundException e){
			version.setText(R.string.error);
		}
	}
}
