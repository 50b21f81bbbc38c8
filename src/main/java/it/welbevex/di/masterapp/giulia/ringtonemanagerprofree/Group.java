/*
 * Holds a contact group's id and name together with a context, with no behaviour of its own.
 */
package it.welbevex.di.masterapp.giulia.ringtonemanagerprofree;

import android.content.Context;

/**
 * A contact group: its row id in the contacts provider and its title.
 */
public class Group {
	
	public String id;
	public String name;
	public Context ctx;
	
	public Group(Context ctx, String id, String name)
	{
		this.ctx = ctx;
		this.id = id;
		this.name = name;
	}
}
