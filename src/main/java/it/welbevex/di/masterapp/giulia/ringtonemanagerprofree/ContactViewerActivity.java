/*
 * Builds a list of every contact, sorted by display name, with the title of its custom ringtone
 * under its name. The song manager's list is loaded first, and GetRingtoneTitle then looks each
 * contact's stored ringtone up in it. The rows are maps keyed icon, title and subtitle, which a
 * SimpleAdapter binds to the row layout.
 */
package it.welbevex.di.masterapp.giulia.ringtonemanagerprofree;

import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Window;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the device's contacts, each with the title of its own ringtone, or the default ringtone
 * text when it has none.
 */
public class ContactViewerActivity extends ListActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		ArrayList<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		try {
			SongManager manager = SongManager.getInstance(getApplicationContext());
			// Fills the shared manager with the device's songs, since GetRingtoneTitle searches
			// only what this loaded.
			manager.GetSongList();
			// The column order fixes the indexes read below: 0 is the name and 1 is the ringtone.
			String[] projection = new String[] { ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.CUSTOM_RINGTONE };
			Cursor contactCursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, projection,
					null, null, ContactsContract.Contacts.DISPLAY_NAME);
			// A null cursor, or one with no rows, leaves the list empty.
			if (contactCursor != null && contactCursor.moveToFirst()) {
				do {
					Map<String, Object> row = new HashMap<String, Object>();
					row.put("icon", R.drawable.contact);
					row.put("title", contactCursor.getString(0));
					row.put("subtitle", GetRingtoneTitle(manager, contactCursor.getString(1)));
					rows.add(row);
				}
				while (contactCursor.moveToNext());
			}
			if (contactCursor != null)
				contactCursor.close();
		}
		catch(Exception e){
			// On any failure the error toast is shown, and the rows gathered so far are still set
			// as the list.
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
		}
		setListAdapter(new SimpleAdapter(this, rows, R.layout.image_list_item_with_subtitle,
				new String[] { "icon", "title", "subtitle" }, new int[] { R.id.icon, R.id.title, R.id.subtitle }));
	}
	
	// a contact's ringtone may be stored as the song's content URI or as its file path
	private String GetRingtoneTitle(SongManager manager, String ringtone) {
		// A null ringtone, or one that matches no song, gives the default text. Otherwise the
		// first song whose content URI or path equals it wins: a contact holding
		// /storage/emulated/0/Music/song.mp3 shows that song's title.
		if (ringtone != null) {
			for (int i=0; i<manager.size(); i++) {
				Song song = manager.get(i);
				if (ringtone.equals(song.getContentUri()) || ringtone.equals(song.file_uri))
					return song.title;
			}
		}
		return getResources().getString(R.string.default_ringtone);
	}
}
