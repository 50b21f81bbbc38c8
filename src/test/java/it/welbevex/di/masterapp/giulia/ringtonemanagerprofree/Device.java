/*
 * Registers content providers for the media and contacts authorities, clears the cursors they
 * recorded and resets the song manager singleton, then offers inserts and reads against them.
 * Screens are started by clicking the main menu row with the wanted title and building the
 * activity from the intent that row starts. Tests therefore get the same extras the menu sets.
 */
package it.welbevex.di.masterapp.giulia.ringtonemanagerprofree;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import device.DeviceProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: a fresh device stand-in (media store and contacts) and the app's screens started
 * the way the main menu starts them.
 */
class Device {
	final Application app = RuntimeEnvironment.getApplication();
	final ContentResolver resolver = app.getContentResolver();

	Device() throws Exception {
		Robolectric.setupContentProvider(DeviceProvider.class, "media");
		Robolectric.setupContentProvider(DeviceProvider.class, ContactsContract.AUTHORITY);
		// The provider records the cursors it hands out; clearing them lets cursorsClosed judge
		// only this test's queries.
		DeviceProvider.cursors.clear();
		// the song manager is shared by the whole process: each test starts from a new one
		Field instance = SongManager.class.getDeclaredField("sInstance");
		instance.setAccessible(true);
		// The field is static, so null is passed as the instance.
		instance.set(null, null);
	}

	boolean cursorsClosed() {
		// True when every recorded cursor is closed, and also when none was opened.
		for (Cursor c : DeviceProvider.cursors)
			if (!c.isClosed())
				return false;
		return true;
	}

	Uri song(boolean external, String title, String artist, String album, String path) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("artist", artist);
		values.put("album", album);
		values.put("_data", path);
		values.put("mime_type", "audio/mpeg");
		values.put("_size", 1000);
		values.put("duration", 3000);
		// Returns the inserted row's URI on the chosen volume; callers use it as the song's
		// content URI or take its last segment as the id.
		return resolver.insert(external ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.INTERNAL_CONTENT_URI, values);
	}

	Uri contact(String name, String ringtone) {
		ContentValues values = new ContentValues();
		values.put("display_name", name);
		// A null ringtone leaves the contact without one, which is the viewer's default case.
		values.put("custom_ringtone", ringtone);
		return resolver.insert(ContactsContract.Contacts.CONTENT_URI, values);
	}

	String ringtoneOf(Uri contact) {
		Cursor c = resolver.query(contact, new String[] { "custom_ringtone" }, null, null, null);
		// Assumes the contact exists; it reads the only column of the first row, which is null
		// once cleared.
		c.moveToFirst();
		String ringtone = c.getString(0);
		c.close();
		return ringtone;
	}

	// the intent the main menu starts for the row with that title
	Intent menuIntent(int titleRes) {
		RingtoneManagerProActivity menu = Robolectric.setupActivity(RingtoneManagerProActivity.class);
		String title = app.getString(titleRes);
		for (int i = 0; i < menu.getListAdapter().getCount(); i++) {
			// Every row with that title is clicked; getNextStartedActivity then returns the first
			// intent started, or null when no row matched.
			if (((MenuItem) menu.getListAdapter().getItem(i)).getTitle().equals(title))
				menu.getListView().performItemClick(null, i, i);
		}
		return shadowOf(menu).getNextStartedActivity();
	}

	<T extends Activity> T start(Class<T> activityClass, int titleRes) {
		// setup() runs the activity through create, start and resume with the menu's intent.
		return Robolectric.buildActivity(activityClass, menuIntent(titleRes)).setup().get();
	}
}
