/*
 * Holds one main-menu row's icon resource id and title; the getters return the public fields
 * unchanged.
 */
package it.welbevex.di.masterapp.giulia.ringtonemanagerprofree;

/**
 * A row of the main menu: its icon and its title.
 */
public class MenuItem {
	
	public int icon_res_id;
	public String title;
	
	public MenuItem(int icon_res_id, String title)
	{
		this.icon_res_id = icon_res_id;
		this.title = title;
	}
	
	public int getIconResourceId()
	{
		return icon_res_id;
	}
	
	public String getTitle()
	{
		return title;
	}
}
