/*
 * Holds one audio track's media-store fields and applies the track as the default phone ringtone
 * or as one contact's ringtone, using the Context given at construction. Both setters build the
 * track's content URI from file_uri and ID, and they return the exception message on failure or
 * null on success. Two static helpers work only on path strings to find a file's folder.
 */
package it.welbevex.di.masterapp.giulia.ringtonemanagerprofree;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import java.util.StringTokenizer;

public class Song {
	
	public String title;	
	public int ID;
	public int size;
	public String file_uri;
	public String album;
	public int duration;
	public String artist;
	public String mimetype;
	public int icon_res_id;
	public Boolean visible;
	public Context ctx;
		
	public Song(Context ctx)
	{
		this.ctx = ctx;
		visible = true;
	}
		
	public int getIconResourceId()
	{
		return icon_res_id;
	}
	
	public String getContentUri()
	{		
		// The path only selects which media table URI is used, and the track itself is addressed
		// by appending its ID.
		return MediaStore.Audio.Media.getContentUriForPath(file_uri) + "/" + ID;
	}
	
	public boolean isVisible()
	{
		return visible;
	}
	
	public void setVisible(Boolean visible)
	{
		this.visible = visible;
	}
	
	public String SetAsRingtone()
	{
		String error_message = null;		
		try
		{
			RingtoneManager.setActualDefaultRingtoneUri(ctx, RingtoneManager.TYPE_RINGTONE, Uri.parse(getContentUri()));
		}
		catch(Exception e)
		{
			error_message = e.getMessage();
		}
		return error_message;
	}
	
	public String SetAsContactRingtone(Uri contactUri)
	{
		String error_message = null;
		
		//ottieni l'id del contatto
		Cursor c = ctx.getContentResolver().query(contactUri, new String[]{ContactsContract.Contacts._ID}, null, null, null); 
		c.moveToFirst(); 
		
		try
		{
			ContentValues values = new ContentValues(1);
			// Aggiorno il campo custom_ringtone con la mia uri
			values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, getContentUri());
			ctx.getContentResolver().update(contactUri, values, null, null);	
		}
		catch(Exception e)
		{
			error_message = e.getMessage();
		}
		finally
		{
			// Closed in finally so the cursor is released whether or not the update throws.
			c.close();
		}
		return error_message;
	}
	
	public static String getContainingFolder(String path)
	{
		StringTokenizer st = new StringTokenizer(path,"/");
		
		String folder_name = "";
		String filename = "";
		// Keeps the token before the last one. For "/sdcard/Music/a.mp3" the tokens are sdcard,
		// Music and a.mp3, giving "Music". A path with a single component gives an empty string.
		while(st.hasMoreTokens())
		{
			folder_name = filename; 
			filename = st.nextToken();			
		}		
		return folder_name;
	}
	
	public static boolean isInChildFolder(String filepath, String path)
	{
		// The folder name must stand whole between slashes, so "Music" matches files under
		// "/sdcard/Music" and its subfolders but not under "/sdcard/Music2".
		return filepath.contains("/" + path + "/");
	}
}
