package it.welbevex.di.masterapp.giulia.ringtonemanagerprofree;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.text.Html;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

@SuppressLint("InflateParams")
public class SongListActivity extends ListActivity {
	
	// rappresenta il numero di suoneria nella lista delle suonerie
	// selezionata
	int selected_position;

	// specifica se la lista deve essere utilizzata 
	// per modificare la suoneria del telefono
	// o le suonerie specifiche dei contatti
	// o le suonerie specifiche di un gruppo
	// o per mostrare i contatti che hanno una certa suoneria;
	// negli altri casi serve a impostare una sveglia personalizzata
	String view_mode;
	
	// lista dei gruppi 
	ArrayList<Group> group_array_list;
	
	// alert dialog creato al momento dell'avvio
	// della schermata
	Dialog alertDialog;
	
	// si tratta del TextView contenuto nell'alert dialog
	TextView alertDialogText;
		
	// si tratta del dialog contenente le informazioni
	// da aggiornare a seconda che sia stata selezionata
	// una suoneria per impostare la suoneria del telefono
	// oppure per una sveglia
	Dialog confirmationDialog;
	
	// esso mostra la domanda a cui si può tovare risposta
	// cliccando i pulsanti "Cancel" e "OK"
	TextView confirmationDialogText;

	// pulsante "OK" del dialog di conferma
	Button confirmationDialogOkButton;
	
	// si tratta del dialog contenente i criteri
	// con cui si può ordinare la lista
	// (titolo, artista)
	Dialog orderSelectionDialog;
	
	// si tratta del dialog contenente i criteri
	// con cui si può filtrare la lista
	// (artista, album, cartella)
	Dialog categorySelectionDialog;
	
	// si tratta del dialog contenente i gruppi
	// a cui associare la suoneria
	Dialog groupSelectionDialog;
	
	// oggetto SongListAdapter che consente di mostrare all'interno della 
	// ListView la lista delle suonerie
	SongListAdapter mAdapter;
	
	// oggetto SongManager che consente di gestire la lista delle suonerie
	SongManager mManager;
	
	// osservatore che aggiorna l'adapter quando cambia la lista delle suonerie
	private MyDataSetObserver mObserver = new MyDataSetObserver();
	
	// banner di AdMob
	private AdView adView;
    
    // codice della richiesta di selezione di un contatto
	private static final int CONTACT_PICKER = 1000;

	// informazioni del contatto selezionato
	Uri selectedContactUri;
	
	// dialog contenente informazioni sulla suoneria
	Dialog informationDialog;
			
