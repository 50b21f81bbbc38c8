/*
 * Stand-in for a device's media store and contacts providers, for the tests only: Robolectric has
 * no contacts provider and its media fake keeps one table for both volumes. Tests register it with
 * Robolectric.setupContentProvider(DeviceProvider.class, "media", "com.android.contacts") and put
 * their own rows in. Each collection is an SQLite table; selections are run as SQL, so the app's
 * selections (written for the real providers' column names) work as written.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class DeviceProvider extends ContentProvider {
	private static final String AUDIO = "(_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT, "
			+ "_data TEXT, mime_type TEXT, _size INTEGER, duration INTEGER)";
	// every cursor handed out, so a test can see that the app closes them
	public static final List<Cursor> cursors = new ArrayList<Cursor>();
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE audio_internal " + AUDIO);
		db.execSQL("CREATE TABLE audio_external " + AUDIO);
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, custom_ringtone TEXT)");
		db.execSQL("CREATE TABLE groups_summary (_id INTEGER PRIMARY KEY, title TEXT, deleted INTEGER, account_type TEXT)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, mimetype TEXT, data1 TEXT, contact_id INTEGER)");
		return true;
	}

	// media: <volume>/audio/media[/<id>]; contacts: <collection>[/<id>]
	private static String table(Uri uri) {
		List<String> path = uri.getPathSegments();
		// A collection with no table here, such as raw_contacts, fails with an SQLite error, where
		// the real contacts provider serves it.
		return "media".equals(uri.getAuthority()) ? "audio_" + path.get(0) : path.get(0);
	}

	private static String rowId(Uri uri) {
		List<String> path = uri.getPathSegments();
		int idIndex = "media".equals(uri.getAuthority()) ? 3 : 1;
		return path.size() > idIndex ? path.get(idIndex) : null;
	}

	private static String where(Uri uri, String selection) {
		String id = rowId(uri);
		return id == null ? selection : DatabaseUtils.concatenateWhere(selection, "_id = " + Long.parseLong(id));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor c = db.query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
		cursors.add(c);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insertOrThrow(table(uri), null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table(uri), values, where(uri, selection), selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table(uri), where(uri, selection), selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// Contacts URIs and whole collections get null here, where the real providers return MIME
		// types such as vnd.android.cursor.dir/contact.
		if (!"media".equals(uri.getAuthority()) || rowId(uri) == null)
			return null;
		Cursor c = query(uri, new String[] { "mime_type" }, null, null, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		}
		finally {
			c.close();
		}
	}
}
