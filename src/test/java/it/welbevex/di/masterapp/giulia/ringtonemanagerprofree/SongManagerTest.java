/*
 * Exercises SongManager directly: loading both volumes from the providers, sorting, icon
 * assignment, filtering with visible positions, observer calls on reordering, distinct filter
 * values and Song's folder helpers. Each test uses a new manager over a fresh Device.
 */
package it.welbevex.di.masterapp.giulia.ringtonemanagerprofree;

import android.database.DataSetObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SongManagerTest {
	Device device;
	SongManager manager;

	@Before
	public void setUp() throws Exception {
		device = new Device();
		manager = new SongManager(device.app);
	}

	@Test
	public void songsOfBothVolumesAreSortedByTitleIgnoringCaseAndIconsCycleAfterSeven() {
		String[] titles = { "h", "G", "f", "E", "d", "C", "b", "A" };
		for (int i = 0; i < titles.length; i++)
			device.song(i % 2 == 0, titles[i], "x", "y", "/storage/emulated/0/Music/" + i + ".mp3");
		manager.GetSongList();
		assertEquals(8, manager.size());
		// Ignoring case, the order is A, b, C, d, E, f, G, h.
		assertEquals("A", manager.get(0).title);
		assertEquals("b", manager.get(1).title);
		assertEquals("h", manager.get(7).title);
		assertEquals(R.drawable.note_pink, manager.get(6).getIconResourceId());
		// With a cycle of seven icons, position 6 gets note_pink and position 7 starts over at
		// note_red.
		assertEquals(R.drawable.note_red, manager.get(7).getIconResourceId());
	}

	Song song(String title, String artist, String album, String path) {
		Song song = new Song(device.app);
		song.title = title;
		song.artist = artist;
		song.album = album;
		song.file_uri = path;
		// Added directly, with no provider row behind it.
		manager.add(song);
		return song;
	}

	@Test
	public void filterHidesOtherSongsAndVisiblePositionsSkipThem() {
		Song a = song("a", "Ann", "One", "/sdcard/Music/a.mp3");
		Song b = song("b", "Bob", "Two", "/sdcard/Ringtones/b.mp3");
		Song c = song("c", "Ann", "Two", "/sdcard/Ringtones/c.mp3");
		// The filter keeps a and c, and visible positions skip b.
		manager.FilterSongList("artist", "Ann");
		assertEquals(2, manager.visibleSize());
		assertEquals(c, manager.getVisible(1));
		// A visible position past the end gives null.
		assertNull(manager.getVisible(2));
		// c's icon follows its visible position 1, not its index 2.
		assertEquals(R.drawable.note_orange, c.getIconResourceId());
		// Each filter replaces the one before: b is visible again even though its artist is Bob.
		manager.FilterSongList("album", "Two");
		assertFalse(a.isVisible());
		assertEquals(b, manager.getVisible(0));
		// The folder filter matches the folder directly holding the file, so only a, in Music,
		// remains.
		manager.FilterSongList("folder", "Music");
		assertEquals(a, manager.getVisible(0));
		assertEquals(1, manager.visibleSize());
		// show_all ignores the value and shows every song.
		manager.FilterSongList("show_all", "");
		assertEquals(3, manager.visibleSize());
	}

	@Test
	public void orderingNotifiesObservers() {
		song("b", "Ann", "One", "/sdcard/b.mp3");
		song("a", "Bob", "One", "/sdcard/a.mp3");
		final int[] changes = { 0 };
		DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		};
		// Registered after the adds, so only the two reorderings are counted.
		manager.addObserver(observer);
		manager.orderByTitle();
		assertEquals("a", manager.get(0).title);
		manager.orderByArtist();
		// By artist, Ann's b comes before Bob's a.
		assertEquals("b", manager.get(0).title);
		assertEquals(2, changes[0]);
	}

	@Test
	public void filterValuesAreDistinctAcrossVolumesInOneCaseInsensitiveOrder() {
		device.song(false, "1", "bob", "Two", "/system/media/audio/ringtones/1.ogg");
		device.song(true, "2", "Ann", "One", "/storage/emulated/0/Music/2.mp3");
		device.song(true, "3", "bob", "One", "/storage/emulated/0/Music/3.mp3");
		// bob appears once even though it is on both volumes, and Ann sorts before it when case is
		// ignored.
		assertArrayEquals(new String[] { "Ann", "bob" }, SongManager.GetFilterList(device.app, "artist"));
		assertArrayEquals(new String[] { "One", "Two" }, SongManager.GetFilterList(device.app, "album"));
		// Folder values come from the file paths: Music and ringtones.
		assertArrayEquals(new String[] { "Music", "ringtones" }, SongManager.GetFilterList(device.app, "folder"));
	}

	@Test
	public void containingFolderIsTheSegmentBeforeTheFileName() {
		assertEquals("Music", Song.getContainingFolder("/sdcard/Music/a.mp3"));
		// A file at the root, or an empty path, has no containing folder and gives an empty
		// string.
		assertEquals("", Song.getContainingFolder("/a.mp3"));
		assertEquals("", Song.getContainingFolder(""));
		assertTrue(Song.isInChildFolder("/sdcard/Music/a.mp3", "Music"));
		// Only the folder that directly holds the file counts.
		assertFalse(Song.isInChildFolder("/sdcard/Ringtones/a.mp3", "Music"));
	}
}
