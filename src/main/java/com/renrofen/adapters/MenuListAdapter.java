/*
 * Builds the country list for a navigation drawer from an array of channels. The constructor
 * groups the channels into Country entries once, and getView renders each entry with its name,
 * channel count and flag. The row at the ListView's checked position gets a highlight colour, so
 * the list must be redrawn when the checked item changes.
 */
package com.renrofen.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrofen.classes.Channel;
import com.renrofen.classes.Country;
import com.renrofen.classes.Icons;
import com.on.live.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MenuListAdapter extends BaseAdapter {
	
    private Channel[] channels;
    private Context context;
    private LayoutInflater inflater;
    private Country[] countries;
    private Resources resources;
    private ListView listView;
    private Icons icons ;
    
    public MenuListAdapter(Context aContext,Channel[] aChannels,ListView aListView){
    	context=aContext;
    	channels=aChannels;
    	listView=aListView;
    	// Computed once here, so later changes to the channels array do not show up.
    	countries = getCountry(aChannels);
    	resources=context.getResources();
    	icons=new Icons();
    }
	@Override
	public int getCount() {
		return countries.length;
	}

	@Override
	public Object getItem(int position) {
		return countries[position];
	}

	@Override
	public long getItemId(int position) {
		  return position;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
         // Each call inflates a fresh row; convertView is never reused.
         inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         View v = inflater.inflate(R.layout.drawer_list_item, parent, false);
         TextView title = (TextView) v.findViewById(R.id.title);
         TextView subtitle = (TextView) v.findViewById(R.id.subtitle);
         ImageView icon = (ImageView) v.findViewById(R.id.icon);
         title.setText(countries[position].getCountry_name());
         subtitle.setText(countries[position].getNumberOfChannels() + " " +resources.getString(R.string.channels) );
         icon.setImageResource(icons.getFlag(countries[position].getCountry_id()));
         // Only the checked row gets the highlight colour; every other row gets the normal list
         // colour.
         if(listView.getCheckedItemPosition()==position)
        	 v.setBackgroundColor(resources.getColor(R.color.holo_blue));
         else v.setBackgroundColor(resources.getColor(R.color.listview_color));
         return v;
    }
	
	 // Builds the country list with an "All" entry first, counting channels per country
	 private Country[] getCountry(Channel[] aChannels){
		    Country myCountry;
		    int length=aChannels.length;
		    Map<String,Integer> myMap=new HashMap<String, Integer>();
		    Map<String,String> myMapCountryName=new HashMap<String, String>();
		    // One pass counts channels per country id; the stored name comes from the first
		    // channel seen with that id.
		    for(Channel ch:aChannels)
		    	if (myMap.containsKey(ch.getCountry_id()))
		    		myMap.put(ch.getCountry_id(), myMap.get(ch.getCountry_id())+1);
		    	else {
		    		 myMap.put(ch.getCountry_id(),1);
		    		 myMapCountryName.put(ch.getCountry_id(), ch.getCountry_name());
		    	}
		    Set<String> keys=myMap.keySet();
		    // One extra slot holds the "All" entry at index 0.
		    Country[] countries=new Country[keys.size()+1];
		    int i=0;
		    myCountry=new Country();
		    // The country filter in GridviewChannelsAdapter treats the id "all" as showing every
		    // channel, so this entry's count is the total.
		    myCountry.setCountry_id("all");
		    myCountry.setCountry_name("All");
		    myCountry.setNumberOfChannels(length);
		    countries[i++]=myCountry;
		    // The countries after "All" follow HashMap key order and are not sorted. Example: ids
		    // a, b, a give All(3) first, then a(2) and b(1) in either order.
		    for(String id:keys){
		    	 myCountry=new Country();
		    	 myCountry.setCountry_id(id);
		    	 myCountry.setCountry_name(myMapCountryName.get(id));
		    	 myCountry.setNumberOfChannels(myMap.get(id));
		    	 countries[i++]=myCountry;
		    }
		   
		    return countries;
	   }

}
