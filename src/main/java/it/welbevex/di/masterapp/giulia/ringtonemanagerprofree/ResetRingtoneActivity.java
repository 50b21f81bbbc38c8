/*
 * Opens the contact picker as soon as it is created. Once a contact comes back, it writes null
 * into that contact's custom ringtone column, toasts the outcome and closes.
 */
package it.welbevex.di.masterapp.giulia.ringtonemanagerprofree;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Window;
import android.widget.Toast;

/**
 * Lets the user pick a contact and clears its own ringtone, so it rings with the phone's default.
 */
public class ResetRingtoneActivity extends Activity {
	
	// codice della richiesta di selezione di un contatto
	private static final int CONTACT_PICKER = 1000;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Skipped on recreation, so a restored screen does not open a second picker.
		if (savedInstanceState == null)
			startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), CONTACT_PICKER);
	}
	
	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		// A cancelled pick changes nothing and just closes the screen.
		if (resultCode == RESULT_OK) {
			try {
				ContentValues values = new ContentValues(1);
				values.putNull(ContactsContract.Contacts.CUSTOM_RINGTONE);
				// The picked contact's URI from the result is the row that is updated.
				getContentResolver().update(data.getData(), values, null, null);
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.ringtone_reset), Toast.LENGTH_LONG).show();
			}
			catch(Exception e){
				// Failures show the exception's own message rather than the error string.
				Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
		// Finishes whether the pick succeeded, failed or was cancelled.
		finish();
	}
}
