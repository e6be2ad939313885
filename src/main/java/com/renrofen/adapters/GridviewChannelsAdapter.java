/*
 * Adapts an array of channels for a grid, showing each channel's name, a country flag and a lazily
 * loaded icon. It keeps the full array and a current view of it. getCount, getItem and getView
 * read only the current array. The two filters from getFilter search the full array and publish
 * their result as the new current array. Item ids are a channel's position in the full array, so
 * they do not change with the active filter.
 */
package com.renrofen.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrofen.classes.Channel;
import com.renrofen.classes.Icons;
import com.renrofen.lazyloader.ImageLoader;
import com.on.live.R;

import java.util.ArrayList;
import java.util.List;

public class GridviewChannelsAdapter extends ArrayAdapter<Channel> implements Filterable {
	/**
	 * Full unfiltered array, which filters read from; nothing here reassigns it after
	 * construction.
	 */
	private Channel[] channels_all;
	/**
	 * What the grid shows. It starts as the same array as channels_all and is replaced by each
	 * published filter result.
	 */
	private Channel[] channels_current;
	private ImageLoader imageLoader;
	private Activity activity;
	private Icons flags = new Icons();

	public GridviewChannelsAdapter(Activity act, int resource,
			Channel[] aChannels) {
		// The base ArrayAdapter gets no items; counts and items come from the overrides below
		// instead.
		super(act, resource);
		channels_all = aChannels;
		channels_current = aChannels;
		activity = act;
		imageLoader = new ImageLoader(act);
	}

	@Override
	public int getCount() {
		return channels_current.length;
	}

	@Override
	public Channel getItem(int aPosition) {
		return channels_current[aPosition];
	}

	@Override
	public long getItemId(int aPosition) {
		// Example: if the name filter leaves only the channel at full index 7, position 0 gets id
		// 7.
		return getIndex(channels_current[aPosition]);
	}

	// Position of the channel in the unfiltered list, 0 if not found
	private int getIndex(Channel aChannel) {
		int len = channels_all.length;
		// Channels match on name and country id together, so the same name in two countries gives
		// two different ids.
		for (int i = 0; i < len; i++)
			if (aChannel.getName().equals(channels_all[i].getName())
					&& aChannel.getCountry_id().equals(
							channels_all[i].getCountry_id()))
				return i;
		return 0;
	}

	public static class ViewHolder {
		public TextView txtViewTitle;
		public ImageView imgViewFlag, imgChannelIcon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view;
		LayoutInflater inflator = activity.getLayoutInflater();

		// A new cell is inflated and its child views are looked up once, then cached in the tag;
		// recycled cells reuse the cached holder.
		if (convertView == null){
			view = new ViewHolder();
			convertView = inflator.inflate(R.layout.channel_item, null);
			view.txtViewTitle = (TextView) convertView
					.findViewById(R.id.textViewTitle);
			view.imgViewFlag = (ImageView) convertView
					.findViewById(R.id.imageViewFlagIcon);
			view.imgChannelIcon = (ImageView) convertView
					.findViewById(R.id.imageViewChannelIcon);
			convertView.setTag(view);
		} else
			view = (ViewHolder) convertView.getTag();

		view.txtViewTitle.setText(channels_current[position].getName());
		view.txtViewTitle.setSelected(true);
		view.imgViewFlag.setImageResource(flags.getFlag(channels_current[position]
				.getCountry_id()));
		// The icon is fetched by URL through ImageLoader rather than set here directly.
		imageLoader.DisplayImage(channels_current[position]
				.getImage_url(),view.imgChannelIcon);
		return convertView;
	}

	/**
	 * Passing true gives a filter on exact country id, false a filter on a substring of the
	 * channel name; both compare lower-cased text.
	 */
	public Filter getFilter(boolean isForCountryFilter) {
		return isForCountryFilter ? new Filter() {

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {

				Log.d("Adapter", "**** PUBLISHING RESULTS for: " + constraint);
				// Runs after performFiltering; the result replaces the shown array and tells the
				// grid to redraw.
				channels_current = (Channel[]) results.values;
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				Log.d("Adapter", "**** PERFORM FILTERING for: " + constraint);
				FilterResults results = new FilterResults();
				results.values = getFilteredResults(constraint);
				return results;
			}

			private Channel[] getFilteredResults(CharSequence constraint) {
				List<Channel> newChannelList = new ArrayList<Channel>();

				String constraintString = constraint.toString().toLowerCase();

				// The id "all", in any letter case, means no filtering and returns the full array
				// itself; a country with no channels gives an empty array.
				if (!constraintString.equals("all")) {
					String countryId;

					for (int i = 0; i < channels_all.length; i++) {
						countryId = channels_all[i].getCountry_id().toLowerCase();
						if (countryId.equals(constraintString))
							newChannelList.add(channels_all[i]);
					}

				} else
					return channels_all;
				Channel[] channels_filtered = newChannelList
						.toArray(new Channel[newChannelList.size()]);
				return channels_filtered;
			}

		} : new Filter() {

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {

				Log.d("Adapter", "**** PUBLISHING RESULTS for: " + constraint);
				channels_current = (Channel[]) results.values;
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				Log.d("Adapter", "**** PERFORM FILTERING for: " + constraint);
				FilterResults results = new FilterResults();
				results.values = getFilteredResults(constraint);
				return results;
			}

			private Channel[] getFilteredResults(CharSequence constraint) {
				List<Channel> newChannelList = new ArrayList<Channel>();

				String constraintString = constraint.toString().toLowerCase();

				String channelName;

				for (int i = 0; i < channels_all.length; i++) {
					channelName = channels_all[i].getName().toLowerCase();
					// Example: "news" matches "World News"; an empty constraint matches every
					// channel.
					if (channelName.contains(constraintString))
						newChannelList.add(channels_all[i]);
				}

				Channel[] channels_filtered = newChannelList
						.toArray(new Channel[newChannelList.size()]);
				return channels_filtered;
			}

		};

	}
}
