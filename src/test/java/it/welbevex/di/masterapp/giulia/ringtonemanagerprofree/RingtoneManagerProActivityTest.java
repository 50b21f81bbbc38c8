/*
 * Checks the main menu: its row count, the last row's title and icon, which screen each row starts
 * and with which extra, the market link of the remove-ads screen and the version on the about
 * screen. Each test runs on a fresh Device.
 */
package it.welbevex.di.masterapp.giulia.ringtonemanagerprofree;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RingtoneManagerProActivityTest {
	Device device;

	@Before
	public void setUp() throws Exception {
		device = new Device();
	}

	@Test
	public void launcherShowsNineRowsEachWithIconAndTitle() {
		RingtoneManagerProActivity activity = Robolectric.setupActivity(RingtoneManagerProActivity.class);
		ListView list = activity.getListView();
		// Nine rows: five song-list modes and four other screens, with about last at position 8.
		assertEquals(9, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(8, null, list);
		assertEquals(activity.getString(R.string.about), ((TextView) row.findViewById(R.id.title)).getText().toString());
		// An ImageView keeps only a drawable, so the resource it came from is read through its
		// shadow.
		assertEquals(R.drawable.about, shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void eachRowStartsItsScreen() {
		// These five rows all open SongListActivity and differ only in view_mode, which carries
		// the row's title text.
		int[] songListModes = { R.string.phone_ringtone, R.string.contact_ringtone, R.string.group_ringtone,
				R.string.who_has_this_ringtone, R.string.set_custom_alarm };
		for (int mode : songListModes) {
			Intent intent = device.menuIntent(mode);
			assertEquals(SongListActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(device.app.getString(mode), intent.getStringExtra("view_mode"));
			// Each mode must also get through setup without finishing itself, even with no songs
			// or groups present.
			assertFalse(Robolectric.buildActivity(SongListActivity.class, intent).setup().get().isFinishing());
		}
		assertEquals(ContactViewerActivity.class.getName(), device.menuIntent(R.string.view_contact).getComponent().getClassName());
		assertEquals(ResetRingtoneActivity.class.getName(), device.menuIntent(R.string.reset_ringtone).getComponent().getClassName());
		assertEquals(RemoveAdsActivity.class.getName(), device.menuIntent(R.string.remove_ads).getComponent().getClassName());
		assertEquals(AboutActivity.class.getName(), device.menuIntent(R.string.about).getComponent().getClassName());
	}

	@Test
	public void removeAdsOpensTheFullEditionsStorePage() {
		RemoveAdsActivity activity = device.start(RemoveAdsActivity.class, R.string.remove_ads);
		// The click must lead to the market page of this package with its trailing "free" removed.
		activity.findViewById(R.id.full_edition_button).performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=it.welbevex.di.masterapp.giulia.ringtonemanagerpro"), store.getData());
	}

	@Test
	public void aboutShowsTheVersionName() {
		AboutActivity activity = device.start(AboutActivity.class, R.string.about);
		TextView version = (TextView) activity.findViewById(R.id.version);
		assertNotNull(version);
		// Expects the versionName that the package info reports in the test build.
		assertEquals("1.0", version.getText().toString());
	}
}
