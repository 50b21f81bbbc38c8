/*
 * Feeds the main menu list. Counts and items come from a MenuItemManager built over the given
 * array, and getView fills each row's icon and title from the item at that position.
 */
package it.welbevex.di.masterapp.giulia.ringtonemanagerprofree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Adapter that shows each main menu item with its icon and title.
 */
public class MenuItemAdapter extends BaseAdapter {
	private MenuItemManager mMenuItemManager;
	private Context mContext;
	
	public MenuItemAdapter(Context c, MenuItem[] items) {
		mMenuItemManager = new MenuItemManager(items);
		mContext = c;
	}

	@Override
	public int getCount() {
		return mMenuItemManager.size();
	}

	@Override
	public Object getItem(int position) {
		return mMenuItemManager.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuItem current_menu_item = (MenuItem)getItem(position);
		// A recycled row is reused, and only its icon and title are overwritten.
		View row = convertView;
		if(row == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing the parent with false applies its layout params while leaving the list to
			// attach the row itself.
			row = inflater.inflate(R.layout.image_list_item_with_subtitle, parent, false);
		}
		
		ImageView icon = (ImageView) row.findViewById(R.id.icon);
		icon.setImageResource(current_menu_item.getIconResourceId());
		
		TextView title = (TextView) row.findViewById(R.id.title);
		title.setText(current_menu_item.getTitle());
		
		return row;
	}

}
