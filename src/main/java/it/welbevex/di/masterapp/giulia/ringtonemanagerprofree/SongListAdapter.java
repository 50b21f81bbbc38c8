/*
 * Shows the shared SongManager's visible songs in a list view. Adapter positions count only songs
 * marked visible, so getItem walks the full list and skips hidden entries. getView fills one row
 * with that song's icon, title and artist, reusing a recycled row when the list provides one.
 */
package it.welbevex.di.masterapp.giulia.ringtonemanagerprofree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class SongListAdapter extends BaseAdapter {
	private SongManager mSongManager;
    private Context mContext;
	
	/**
	 * Every adapter shares the same song list and filter state, because getInstance returns one
	 * process-wide manager.
	 */
	public SongListAdapter(Context c) {
		mSongManager = SongManager.getInstance(c);
		mContext = c;
	}

	@Override
	public int getCount() {
		if (mSongManager != null)
			return mSongManager.visibleSize();
		else return 0;
	}

	@Override
	public Object getItem(int position) {
		// With visibility [yes, no, yes, yes], position 2 returns index 3, since count reaches 2
		// only at the third visible song.
		int count = 0;
		for (int i=0; i<mSongManager.size(); i++) {
			if (mSongManager.get(i).isVisible()) {
				if (count==position)
					return mSongManager.get(i);
				else count++;
			}
				
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Song current_song = (Song)getItem(position);
		View row = convertView;
		// A row is inflated only when none is recycled; otherwise the recycled row's views are
		// overwritten below.
		if(row == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.image_list_item_with_subtitle, parent, false);
		}
		
		ImageView icon = (ImageView) row.findViewById(R.id.icon);
		icon.setImageResource(current_song.getIconResourceId());
		
		TextView title = (TextView) row.findViewById(R.id.title);
		title.setText(current_song.title);
		
		TextView artist = (TextView) row.findViewById(R.id.subtitle);
		artist.setText(current_song.artist);
		
		return row;
	}

}
