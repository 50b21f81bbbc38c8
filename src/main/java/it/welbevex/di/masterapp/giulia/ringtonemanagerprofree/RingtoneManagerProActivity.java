/*
 * Shows the app's main menu as a list of nine icon-and-title entries and opens the screen the
 * tapped entry leads to. onCreate builds the entries into a MenuItemAdapter, and onListItemClick
 * reads the entry back from the adapter and picks the target activity by comparing its title with
 * localized strings.
 */
package it.welbevex.di.masterapp.giulia.ringtonemanagerprofree;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

public class RingtoneManagerProActivity extends ListActivity
{
	private AdView adView;
	
	MenuItemAdapter mAdapter;
	MenuItemManager mManager;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);	
        // Set before the layout and menu are built, so uncaught exceptions thrown later on any
        // thread without its own handler reach CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.main);
		
		try
		{			
			// Array order is display order. These titles are the strings onListItemClick matches
			// against, so editing a title resource also changes where that entry leads.
			MenuItem[] menu = new MenuItem[9];
			menu[0] = new MenuItem(R.drawable.phone, getString(R.string.phone_ringtone));
			menu[1] = new MenuItem(R.drawable.contact, getString(R.string.contact_ringtone));
	        menu[2] = new MenuItem(R.drawable.contact_group, getString(R.string.group_ringtone));
	        menu[3] = new MenuItem(R.drawable.view_contact, getString(R.string.view_contact));
	        menu[4] = new MenuItem(R.drawable.who_has, getString(R.string.who_has_this_ringtone));
	        menu[5] = new MenuItem(R.drawable.reset_ringtone, getString(R.string.reset_ringtone));
	        menu[6] = new MenuItem(R.drawable.alarm, getString(R.string.set_custom_alarm));
	        menu[7] = new MenuItem(R.drawable.remove_ads, getString(R.string.remove_ads));
	        menu[8] = new MenuItem(R.drawable.about, getString(R.string.about));
	        mAdapter = new MenuItemAdapter(getApplicationContext(), menu);		        
	        setListAdapter(mAdapter);
        }
        catch(Exception e)
        {
        	// On failure the list has no adapter and only a toast appears, but the ad banner below
        	// is still added.
        	Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
        }
		
		GoogleAds.addGoogleAdsBanner(adView, this);
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) 
    {
    	try
    	{
    		MenuItem menu = (MenuItem) getListAdapter().getItem(position); 
        
    		//new activity
    		Intent intent = null;
    		// Routing compares title text rather than position, so reordering the array does not
    		// change where an entry leads.
    		if(menu.getTitle().equals(getResources().getString(R.string.view_contact)))
    		{
    			intent = new Intent(this, ContactViewerActivity.class);            
    		}
    		else if(menu.getTitle().equals(getResources().getString(R.string.reset_ringtone)))
    		{
    			intent = new Intent(this, ResetRingtoneActivity.class);            
    		}
    		else if(menu.getTitle().equals(getResources().getString(R.string.remove_ads)))
    		{
    			intent = new Intent(this, RemoveAdsActivity.class);            
    		}
    		else if(menu.getTitle().equals(getResources().getString(R.string.about)))
    		{
    			intent = new Intent(this, AboutActivity.class);            
    		}
    		else 
    		{
    			// The phone, contact, group, who-has and custom alarm entries all come here, and
    			// SongListActivity tells them apart by the view_mode extra, which holds the
    			// localized title.
    			intent = new Intent(this, SongListActivity.class);
    			intent.putExtra("view_mode",menu.getTitle());
    		}
    		
    		startActivity(intent);
        }
        catch(Exception e)
        {
        	Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
        }
    }   
}
