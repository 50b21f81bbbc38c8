/*
 * Drives SongListActivity in each of its modes through clicks on rows, confirmation buttons and
 * dialog choices. It then checks the provider rows, settings, toasts, broadcasts and files that
 * result. Three songs are inserted before every test: banana on the internal volume, and Apple and
 * cherry on the external one. The title order ignoring case, Apple, banana, cherry, fixes the
 * positions tapped below. The static helpers read the latest dialog, so each must follow the click
 * that opened it.
 */
package it.welbevex.di.masterapp.giulia.ringtonemanagerprofree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongListActivityTest {
	Device device;
	// a song's content URI is the one of its file's volume: external_primary for /storage/emulated/0
	String banana, apple, cherry;

	@Before
	public void setUp() throws Exception {
		device = new Device();
		// An internal song keeps the URI the insert returned.
		banana = device.song(false, "banana", "Zed", "Fruits", "/system/media/audio/ringtones/banana.ogg").toString();
		apple = "content://media/external_primary/audio/media/"
				+ device.song(true, "Apple", "Mia", "Trees", "/storage/emulated/0/Music/apple.mp3").getLastPathSegment();
		cherry = "content://media/external_primary/audio/media/"
				+ device.song(true, "cherry", "Ann", "Fruits", "/storage/emulated/0/Podcasts/cherry.mp3").getLastPathSegment();
	}

	static List<String> titles(Activity activity) {
		// Collects the titles in list order from the adapter's Song items.
		ListAdapter adapter = ((SongListActivity) activity).getListAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			titles.add(((Song) adapter.getItem(i)).title);
		return titles;
	}

	static void tap(Activity activity, int position) {
		ListView list = ((SongListActivity) activity).getListView();
		// Clicks by position through the list, so the activity's item click handler runs.
		list.performItemClick(null, position, position);
	}

	static void clickOk() {
		// Confirms the dialog that the last tap opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
	}

	static void choose(int item) {
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choices);
		// Picks an entry from the latest dialog's choice list.
		choices.performItemClick(null, item, item);
	}

	static List<String> choices() {
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choices);
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < choices.getAdapter().getCount(); i++)
			items.add((String) choices.getAdapter().getItem(i));
		return items;
	}

	@Test
	public void listShowsBothVolumesSortedWithCyclingIconsAndTheModeHeader() {
		SongListActivity activity = device.start(SongListActivity.class, R.string.who_has_this_ringtone);
		// Both volumes appear, ordered by title ignoring case.
		assertEquals(Arrays.asList("Apple", "banana", "cherry"), titles(activity));
		ListView list = activity.getListView();
		ImageView third = (ImageView) list.getAdapter().getView(2, null, list).findViewById(R.id.icon);
		// Position 2 takes the third colour of the icon cycle.
		assertEquals(R.drawable.note_yellow, shadowOf(third.getDrawable()).getCreatedFromResId());
		// The header shows the mode's explanation and icon, here who_has_text and who_has.
		assertEquals(activity.getString(R.string.who_has_text), ((TextView) activity.findViewById(R.id.command_text)).getText().toString());
		ImageView icon = (ImageView) activity.findViewById(R.id.icon);
		assertEquals(R.drawable.who_has, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// Every cursor opened while loading must be closed.
		assertTrue(device.cursorsClosed());
	}

	@Test
	public void phoneRingtoneIsSetAfterConfirmation() {
		SongListActivity activity = device.start(SongListActivity.class, R.string.phone_ringtone);
		// Position 1 is banana; the tap asks for confirmation before anything changes.
		tap(activity, 1);
		clickOk();
		// Afterwards the system ringtone setting holds banana's content URI.
		assertEquals(banana, Settings.System.getString(device.resolver, Settings.System.RINGTONE));
		assertEquals(activity.getString(R.string.phone_ringtone_modified), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void contactRingtoneIsSetForThePickedContactAndACancelledPickChangesNothing() {
		Uri bob = device.contact("Bob", null);
		SongListActivity activity = device.start(SongListActivity.class, R.string.contact_ringtone);
		// Position 0 is Apple; in this mode the tap opens the contact picker first.
		tap(activity, 0);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
		Dialog before = ShadowDialog.getLatestDialog();
		// A cancelled pick opens no confirmation dialog and writes nothing.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertEquals(before, ShadowDialog.getLatestDialog());
		assertNull(device.ringtoneOf(bob));

		// A picked contact leads to the confirmation, and then to Apple's external_primary URI in
		// Bob's row.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(bob));
		clickOk();
		assertEquals(apple, device.ringtoneOf(bob));
		assertEquals(activity.getString(R.string.contact_ringtone_modified), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Inserts a group summary row with the given title, deleted flag and account type, and returns
	 * its id.
	 */
	long group(String title, int deleted, String accountType) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("deleted", deleted);
		values.put("account_type", accountType);
		return Long.parseLong(device.resolver.insert(ContactsContract.Groups.CONTENT_SUMMARY_URI, values).getLastPathSegment());
	}

	/**
	 * Makes the contact a member through a group-membership data row whose data1 holds the group
	 * id.
	 */
	void member(Uri contact, long group) {
		ContentValues values = new ContentValues();
		values.put("mimetype", ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
		values.put("data1", String.valueOf(group));
		values.put("contact_id", contact.getLastPathSegment());
		device.resolver.insert(ContactsContract.Data.CONTENT_URI, values);
	}

	@Test
	public void groupRingtoneIsSetOnEveryContactOfTheChosenGroup() {
		// Of these four groups only Friends is expected in the dialog; My Contacts, the deleted
		// group and the group under another account type are all left out.
		group("My Contacts", 0, "com.google");
		group("Gone", 1, "com.google");
		group("Elsewhere", 0, "com.example");
		long friends = group("Friends", 0, "com.google");
		Uri ann = device.contact("Ann", null), bob = device.contact("Bob", null), eve = device.contact("Eve", null);
		member(ann, friends);
		member(bob, friends);
		SongListActivity activity = device.start(SongListActivity.class, R.string.group_ringtone);
		// Position 2 is cherry; with groups present, the tap opens the group choice.
		tap(activity, 2);
		assertEquals(Arrays.asList("Friends"), choices());
		// Choosing a group sets the ringtone right away, without a confirmation.
		choose(0);
		assertEquals(cherry, device.ringtoneOf(ann));
		assertEquals(cherry, device.ringtoneOf(bob));
		assertNull(device.ringtoneOf(eve));
		// The toast puts the number of changed contacts, 2 here, between two strings.
		assertEquals(activity.getString(R.string.group_ringtone_modified_part1) + " 2 "
				+ activity.getString(R.string.group_ringtone_modified_part2), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutGroupsTheCreateGroupNoticeLeavesTheScreen() {
		SongListActivity activity = device.start(SongListActivity.class, R.string.group_ringtone);
		// With no groups, the screen opens a notice as soon as it starts.
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(notice).getMessage().toString().contains("Google"));
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the posted work, so the click's effect on the activity has happened before the
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void whoHasThisRingtoneListsContactsByContentUriOrPath() {
		// Ann holds Apple's content URI and Bob holds its file path; both must count as having it.
		device.contact("Ann", apple);
		device.contact("Bob", "/storage/emulated/0/Music/apple.mp3");
		device.contact("Eve", banana);
		SongListActivity activity = device.start(SongListActivity.class, R.string.who_has_this_ringtone);
		// Apple at position 0 lists its holders in the choice dialog; cherry at position 2 has
		// none and only toasts.
		tap(activity, 0);
		assertEquals(Arrays.asList("Ann", "Bob"), choices());
		tap(activity, 2);
		assertEquals(activity.getString(R.string.no_one), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void customAlarmCopiesTheFileToAlarmsAndAsksForAScanOfTheCopy() throws Exception {
		// A three-byte file is written under external storage, so the copy can be compared byte
		// for byte.
		File music = new File(Environment.getExternalStorageDirectory(), "Music");
		music.mkdirs();
		File song = new File(music, "bell.mp3");
		Files.write(song.toPath(), new byte[] { 1, 2, 3 });
		File alarms = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_ALARMS);
		// With bell added the order is Apple, banana, bell, cherry, so bell sits at position 2.
		device.song(true, "bell", "Ann", "Bells", song.getPath());
		SongListActivity activity = device.start(SongListActivity.class, R.string.set_custom_alarm);
		// no Alarms folder yet: the copy fails and says so
		tap(activity, 2);
		clickOk();
		assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
		// Once the folder exists, the same steps succeed.
		alarms.mkdirs();
		tap(activity, 2);
		clickOk();
		File copy = new File(alarms, "bell.mp3");
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(copy.toPath()));
		List<Intent> broadcasts = shadowOf(device.app).getBroadcastIntents();
		// The last broadcast asks the media scanner to scan the copy's file URI.
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());
		assertEquals(Uri.fromFile(copy), broadcasts.get(broadcasts.size() - 1).getData());
		assertEquals(activity.getString(R.string.set_custom_alarm_modified), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void orderDialogAndOptionsMenuOrderByTitleAndArtist() {
		SongListActivity activity = device.start(SongListActivity.class, R.string.phone_ringtone);
		// The order dialog's second choice orders by artist: Ann, Mia, Zed gives cherry, Apple,
		// banana.
		activity.findViewById(R.id.order_button).performClick();
		choose(1);
		assertEquals(Arrays.asList("cherry", "Apple", "banana"), titles(activity));
		// A PopupMenu supplies an empty Menu for the activity to fill with its options items.
		Menu menu = new PopupMenu(activity, activity.getListView()).getMenu();
		activity.onCreateOptionsMenu(menu);
		// Title order and artist order can be switched back and forth from the options menu.
		activity.onOptionsItemSelected(menu.findItem(R.id.order_by_title));
		assertEquals(Arrays.asList("Apple", "banana", "cherry"), titles(activity));
		activity.onOptionsItemSelected(menu.findItem(R.id.order_by_artist));
		assertEquals(Arrays.asList("cherry", "Apple", "banana"), titles(activity));
	}

	@Test
	public void filterKeepsTheChosenValueAndShowAllBringsEveryoneBack() {
		SongListActivity activity = device.start(SongListActivity.class, R.string.phone_ringtone);
		// The filter dialog's second choice filters by album, and the dialog is replaced by the
		// album values.
		activity.findViewById(R.id.filter_button).performClick();
		choose(1);
		// Each album is listed once: Fruits for banana and cherry, Trees for Apple.
		assertEquals(Arrays.asList("Fruits", "Trees"), choices());
		// The query for the values must have closed its cursor.
		assertTrue(device.cursorsClosed());
		choose(0);
		// Fruits keeps banana and cherry, in title order.
		assertEquals(Arrays.asList("banana", "cherry"), titles(activity));
		activity.findViewById(R.id.filter_button).performClick();
		// Choice 3 of the first dialog shows all songs again.
		choose(3);
		assertEquals(Arrays.asList("Apple", "banana", "cherry"), titles(activity));
	}

	@Test
	public void longPressPlaysTheSongWithItsMimeType() {
		SongListActivity activity = device.start(SongListActivity.class, R.string.phone_ringtone);
		ListView list = activity.getListView();
		// Lets the list lay out its child views, so one of them can be long-pressed.
		shadowOf(Looper.getMainLooper()).idle();
		// Child 1 is banana's row.
		list.getChildAt(1).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// The long-press menu's first entry plays the song.
		assertEquals(activity.getString(R.string.play), menu.getListView().getAdapter().getItem(0).toString());
		menu.getListView().performItemClick(null, 0, 0);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(Uri.fromFile(new File("/system/media/audio/ringtones/banana.ogg")), play.getData());
		// The type is the song's mime type as stored, audio/mpeg, not one taken from the .ogg
		// name.
		assertEquals("audio/mpeg", play.getType());
	}
}