	@Override
	public void onCreate(Bundle savedInstanceState){
		// The title feature must be requested before setContentView. Requesting a window feature
		// after content is added throws.
		super.onCreate(savedInstanceState);
		
    	// rimuovo la barra del titolo
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    	// permette di capire quale layout utilizzare
		setContentView(R.layout.song_list);
		
		LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
		// imposto il dialog che consente di stabilire
		// come verrà ordinata la lista delle suonerie
        String[] orderSelectionList = getResources()
                .getStringArray(R.array.order);
        orderSelectionDialog = new Dialog(this);
        // As with the activity window, the feature is requested before the dialog receives its
        // content view.
        orderSelectionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        orderSelectionDialog.setCancelable(true);
        View orderSelectionDialogView = li.inflate(R.layout.selection_dialog, null);
        orderSelectionDialog.setContentView(orderSelectionDialogView);
        TextView orderSelectionDialogTitle = (TextView) orderSelectionDialogView
                .findViewById(R.id.dialog_title);
        orderSelectionDialogTitle.setText(getResources().getString(
                R.string.order_list));
        ListView orderSelectionDialogListView = (ListView) orderSelectionDialogView
                .findViewById(R.id.dialog_choices);
        orderSelectionDialogListView
                .setAdapter(new ArrayAdapter<String>(this,
                        android.R.layout.simple_list_item_1,
                        android.R.id.text1, orderSelectionList));
        orderSelectionDialogListView
                .setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int item, long id) {
                        orderSelectionDialog.dismiss();
                        // The index follows the order of the R.array.order strings: 0 is title and
                        // 1 is artist. Any other index only refreshes the list.
                        switch (item) {
                        case 0:
                        	mManager.orderByTitle();
                            break;
                        case 1:
                        	mManager.orderByArtist();
                            break;
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
        
        // imposto il dialog che consente di filtrare in base
        // all'artista, all'album o alla cartella la lista delle suonerie
        String[] categoryList = getResources().getStringArray(R.array.filter);
        // dialog con la lista di possibili categorie tra cui filtrare la lista delle suonerie
        categorySelectionDialog = new Dialog(SongListActivity.this);
        categorySelectionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        categorySelectionDialog.setCancelable(true);
        View categorySelectionDialogView = li.inflate(R.layout.selection_dialog, null);
        categorySelectionDialog.setContentView(categorySelectionDialogView);
        TextView categorySelectionDialogTitle = (TextView) categorySelectionDialogView
                .findViewById(R.id.dialog_title);
        categorySelectionDialogTitle.setText(getResources().getString(
                R.string.filter_list));
        ListView categorySelectionDialogListView = (ListView) categorySelectionDialogView
                .findViewById(R.id.dialog_choices);
        categorySelectionDialogListView
                .setAdapter(new ArrayAdapter<String>(SongListActivity.this,
                        android.R.layout.simple_list_item_1,
                        android.R.id.text1, categoryList));
        categorySelectionDialogListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int item,
					long id) {        			
				categorySelectionDialog.dismiss();
    			// in base alla posizione selezionata filtro opportunamente la lista
				// per artista, album o cartella, oppure mostro tutte le suonerie
        		String chosen_category = "";
                // The index follows R.array.filter: 0 artist, 1 album, 2 folder. Index 3 clears
                // the filter and returns before any second dialog is built.
                switch (item) {
        		case 0:
        			chosen_category = "artist";
        			break;
        		case 1:
        			chosen_category = "album";
        			break;
        		case 2:
        			chosen_category = "folder";
        			break;
        		case 3:
        			mManager.FilterSongList("show_all", "");
    			    mAdapter.notifyDataSetChanged();
    			    return;
        		}
				// A final copy is needed because the anonymous listener below captures it.
				final String category = chosen_category;
           	    final String[] filterList = SongManager.GetFilterList(getApplicationContext(), category);
                // dialog con la lista di possibili elementi per una determinata categoria
	       		final Dialog filterSelectionDialog = new Dialog(SongListActivity.this);
	       		filterSelectionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	       		filterSelectionDialog.setCancelable(true);
	       		LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	       		View filterSelectionDialogView = li.inflate(R.layout.selection_dialog, null);
	       		filterSelectionDialog.setContentView(filterSelectionDialogView);
	       		TextView filterSelectionDialogTitle = (TextView) filterSelectionDialogView
	       		        .findViewById(R.id.dialog_title);
	       		filterSelectionDialogTitle.setText(getResources().getString(
	       		        R.string.filter_list));
	       		ListView filterSelectionDialogListView = (ListView) filterSelectionDialogView
	       		        .findViewById(R.id.dialog_choices);
	       		filterSelectionDialogListView
	       		        .setAdapter(new ArrayAdapter<String>(SongListActivity.this,
	       		                android.R.layout.simple_list_item_1,
	       		        		android.R.id.text1, filterList));
	       		filterSelectionDialogListView.setOnItemClickListener(new OnItemClickListener() {

	       			@Override
	       			public void onItemClick(AdapterView<?> parent, View view, int item,
	       					long id) {        			
        				filterSelectionDialog.dismiss();
        				// item indexes the same filterList array given to the adapter, so the
        				// chosen label is exactly the value filtered on.
        				mManager.FilterSongList(category, filterList[item]);
	        			mAdapter.notifyDataSetChanged();      
	        			return;
	       			}
	       		});		       	   
	       		filterSelectionDialog.show();
			}
		});
		
		// dialog di avviso con il solo pulsante "OK"
		alertDialog = new Dialog(SongListActivity.this);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setCancelable(true);
		View alertDialogView = li.inflate(R.layout.alert_dialog, null);
		alertDialog.setContentView(alertDialogView);
		Button alertDialogCancelButton = (Button) alertDialogView.findViewById(R.id.cancel_button);
		// The cancel button is hidden so this dialog offers only OK.
		alertDialogCancelButton.setVisibility(View.GONE);
		Button alertDialogOkButton = (Button) alertDialogView.findViewById(R.id.ok_button);
		alertDialogOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
			}
		});
		// Looked up through the dialog after setContentView, since the text view belongs to the
		// dialog's content.
		alertDialogText = (TextView) alertDialog.findViewById(R.id.dialog_text);

		
		// possibile causa di errore
		try {
			// istanzio il SongManager
			mManager = SongManager.getInstance(getApplicationContext());
			// ottengo la lista delle suonerie
		    mManager.GetSongList();
			// creo l'adattatore
			mAdapter = new SongListAdapter(this.getApplicationContext());
			// associo l'adapter alla lista
			setListAdapter(mAdapter);
		}
		catch(Exception e){
			Toast msg = Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_LONG);
			msg.show();
			e.printStackTrace();
		}		
		
        GoogleAds.addGoogleAdsBanner(adView, this);		
	}
	
	@Override
	public void onStart(){
		super.onStart();
		Resources res = getResources();
		try{
			// ricevo il valore passato dal chiamante
			view_mode = this.getIntent().getExtras().getString("view_mode");
			
			final TextView command_text = (TextView) findViewById(R.id.command_text);
			final ImageView icon = (ImageView) findViewById(R.id.icon);			
			// a seconda del valore ricevuto modifico opportunamente la descrizione
    		// e l'icona della schermata
    		if(view_mode.equals(res.getString(R.string.phone_ringtone))){
    			command_text.setText(R.string.phone_text);		    			
    			icon.setImageDrawable(res.getDrawable(R.drawable.phone));
    		}
    		else if(view_mode.equals(res.getString(R.string.contact_ringtone))){
    			command_text.setText(R.string.contact_text);				    			
    			icon.setImageDrawable(res.getDrawable(R.drawable.contact));
    		}
    		else if(view_mode.equals(res.getString(R.string.group_ringtone))){
    			command_text.setText(R.string.group_text);				    			
    			icon.setImageDrawable(res.getDrawable(R.drawable.contact_group));
    		}
    		else if(view_mode.equals(res.getString(R.string.who_has_this_ringtone))){
    			command_text.setText(R.string.who_has_text);				    			
    			icon.setImageDrawable(res.getDrawable(R.drawable.who_has));
    		}
    		else{
    			command_text.setText(R.string.set_custom_alarm_text);				    			
    			icon.setImageDrawable(res.getDrawable(R.drawable.alarm));
    		}
    		
			// istanzio il SongManager
			mManager = SongManager.getInstance(getApplicationContext());
			// registro l'osservatore per aggiornare la lista quando il SongManager cambia
			mManager.addObserver(mObserver);
			// creo l'adattatore
			mAdapter = new SongListAdapter(this.getApplicationContext());
			// associo l'adapter alla lista
			setListAdapter(mAdapter);
		    
		    // ordino la lista secondo la modalità di default
		    mManager.orderByTitle();
		    
		    // registro la lista per consentire di mostrare
		    // un menu contestuale durate il tocco prolungato
			registerForContextMenu(getListView());
		    
			// The confirmation dialog is built only once and kept across restarts, so
			// confirmationDialogOkButton stays the same view. Each list tap or contact pick
			// replaces its click listener, so OK always runs the action of the last request.
			if(confirmationDialog == null){
				//dialog per la conferma dell'impostazione della nuova suoneria
				confirmationDialog = new Dialog(SongListActivity.this);
				confirmationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				confirmationDialog.setCancelable(true);
				LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View confirmationDialogView = li.inflate(R.layout.alert_dialog, null);
				confirmationDialog.setContentView(confirmationDialogView);
				TextView confirmationDialogTitle = (TextView) confirmationDialogView.findViewById(R.id.dialog_title);
				confirmationDialogTitle.setText(getResources().getString(R.string.confirmation));
				confirmationDialogText = (TextView) confirmationDialogView.findViewById(R.id.dialog_text);
				Button confirmationDialogCancelButton = (Button) confirmationDialogView.findViewById(R.id.cancel_button);
				confirmationDialogCancelButton.setOnClickListener(new OnClickListener() {
		            public void onClick(View v) {
		                confirmationDialog.dismiss();
		            }
		        });
				confirmationDialogOkButton = (Button) confirmationDialogView.findViewById(R.id.ok_button);	
			}		
		}
		catch(Exception e){
			Toast msg = Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_LONG);
			msg.show();
			e.printStackTrace();
		}
        
		// se devo impostare la suoneria di un gruppo
		// allora devo mostrare i gruppi di contatti
    	if(view_mode.equals(res.getString(R.string.group_ringtone))){
    		try {
	    		// legge i gruppi del telefono
				final String[] projection = new String[] { ContactsContract.Groups._ID, ContactsContract.Groups.TITLE };
			    // immetto una condizione alla query sul ContentProvider per ottenere soltanto quei gruppi
				// che non sono stati eliminati e che sono associati ad un account di google
			    String selection = ContactsContract.Groups.DELETED + " == 0 AND " 
			                       + ContactsContract.Groups.ACCOUNT_TYPE + " == 'com.google'";
			    // Only groups not marked deleted and belonging to a Google account are read,
			    // sorted by title. Column 0 is the id and column 1 the title, following the
			    // projection order.
			    Cursor groupCursor = getContentResolver().query(ContactsContract.Groups.CONTENT_SUMMARY_URI, projection, 
			    		selection, null, ContactsContract.Groups.TITLE);
			    // struttura dati per memorizzare i gruppi di contatti
			    group_array_list = new ArrayList<Group>();
			    // se il contenuto della query non è vuoto
			    if(groupCursor != null){
			    	// se ne riesco a leggere il primo gruppo
				    if (groupCursor.moveToFirst()) {
				    	do{
				    		// evito di prendere in considerazione i gruppi predefiniti
				    		// "Starred in Android" e "My Contacts"
				    		String t = groupCursor.getString(1);
				    		// Built-in groups are skipped by a substring match, so any group whose
				    		// title merely contains these texts is skipped too.
				    		if(!t.contains("Starred in Android") && !t.contains("My Contacts"))
				    			group_array_list.add(new Group(getApplicationContext(), groupCursor.getString(0), groupCursor.getString(1)));
				    	}
				    	// continuo a leggere gli altri gruppi di contatti finchè ce ne sono
				    	while(groupCursor.moveToNext());
				    }
				    groupCursor.close();
			    }
			    // se ho almento un gruppo allora mostro i gruppi all'utente
			    if(group_array_list.size() != 0){
				    // lista di stringhe per contenere temporaneamente la lista della classe Group 
				    String[] groupList = new String[group_array_list.size()];			    
				    for(int i = 0; i < groupList.length; i++)
				    	groupList[i] = group_array_list.get(i).name;				    	
					groupSelectionDialog = new Dialog(SongListActivity.this);
					groupSelectionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					groupSelectionDialog.setCancelable(true);
					LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View groupSelectionDialogView = li.inflate(R.layout.selection_dialog, null);
					groupSelectionDialog.setContentView(groupSelectionDialogView);
					TextView groupSelectionDialogTitle = (TextView) groupSelectionDialogView
					        .findViewById(R.id.dialog_title);
				    groupSelectionDialogTitle.setText(getResources().getString(R.string.select_group));
					 ListView groupSelectionDialogListView = (ListView) groupSelectionDialogView
					        .findViewById(R.id.dialog_choices);
					 groupSelectionDialogListView
					        .setAdapter(new ArrayAdapter<String>(SongListActivity.this,
					                android.R.layout.simple_list_item_1,
					                android.R.id.text1, groupList));
					groupSelectionDialogListView
					        .setOnItemClickListener(new OnItemClickListener() {

					            @Override
					            public void onItemClick(AdapterView<?> parent, View view,
					                    int position, long id) {
					                groupSelectionDialog.dismiss();
					                // ottengo le informazioni relative ai contatti del gruppo specificato
				       		        String[] projection = new String[] { ContactsContract.Data.DATA1, ContactsContract.Data.CONTACT_ID };
				       		        // Selects group membership rows whose DATA1 equals the chosen group's id;
				       		        // the contact id is then read from column 1. The position
				       		        // indexes group_array_list because the dialog's string array
				       		        // was filled from it in the same order.
				       		        String selection = ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.Data.DATA1 + "=" + group_array_list.get(position).id;
				       		        Cursor contactCursor = getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection,
				       		        		selection, new String[] { ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE }, null);
				       		        // per ogni contatto del gruppo selezionato
				       		        int counter = 0;
				    			    if(contactCursor != null){
				    			    	// se ne riesco a leggere il primo contatto
				    				    if (contactCursor.moveToFirst()){
				    				    	do{
				    				    		// imposto la nuova suoneria per il contatto selezionato
				    				    		ContentValues values = new ContentValues();
				    				    		// The same ringtone content URI is written to every
				    				    		// matched contact, one update call per cursor row.
				    				    		values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, mManager.getVisible(selected_position).getContentUri());
				    				    		getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values,
				    				    			    ContactsContract.Contacts._ID + "=" + contactCursor.getString(1), null);
				    				    		// Counts the rows matched and updated, not the rows
				    				    		// the update call reports as changed. A contact
				    				    		// matched twice is counted twice.
				    				    		counter++;
				    				    	}
				    				    	// continuo a leggere gli altri contatti finchè ce ne sono
				    					    while(contactCursor.moveToNext());
				    				    }
				    				    contactCursor.close();
				    			    }
				    			    // The message is part1, a space, the count, a space and part2.
				    			    // For example a count of 3 gives "part1 3 part2".
				    			    String update_message = getResources().getString(R.string.group_ringtone_modified_part1) + " ";
				    			    update_message += counter + " ";
				    			    update_message += getResources().getString(R.string.group_ringtone_modified_part2);
				    			    Toast toast = Toast.makeText(getApplicationContext(), update_message, Toast.LENGTH_LONG);
				    			    toast.show();
			    			    }});
			    }
			    // se non ci sono gruppi
			    else{
			    	// With no usable groups there is nothing to assign, so OK on this dialog
			    	// leaves the screen through onBackPressed.
			    	AlertDialog.Builder no_group_dialog = new AlertDialog.Builder(SongListActivity.this);
			    	// The message is parsed with Html.fromHtml, so the string resource may contain
			    	// HTML markup.
			    	no_group_dialog.setMessage(Html.fromHtml(res.getString(R.string.create_google_group)));
			    	no_group_dialog.setPositiveButton(res.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// torno alla schermata precedente
	        		    	SongListActivity.this.onBackPressed();
						}
			    	});
			    	no_group_dialog.create().show();
			    }
    		}
    		catch(Exception e){
    			// Here the exception's own message is shown instead of the generic error text.
    			Toast msg = Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG);
    			msg.show();
    			e.printStackTrace();
    		}
    	}
	}
	
	
	@Override
	protected void onListItemClick(ListView listView, View v, int position, long id) {
		try{
			// Every later callback (the OK listeners, the group dialog, the contact picker result,
			// ShowWhoHasThisRingtone, PlaySong) reads selected_position when it runs, not when it
			// was created. It is an index into the visible list of mManager, so the list must not
			// be reordered or filtered between the tap and the confirmation.
			this.selected_position = position;
			Resources res = getResources();
			// chiederò conferma o meno sul fatto di voler impostare la suoneria del telefono
			if(view_mode.equals(res.getString(R.string.phone_ringtone))){
				confirmationDialogText.setText(getResources().getString(R.string.phone_confirm));
				// The listener is replaced on every tap so OK sets the phone ringtone for the song
				// tapped last. A null return from SetAsRingtone means success; any other value is
				// shown as the error.
				confirmationDialogOkButton.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
		            	String error_message = mManager.getVisible(selected_position).SetAsRingtone();
		            	if(error_message == null)
							// mostro il toast message informativo relativo alla suoneria del telefono
		            		Toast.makeText(getApplicationContext(), getResources().getString(R.string.phone_ringtone_modified), Toast.LENGTH_LONG).show();
	    				else
	    					Toast.makeText(getApplicationContext(), error_message, Toast.LENGTH_LONG).show();
			    		confirmationDialog.dismiss();
		            }
		        });
				confirmationDialog.show();
			}
			// apre la rubrica per consentire di scegliere il contatto per cui si vuole modificare la suoneria
			else if(view_mode.equals(res.getString(R.string.contact_ringtone))){
				// The picked contact arrives in onActivityResult; selected_position keeps the song
				// chosen here until then.
				startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), CONTACT_PICKER);
			}
			// chiederò su quale gruppo si vorrà impostare la suoneria
			else if(view_mode.equals(res.getString(R.string.group_ringtone))){
				// groupSelectionDialog exists only if onStart found at least one group.
				groupSelectionDialog.show();
			}
			// mostrerà la lista dei contatti che hanno la suoneria selezionata
			else if(view_mode.equals(res.getString(R.string.who_has_this_ringtone))){
				ShowWhoHasThisRingtone();
			}
			// chiederò conferma o meno sul fatto di voler impostare la suoneria di una sveglia
			else{ 
				confirmationDialogText.setText(getResources().getString(R.string.set_custom_alarm_confirm));
				// In alarm mode OK copies the file into the alarms folder and then requests a
				// media scan. A failure shows the error text and the dialog is still dismissed.
				confirmationDialogOkButton.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
		            	// copio il file della suoneria nella cartella delle sveglie
		            	// e chiedo la scansione multimediale del file
		            	String file_uri = mManager.getVisible(selected_position).file_uri;
		            	try{
			            	// The destination is the external storage root, "/", the alarms folder
			            	// name and the source name cut at its last '/', slash included. For
			            	// example "/mnt/sdcard/Music/song.mp3" becomes ".../Alarms/song.mp3".
			            	// A path with no '/' makes lastIndexOf return -1, so the whole path is
			            	// appended.
			            	String alarm_path = Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_ALARMS + file_uri.substring(file_uri.lastIndexOf('/'));
			            	SongListActivity.copyfile(file_uri, alarm_path);
			                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(alarm_path))));
							// mostro il toast message informativo relativo alla sveglia personalizzata
			        		Toast.makeText(getApplicationContext(), SongListActivity.this.getResources().getString(R.string.set_custom_alarm_modified), Toast.LENGTH_LONG).show();
		            	}
			    		catch(Exception e){
		            		e.printStackTrace();
		            		Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
		            	}
			    		confirmationDialog.dismiss();
		            }
		        });
				confirmationDialog.show();
			}
		}
		catch(Exception e){
			Toast msg = Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_LONG);
			msg.show();
			e.printStackTrace();
			return;
		}
	}
	  
	/**
	 * Copies in 1024-byte chunks. An existing destination file is overwritten. A missing file or
	 * folder, or a read or write error, is thrown to the caller.
	 */
	private static void copyfile(String srFile, String dtFile) throws IOException{
		InputStream in = null;
		OutputStream out = null;
		try{
		  File f1 = new File(srFile);
		  File f2 = new File(dtFile);
		  in = new FileInputStream(f1);

		  //For Overwrite the file.
		  out = new FileOutputStream(f2);

		  byte[] buf = new byte[1024];
		  int len;
	      // read returns -1 at end of file, which ends the loop. A 0 return would also stop it.
	      while ((len = in.read(buf)) > 0){
		    out.write(buf, 0, len);
		  }
		  System.out.println("File copied.");
		}
		catch(FileNotFoundException ex){
		  ex.printStackTrace();
		  System.out.println(ex.getMessage() + " in the specified directory.");
		  throw ex;
		}
		catch(IOException e){
			e.printStackTrace();
			System.out.println(e.getMessage());	
			throw e;
		}
		finally{
		  if(in != null) in.close();
		  if(out != null) out.close();
		}
	}

  @Override
  protected void onActivityResult(int reqCode, int resultCode, Intent data) {
      // Only RESULT_OK is handled, so a cancelled pick does nothing. reqCode is not checked, and
      // CONTACT_PICKER is the only request started here.
      if (resultCode == RESULT_OK) {
        // Stored in a field because the OK listener reads it later, at click time.
        selectedContactUri = data.getData();
		confirmationDialogText.setText(getResources().getString(R.string.contact_confirm));
		confirmationDialogOkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Uses the song at selected_position and the contact picked last. A null return
            	// means success.
            	String error_message = mManager.getVisible(selected_position).SetAsContactRingtone(selectedContactUri);
            	if(error_message == null)
					// mostro il toast message informativo relativo alla suoneria del contatto
            		Toast.makeText(getApplicationContext(), getResources().getString(R.string.contact_ringtone_modified), Toast.LENGTH_LONG).show();
				else
					Toast.makeText(getApplicationContext(), error_message, Toast.LENGTH_LONG).show();
	    		confirmationDialog.dismiss();
            }
        });
		confirmationDialog.show();
      }
  }
  
  /**
   * Lists the display names of contacts using the selected ringtone, or shows a short toast when
   * none match. The return value is always false.
   */
  public boolean ShowWhoHasThisRingtone() {
	  Resources res = getResources();
	  try{
          // Run query
          String[] projection = new String[] { ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.CUSTOM_RINGTONE };
	      // A contact's CUSTOM_RINGTONE may hold either the content URI or the plain file path, so
	      // both forms are matched. The values go through "?" arguments, so quotes in a path
	      // cannot break the query.
	      String selection = ContactsContract.Contacts.CUSTOM_RINGTONE + " == ? OR " +
	      		ContactsContract.Contacts.CUSTOM_RINGTONE + " == ?";
	      String[] selectionArgs = new String[] { String.valueOf(mManager.getVisible(selected_position).getContentUri()),
	      		String.valueOf(mManager.getVisible(selected_position).file_uri) };
	      Cursor contactCursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, projection,
	      		selection, selectionArgs, null);
	      ArrayList<String> contact_array_list = new ArrayList<String>();
	      if (contactCursor.moveToFirst()) {
	         do{
	        	 contact_array_list.add(contactCursor.getString(0));
	         }
	         while(contactCursor.moveToNext());
	      }
	      contactCursor.close();
	      // se ho almento un contatto relativo a quella suoneria
	      // mostro i contatti all'utente
	      if(contact_array_list.size() != 0){
	      		// lista di stringhe per contenere temporaneamente la lista dei contatti 
	      		String[] contactList = new String[contact_array_list.size()];			    
	      		for(int i = 0; i < contactList.length; i++)
	      			contactList[i] = contact_array_list.get(i);
	      		final Dialog contactViewerDialog = new Dialog(SongListActivity.this);
	      		contactViewerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	      		contactViewerDialog.setCancelable(true);
	      		LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      		final View contactViewerDialogView = li.inflate(R.layout.selection_dialog, null);
	      		contactViewerDialog.setContentView(contactViewerDialogView);
	      		TextView contactViewerDialogTitle = (TextView) contactViewerDialogView
	      		        .findViewById(R.id.dialog_title);
	      		contactViewerDialogTitle.setText(getResources().getString(R.string.contact_list));
	      	    ListView contactViewerDialogListView = (ListView) contactViewerDialogView
	      	            .findViewById(R.id.dialog_choices);
	      	    contactViewerDialogListView
	      	            .setAdapter(new ArrayAdapter<String>(SongListActivity.this,
	      	                    android.R.layout.simple_list_item_1,
	      	                    android.R.id.text1, contactList));
	      	    contactViewerDialogListView
	      	            .setOnItemClickListener(new OnItemClickListener() {

	      	                @Override
	      	                public void onItemClick(AdapterView<?> parent, View view,
	      	                		int position, long id) {
	      	                	contactViewerDialog.dismiss();
	      	                }});
	      	    contactViewerDialog.show();
	      	}
		    else{
		    	// mostro un toast dicendo che non c'è nessuno
		    	Toast msg = Toast.makeText(getApplicationContext(), res.getString(R.string.no_one), Toast.LENGTH_SHORT);
        		msg.show();
		    }
      }
      catch(Exception e){
          Toast msg = Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG);
          msg.show();
          e.printStackTrace();
      }
	  return false;
  }  
  
  @Override
  public void onCreateContextMenu(ContextMenu menu, View view, ContextMenuInfo menuInfo){		
		super.onCreateContextMenu(menu, view, menuInfo);
		try{
	        // The cast holds because the menu is registered only on the ListView. Storing the
	        // position makes PlaySong act on the long-pressed row.
	        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
	        selected_position = info.position;
	        Resources res = getResources();
	        menu.setHeaderTitle(res.getString(R.string.options));
	        // Adds a single item with id 0 at order 0, so getItem(0) is that item.
	        menu.add(Menu.NONE, 0, Menu.NONE, res.getString(R.string.play));
	        menu.getItem(0).setOnMenuItemClickListener(new OnMenuItemClickListener() {
	            
	        	@Override
	                public boolean onMenuItemClick(MenuItem clickedItem) {
	        		PlaySong(clickedItem);
	                 return false;
	             }
	        });	
		}
		catch(Exception e){
			Toast msg = Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_LONG);
			msg.show();
			e.printStackTrace();
			return;
		}
	}	

	// avvia il lettore musicale del telefono
    // per riprodurre la suoneria selezionata
    public boolean PlaySong(MenuItem item){
    	try{
			// Opens the file with whatever app handles its MIME type. If no app handles it, the
			// exception message is shown in a toast.
			Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW);
			File file = new File(mManager.getVisible(selected_position).file_uri);
		    String mimetype = mManager.getVisible(selected_position).mimetype;
		    // ottengo l'URI del file e definisco il tipo di contenuto
		    myIntent.setDataAndType(Uri.fromFile(file), mimetype);
		     // avvio l'intent
		    startActivity(myIntent);
    	}
    	catch(Exception exception){
    		Toast.makeText(getApplicationContext(), exception.getMessage(), Toast.LENGTH_LONG).show(); 
    	}
		return false;
    }
	
    @Override
	public boolean onCreateOptionsMenu(Menu menu){
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}	
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
    	switch(item.getItemId()){
		case R.id.order_by_title:
        	mManager.orderByTitle();
			break;
		case R.id.order_by_artist:
			mManager.orderByArtist();
			break;
		default:
			break;
    	}
    	return true;
    }
    
    
    /**
     * Public with a single View parameter, the form a layout onClick attribute calls.
     */
    public void SelectOrder(View view) {
        orderSelectionDialog.show();
    }
    
    public void SelectFilter(View view) {
        categorySelectionDialog.show();
    }
    
    // quando il SongManager notifica un cambiamento
    // aggiorno l'adapter della lista
    private class MyDataSetObserver extends DataSetObserver {
        /**
         * Refreshes the list whenever the SongManager reports a change. Invalidation is ignored.
         */
        @Override
    	public void onChanged() {
            mAdapter.notifyDataSetChanged();
    	}
        
    	@Override
    	public void onInvalidated() {
    	}
	}
}
