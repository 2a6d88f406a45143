/*
 * Lists the device's contacts that have a phone number, sorted by name, and lets the user pick one
 * as the caller. loadContacts fills three parallel arrays from a contacts query: names, numbers
 * and selection flags. CustomList renders one row per name. Tapping a row flips its flag and calls
 * saveChosenContact, which stores the name, and the number stripped of spaces and plus signs,
 * under "name" and "number" in the "JzzFakeCall" preferences, then finishes. A Facebook banner ad
 * is loaded into banner_container and destroyed with the activity.
 */
package com.valrovio.fake.call.friends;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;

public class ContactsListActivity extends Activity {

	/**
	 * These are parallel arrays indexed by cursor row: the name, number and selection flag (0 or
	 * 1) of one contact share the same index.
	 */
	String nameCol[],numberId[];
	int indexCheckBox[];
	/**
	 * This is the write position used by loadContacts. It is never reset, so it assumes
	 * loadContacts runs once per instance.
	 */
	int index=0;
	ListView list;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
    private AdView adViewFacebookad;
      private NativeExpressAdView nativeExpressAdMob;
      private com.google.android.gms.ads.AdView  bannerAdMob;
      private VideoController mVideoController;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		setContentView(R.layout.contactslistactivity);		
		
		adViewFacebookad = new AdView(this,getResources().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);

		// Find the Ad Container
		LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);

		// Add the ad view to your activity layout
		adContainer.addView(adViewFacebookad);

		// Request an ad
		adViewFacebookad.loadAd();
		
		prefs = getSharedPreferences("JzzFakeCall", Context.MODE_PRIVATE);		
		
		// This must run before the adapter is built, because CustomList and its click handler read
		// the three arrays filled here.
		loadContacts();
		CustomList adapter = new CustomList(this, nameCol, numberId);		 
		list=(ListView)findViewById(R.id.listView1);
		list.setAdapter(adapter);		

		// Selection is handled by the listener on each row's text view in CustomList.getView, not
		// by this item listener.
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{}
		  });
		
		
	}
	@Override
	protected void onDestroy() {

		// Destroy the AdView.
			if (adViewFacebookad != null) {
			    adViewFacebookad.destroy();
			}

			super.onDestroy();
	}

	
	private void saveChosenContact() {	
		
		// Every flagged row writes over the same two keys, so the last flagged index wins; with
		// flags 0,1,0, contact 1 is saved. If no flag is set, nothing is saved and the list stays
		// open.
		for(int i = 0;i<indexCheckBox.length;i++)
		{
			if(indexCheckBox[i] == 1)
			{
				editor = prefs.edit();
				editor.putString("name", nameCol[i]);	
				// replaceAll takes a regex of one space and replace removes a literal plus, so
				// "+12 34 56" is stored as "123456".
				editor.putString("number", numberId[i].replaceAll(" ", "").replace("+", ""));	
				editor.apply();
				finish();
			}
		}
	}
		
	public class CustomList extends ArrayAdapter<String>{
		private final Activity context;
		private final String[] nameCol,numberId;
		
		@SuppressLint("InflateParams")
		public CustomList(Activity context, String[] nameCol, String [] numberId) {
			super(context, R.layout.contacts_rowactivity, nameCol);

			this.context = context;
			this.nameCol = nameCol;
			this.numberId = numberId;
		}
		@SuppressLint({"ViewHolder", "InflateParams"}) @Override 
		public View getView(final int position, View view, ViewGroup parent) {
			LayoutInflater inflater = context.getLayoutInflater();
			// A new row is inflated on every call and the recycled view is ignored, so each row
			// gets a listener bound to its own position.
			final View rowView = inflater.inflate(R.layout.contacts_rowactivity, null, true);

			final TextView txtTitle = (TextView) rowView.findViewById(R.id.textView1);
			
			if(indexCheckBox[position] == 0)
			{
				rowView.setBackgroundResource(R.color.white);
				txtTitle.setTextColor(Color.BLACK);
			}else	
			{
				rowView.setBackgroundResource(R.color.white);
				txtTitle.setTextColor(Color.BLACK);
			}		 		
			
			txtTitle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Tapping toggles the row's flag, and any exception is swallowed. A flag
						// set to 1 makes saveChosenContact save this contact and close the list.
						if(indexCheckBox[position] == 0)
						{
							indexCheckBox[position]=1;					
							rowView.setBackgroundResource(R.color.white);
							txtTitle.setTextColor(Color.BLACK);
						} else
						{
							indexCheckBox[position]=0;					
							rowView.setBackgroundResource(R.color.white);
							txtTitle.setTextColor(Color.BLACK);		
						}	
						saveChosenContact();
					} 
					catch (Exception e) {
						
					}
				}
			});			
				
			txtTitle.setText("   "+ nameCol[position]);
						
			return rowView;
		}
	}

	
	private void loadContacts() {	
		Cursor cursor = null;
        try {        	
        	// Phone.CONTENT_URI yields one row per phone number, so a contact with two numbers is
        	// listed twice; UPPER makes the name sort ignore case.
        	cursor = getContentResolver().query(Phone.CONTENT_URI,null, Phone.HAS_PHONE_NUMBER+ " = 1", null, "UPPER("+Phone.DISPLAY_NAME+") ASC");
			// All three arrays are sized to the row count, so index stays within bounds for every
			// row the loop reads.
			nameCol = new String[cursor.getCount()];
			numberId = new String[cursor.getCount()];
			indexCheckBox = new int[cursor.getCount()];
			
            int nameIdx = cursor.getColumnIndex(Phone.DISPLAY_NAME);
            int phoneNumberIdx = cursor.getColumnIndex(Phone.NUMBER);
             
            // On an empty result, the loop below fails at once and is only logged, leaving
            // zero-length arrays.
            cursor.moveToFirst();
			do {	
				indexCheckBox[index]= 0;
				nameCol[index] = cursor.getString(nameIdx);			
				numberId[index] = cursor.getString(phoneNumberIdx);			
				index++;
			} while (cursor.moveToNext());

			// On success the list gets its adapter here as well; onCreate then replaces it with an
			// equivalent one.
			CustomList adapter = new CustomList(this, nameCol, numberId);		 
			list=(ListView)findViewById(R.id.listView1);
			list.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }finally{
        	if (cursor != null) {
				cursor.close();
            }
        }

	}	

	
}
