/*
 * Checks the two contact screens against the device Device sets up, each screen started with the
 * main menu's intent. The viewer test checks the ringtone title shown for each contact. The reset
 * test feeds a result to the contact picker and reads the contact back.
 */
package it.welbevex.di.masterapp.giulia.ringtonemanagerprofree;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest {
	/**
	 * Rebuilt before every test, so the providers and the shared song manager start empty.
	 */
	Device device;

	@Before
	public void setUp() throws Exception {
		device = new Device();
	}

	static String text(ListView list, int position, int id) {
		// Builds a fresh row view for the position and returns the text of its view with that id.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void contactViewerShowsEachContactsRingtoneTitle() {
		Uri bell = device.song(false, "Bell", "Ann", "Bells", "/system/media/audio/ringtones/bell.ogg");
		device.song(true, "Song", "Ann", "Songs", "/storage/emulated/0/Music/song.mp3");
		// Contacts come back sorted by name, so despite this insertion order the rows read Ann,
		// Bob, Carl.
		device.contact("Carl", null);
		device.contact("Bob", "/storage/emulated/0/Music/song.mp3");
		device.contact("Ann", bell.toString());
		ContactViewerActivity activity = device.start(ContactViewerActivity.class, R.string.view_contact);
		ListView list = activity.getListView();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Ann", text(list, 0, R.id.title));
		// Ann's ringtone is Bell's content URI, Bob's is Song's file path and Carl has none, which
		// covers both ways of matching and the default text.
		assertEquals("Bell", text(list, 0, R.id.subtitle));
		assertEquals("Song", text(list, 1, R.id.subtitle));
		assertEquals(activity.getString(R.string.default_ringtone), text(list, 2, R.id.subtitle));
	}

	@Test
	public void resetRingtoneClearsThePickedContactsRingtone() {
		Uri ann = device.contact("Ann", "content://media/internal/audio/media/1");
		ResetRingtoneActivity activity = device.start(ResetRingtoneActivity.class, R.string.reset_ringtone);
		// The screen opens the picker on creation, so the pending request is that picker's intent.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
		// Hands back Ann's URI as the picked contact, which triggers the update, the toast and
		// finish.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ann));
		assertNull(device.ringtoneOf(ann));
		assertEquals(activity.getString(R.string.ringtone_reset), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
