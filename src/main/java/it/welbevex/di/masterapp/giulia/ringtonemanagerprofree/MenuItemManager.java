/*
 * Wraps the menu array for MenuItemAdapter, giving its length and the item at a position.
 */
package it.welbevex.di.masterapp.giulia.ringtonemanagerprofree;

/**
 * Holds the items of the main menu that MenuItemAdapter shows.
 */
public class MenuItemManager {
	// array where all menu items are stored
	private MenuItem[] mItems;
	
	public MenuItemManager(MenuItem[] items) {
		mItems = items;
	}
	
	public int size(){
		return mItems.length;
	}
	
	public MenuItem get(int position){
		// A position outside 0 to size()-1 throws ArrayIndexOutOfBoundsException.
		return mItems[position];
	}
}
