/*
 * Keeps one in-memory list of songs read from the device's internal and external audio stores,
 * with a per-song visibility flag used for filtering. GetSongList fills the list, FilterSongList
 * marks songs visible by artist, album or folder, and the order methods re-sort it. After each of
 * these steps the note icons are reassigned cyclically by position. Observers are held through
 * weak references, and within this class only the order methods notify them. GetFilterList is a
 * separate static query that returns the distinct values available for filtering.
 */
package it.welbevex.di.masterapp.giulia.ringtonemanagerprofree;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class SongManager {
	private Context ctx;
	/**
	 * Created on the first getInstance call; the context passed at that point is kept for all
	 * later queries.
	 */
	private static SongManager sInstance;
	// note drawables used as song list icons, assigned in turn by list position
	private int [] noteIconArray = {R.drawable.note_red, R.drawable.note_orange, R.drawable.note_yellow,
			R.drawable.note_green, R.drawable.note_light_blue, R.drawable.note_violet,
			R.drawable.note_pink};
	// array where all song data is stored
	private ArrayList<Song> mSongs;
	// mObservers are notified when array data changes and views should update accordingly
    private ArrayList<WeakReference<DataSetObserver>> mObservers;

    public SongManager(Context ctx) {
        this.ctx = ctx;
        mObservers = new ArrayList<WeakReference<DataSetObserver>>();
        mSongs = new ArrayList<Song>();
    }
    
    /**
     * Later calls ignore their context argument and return the instance built with the first one.
     */
    public static SongManager getInstance(Context ctx) {
    	if (sInstance == null) {
    		sInstance = new SongManager(ctx);
    	}
		return sInstance;
    }
    
    // Get song list from store and sort them by title
    // Set their icon according to their position in the list
    public void GetSongList(){
    	// Clearing first means a reload replaces the list, including songs added through add(),
    	// instead of appending to it.
    	mSongs.clear();
    	String [] projection = {MediaStore.Audio.Media._ID,
    							MediaStore.Audio.Media.TITLE,
    							MediaStore.Audio.Media.ARTIST,
    							MediaStore.Audio.Media.ALBUM,
    							MediaStore.Audio.Media.DATA,
    							MediaStore.Audio.Media.MIME_TYPE,
    							MediaStore.Audio.Media.SIZE,
    							MediaStore.Audio.Media.DURATION,
    							 };
    	Cursor musicCursor = null;
    	try {
	    	// query internal and external audio
	    	String selection = null;
	    	String [] selection_args = null;
	    	// The internal store is read before the external one, and results from both go into
	    	// the same list.
	    	Uri [] storageUri = {MediaStore.Audio.Media.INTERNAL_CONTENT_URI, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI};
	    	for (int i=0; i<storageUri.length; i++){
		    	musicCursor =  ctx.getContentResolver().query(storageUri[i], projection , selection, selection_args, null);
			    // iterate over results if valid
			    if(musicCursor != null && musicCursor.moveToFirst()){
			    	do {
	    		        Song song = new Song(ctx);
			            // The ID column is read as a string and parsed, so a non-numeric value
			            // lands in the catch below.
			            song.ID = Integer.parseInt(musicCursor.getString(0));
			        	song.title = musicCursor.getString(1);
			            song.artist = musicCursor.getString(2);
			            song.album = musicCursor.getString(3);
			            song.file_uri = musicCursor.getString(4);
			            song.mimetype = musicCursor.getString(5);
			            song.size = musicCursor.getInt(6);
			            song.duration = musicCursor.getInt(7);
			            // This icon is provisional and is overwritten after the sort below.
			            song.icon_res_id = noteIconArray[mSongs.size()%noteIconArray.length];
			            mSongs.add(song);
			    	}
			    	while (musicCursor.moveToNext());
			    }
			    // Each cursor is closed before the next store's query reassigns musicCursor.
			    if (musicCursor != null) musicCursor.close();
		    }
    	} catch (Exception e) {
            // Songs loaded before the failure stay in the list and are still sorted and given
            // icons below.
            if (musicCursor != null) musicCursor.close();
            Toast.makeText(ctx, ctx.getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
        }
	    // sort titles alphabetically and assign icon according to item position
        Collections.sort(mSongs, new SongTitleComparator());
		// Icons cycle through the seven note drawables by sorted index, so index 9 gets the third
		// one (9 % 7 = 2).
		for (int i=0; i<mSongs.size(); i++) {
			mSongs.get(i).icon_res_id = noteIconArray[i%noteIconArray.length];
		}

    }
    
    // Filter song list (set visibility) by artist, album or folder 
    public void FilterSongList(String column, String value) {
		for (int i=0; i<mSongs.size(); i++) {
			// Any column other than artist, album or folder makes every song visible, which clears
			// the filter.
			if (column.equals("artist"))
				mSongs.get(i).setVisible(mSongs.get(i).artist.equals(value));
			else if (column.equals("album"))
				mSongs.get(i).setVisible(mSongs.get(i).album.equals(value));
			else if (column.equals("folder"))
				mSongs.get(i).setVisible(Song.isInChildFolder(mSongs.get(i).file_uri, value));
			else
				mSongs.get(i).setVisible(true);
		}
		// assign icon according to visible item position
		for (int i=0; i<visibleSize(); i++) {
			// Numbering by visible position keeps the icon cycle free of gaps in the shown list;
			// hidden songs keep their previous icon.
			getVisible(i).icon_res_id = noteIconArray[i%noteIconArray.length];
		}
    }
    
    public void add(Song item) {
    	mSongs.add(item);
    }
    
    public void remove(Song item) {
    	// Removes the first element equal to item; no observers are notified.
    	mSongs.remove(item);
    }
    
    public int size(){
    	return mSongs.size();
    }
    
    // count visible to obtain a consistent position when requiring the visible list
    public int visibleSize(){
    	// The adapter's getCount relies on this count matching the counting that getVisible uses.
    	int count = 0;
    	for (int i=0; i<mSongs.size(); i++) {
			if (mSongs.get(i).isVisible())
				count++;
		}
    	return count;
    }
    
    public Song get(int position){
    	return mSongs.get(position);
    }
    
    // return visible song given the position in the visible list
    public Song getVisible(int position){
    	// Returns null when position is at or beyond visibleSize().
    	int count = 0;
    	for (int i=0; i<mSongs.size(); i++) {
			if (mSongs.get(i).isVisible()) {
				if (count==position)
					return mSongs.get(i);
				else count++;
			}
		}
    	return null;
    }
    
    public void addObserver(DataSetObserver observer) {
        // Observers are matched by identity, so registering the same observer twice does not
        // produce two onChanged calls.
        for (WeakReference<DataSetObserver> registered : mObservers)
            if (registered.get() == observer) return;
        // A weak reference lets an observer be garbage-collected without unregistering;
        // notifyObservers then prunes the cleared entry.
        WeakReference<DataSetObserver> obs = new WeakReference<DataSetObserver>(observer);
        mObservers.add(obs);
    }
    
    public void orderByTitle(){
    	Collections.sort(mSongs, new SongTitleComparator());
		// Icons follow position in the full list, hidden songs included, before observers are told
		// to refresh.
		for (int i=0; i<mSongs.size(); i++) {
			mSongs.get(i).icon_res_id = noteIconArray[i%noteIconArray.length];
		}
        notifyObservers();
    }
    
    public void orderByArtist(){
    	Collections.sort(mSongs, new SongArtistComparator());
		// Icons follow position in the full list, hidden songs included, before observers are told
		// to refresh.
		for (int i=0; i<mSongs.size(); i++) {
			mSongs.get(i).icon_res_id = noteIconArray[i%noteIconArray.length];
		}
        notifyObservers();
    }

    public void notifyObservers() {
        ArrayList<WeakReference<DataSetObserver>> observers = mObservers;
        final int count = observers.size();
        // Walking backwards means removing a cleared entry at i does not shift the indices still
        // to be visited.
        for (int i=count-1; i>=0; i--) {
            WeakReference<DataSetObserver> weak = observers.get(i);
            DataSetObserver obs = weak.get();
            if (obs != null) {
                obs.onChanged();
            } else {
                observers.remove(i);
            }
        }
    }
    
    // collect the distinct artists, albums or folders found by querying the device audio storage
    public static String [] GetFilterList(Context ctx, String category) {

    	ArrayList<String> filter_list = new ArrayList<String>();
    	String [] projection; 
    	String selection = null;
    	String sort_by;
    	
    	if (category.equals("artist")) {
    		projection = new String [] {MediaStore.Audio.Media.ARTIST};
    		sort_by = MediaStore.Audio.Media.ARTIST + " ASC";
    	}
    	else if (category.equals("album")) {
    		projection = new String []{MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST};
    		sort_by = MediaStore.Audio.Media.ALBUM + " ASC";
    	}
    	else {
    		// Every category other than artist or album queries the file path column.
    		projection = new String[] {MediaStore.Audio.Media.DATA};
    		sort_by = MediaStore.Audio.Media.DATA + " ASC";

    	}

		filter_list.clear();
    	Cursor musicCursor = null;
    	try {
	    	// query internal and external audio
	    	Uri [] storageUri = {MediaStore.Audio.Media.INTERNAL_CONTENT_URI, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI};
	    	for (int i=0; i<storageUri.length; i++){
	    		musicCursor =  ctx.getContentResolver().query(storageUri[i], projection , selection, null, sort_by);
	    		// iterate over results if valid
	    		if(musicCursor != null && musicCursor.moveToFirst()){
	    			do {
	                    // The linear contains check drops duplicates, so a value found in both
	                    // stores appears once.
	                    if (!category.equals("folder")){
				        	if (!filter_list.contains(musicCursor.getString(0)))
				        		filter_list.add(musicCursor.getString(0));
	                    }
	                    else {
	                    	// Each entry is the folder that contains the file, so several files in
	                    	// one folder collapse into a single entry.
	                    	String folder_name = Song.getContainingFolder(musicCursor.getString(0)); 
	                    	if (!filter_list.contains(folder_name))
	                    		filter_list.add(folder_name);
	                    }
	    			} while (musicCursor.moveToNext());
	    		}
	    		if (musicCursor != null) musicCursor.close();
	    	}
    	}
    	catch (Exception e){
    		// On failure the list is emptied, so callers get an empty array rather than partial
    		// results.
    		if (musicCursor != null) musicCursor.close();
    		// if anything goes wrong, return an empty list
    		filter_list.clear();
    	}
    	
        // This case-insensitive sort sets the final order, merging both stores' results into one
        // sequence regardless of the query's sort.
        Collections.sort(filter_list,new Comparator<String>() {
    		
    		@Override
    		public int compare(String o1, String o2) {
    			return o1.compareToIgnoreCase(o2);
    		}
        });	        

    	
    	return filter_list.toArray(new String[filter_list.size()]);
    }

    public class SongTitleComparator implements Comparator<Song> {
        @Override 
        public int compare(Song o1, Song o2) {
            // Titles are compared after lowercasing in the default locale, so "apple" sorts before
            // "Banana".
            return o1.title.toLowerCase(Locale.getDefault()).compareTo(o2.title.toLowerCase(Locale.getDefault()));
        }
    }
    
    public class SongArtistComparator implements Comparator<Song> {
        @Override 
        public int compare(Song o1, Song o2) {
            // Artists are compared case-insensitively in the same way as titles.
            return o1.artist.toLowerCase(Locale.getDefault()).compareTo(o2.artist.toLowerCase(Locale.getDefault()));
        }
    }

}
