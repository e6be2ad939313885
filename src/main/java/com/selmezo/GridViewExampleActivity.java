/*
 * Builds the channel grid, the country list and the search box over the shared channel list in
 * MediaPlayerService. The JSON extra, when present, is parsed into that list. If parsing fails or
 * no list exists, only the server error text is shown and no adapter is set. Country taps and
 * typed text each apply a different filter of the grid adapter, and a grid tap opens
 * PlayerActivity for the chosen channel.
 */
package com.selmezo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.renrofen.adapters.GridviewChannelsAdapter;
import com.renrofen.adapters.MenuListAdapter;
import com.renrofen.classes.Country;
import com.renrofen.classes.MyStrings;
import com.renrofen.classes.Parser;
import com.renrofen.services.MediaPlayerService;
import com.on.live.R;

/**
 * Channel grid with the country list and the name search. It parses the channel JSON from the
 * start screen and hands the channels to MediaPlayerService.
 */
public class GridViewExampleActivity extends Activity {

	private GridviewChannelsAdapter gridAdapter;
	private MenuListAdapter menuAdapter;
	private ListView listViewCountries;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid_view_example);

		// Without the extra, the list MediaPlayerService already holds is used as it is.
		String json = getIntent().getStringExtra(MyStrings.CHANNEL_JSON);
		if (json != null) {
			try {
				MediaPlayerService.channels = new Parser(this).getChannels(json);
			} catch (Exception e) {
				e.printStackTrace();
				MediaPlayerService.channels = null;
			}
		}
		if (MediaPlayerService.channels == null) {
			findViewById(R.id.textViewServerError).setVisibility(View.VISIBLE);
			// Returning here leaves the grid without an adapter, and none of the listeners below
			// that use the adapters are set.
			return;
		}

		GridView gridView = (GridView) findViewById(R.id.gridViewChannels);
		gridAdapter = new GridviewChannelsAdapter(this, R.layout.channel_item,
				MediaPlayerService.channels);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(GridViewExampleActivity.this, PlayerActivity.class);
				// The item id is sent, not the position: the test taps the first row of the France
				// filter and gets index 2, that channel's place in the full list.
				intent.putExtra(MyStrings.CURRENT_INDEX, id);
				startActivityForResult(intent, MyStrings.PLAYER_ACTIVITY_REQUEST_CODE);
			}
		});

		listViewCountries = (ListView) findViewById(R.id.listViewCountries);
		listViewCountries.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		menuAdapter = new MenuListAdapter(this, MediaPlayerService.channels, listViewCountries);
		listViewCountries.setAdapter(menuAdapter);
		listViewCountries.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listViewCountries.setItemChecked(position, true);
				// The row is checked and the list redrawn first, so the highlight moves to the
				// tapped country before the grid is filtered by its id.
				menuAdapter.notifyDataSetChanged();
				gridAdapter.getFilter(true).filter(
						((Country) menuAdapter.getItem(position)).getCountry_id());
			}
		});

		((EditText) findViewById(R.id.editTextSearch)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each change refilters by name; the test finds Sport Two by typing SPORT.
				gridAdapter.getFilter(false).filter(s);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Back from the popup's maximize: the full player takes playback over at once.
		if (getIntent().getBooleanExtra(MyStrings.IS_POPUP, false)) {
			Intent intent = new Intent(this, PlayerActivity.class);
			intent.putExtra(MyStrings.IS_POPUP, true);
			startActivityForResult(intent, MyStrings.PLAYER_ACTIVITY_REQUEST_CODE);
		}
	}
}
