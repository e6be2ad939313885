/*
 * Opens the grid screen with the intent that AppStart.startToGrid builds from a fresh
 * ChannelServer, which is stopped after each test. The tests check channel names, flags and icon
 * loading, country and name filtering, the player launch, and the error text for a body that isn't
 * channel JSON.
 */
package com.selmezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrofen.classes.Channel;
import com.renrofen.classes.MyStrings;
import com.on.live.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubhost.AppStart;
import stubhost.ChannelServer;

@RunWith(RobolectricTestRunner.class)
public class GridViewExampleActivityTest {

	private ChannelServer server;
	private Intent gridIntent;

	@Before
	public void startToGrid() throws Exception {
		server = new ChannelServer(0);
		gridIntent = AppStart.startToGrid(server);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private GridViewExampleActivity open(Intent intent) {
		// Runs the activity through create, start and resume with the given intent.
		return Robolectric.buildActivity(GridViewExampleActivity.class, intent).setup().get();
	}

	/**
	 * Lists the names the adapter currently holds, so filtered results compare as one string.
	 */
	private static String names(GridView grid) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			names.append(((Channel) grid.getAdapter().getItem(i)).getName()).append(';');
		return names.toString();
	}

	@Test
	public void showsEveryChannelWithItsFlagAndIconImage() throws Exception {
		// Renaming the fr country id leaves Cinema Trois with an unknown country, and the test
		// expects its row to show the all-countries flag.
		gridIntent.putExtra(MyStrings.CHANNEL_JSON,
				gridIntent.getStringExtra(MyStrings.CHANNEL_JSON).replace("\"fr\"", "\"xx\""));
		GridView grid = (GridView) open(gridIntent).findViewById(R.id.gridViewChannels);
		// Icons load on ImageLoader's worker threads, so the test waits until rows exist and the
		// first icon has a drawable.
		PlayingTestBase.waitFor(() -> grid.getChildCount() > 2 && ((ImageView) grid.getChildAt(0)
				.findViewById(R.id.imageViewChannelIcon)).getDrawable() != null);

		assertEquals("News One;Sport Two;Cinema Trois;Musique;Kino Funf;", names(grid));
		View news = grid.getChildAt(0);
		assertEquals("News One", ((TextView) news.findViewById(R.id.textViewTitle)).getText().toString());
		assertEquals(R.drawable.unitedstatesofamerica, shadowOf(((ImageView) news
				.findViewById(R.id.imageViewFlagIcon)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.ic_allcountry, shadowOf(((ImageView) grid.getChildAt(2)
				.findViewById(R.id.imageViewFlagIcon)).getDrawable()).getCreatedFromResId());
		ImageView icon = (ImageView) news.findViewById(R.id.imageViewChannelIcon);
		// A drawable 96 wide is the served image decoded, and a non-empty cache folder shows the
		// disk copy was written.
		assertEquals(96, icon.getDrawable().getIntrinsicWidth());
		File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), MyStrings.CACHE_FOLDER);
		assertTrue(cache.list().length > 0);
	}

	@Test
	public void aCountryTapFiltersTheGridAndAllShowsEveryChannel() throws Exception {
		GridViewExampleActivity activity = open(gridIntent);
		GridView grid = (GridView) activity.findViewById(R.id.gridViewChannels);
		ListView countries = (ListView) activity.findViewById(R.id.listViewCountries);
		// Four rows means All plus three countries. France is found by title, so row order isn't
		// assumed.
		PlayingTestBase.waitFor(() -> countries.getChildCount() == 4);
		int france = -1;
		for (int i = 0; i < countries.getChildCount(); i++)
			if (((TextView) countries.getChildAt(i).findViewById(R.id.title)).getText().equals("France"))
				france = i;
		assertEquals("All", ((TextView) countries.getChildAt(0).findViewById(R.id.title)).getText());
		assertEquals("5 channels", ((TextView) countries.getChildAt(0).findViewById(R.id.subtitle)).getText());
		assertEquals("2 channels", ((TextView) countries.getChildAt(france).findViewById(R.id.subtitle)).getText());

		shadowOf(countries).performItemClick(france);
		PlayingTestBase.waitFor(() -> grid.getAdapter().getCount() == 2);
		assertEquals("Cinema Trois;Musique;", names(grid));
		// The tapped row is painted holo_blue, and the All row keeps the normal list colour.
		assertEquals(activity.getColor(R.color.holo_blue),
				((ColorDrawable) countries.getChildAt(france).getBackground()).getColor());
		assertEquals(activity.getColor(R.color.listview_color),
				((ColorDrawable) countries.getChildAt(0).getBackground()).getColor());

		// Tapping the grid starts PlayerActivity for a result, and the started intent is read back
		// without running it.
		shadowOf(grid).performItemClick(0);
		Intent player = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
		// The first of the two filtered channels is index 2 in the full list, and that is what the
		// player receives.
		assertEquals(2L, player.getLongExtra(MyStrings.CURRENT_INDEX, -1));

		shadowOf(countries).performItemClick(0);
		// Tapping All brings back all five channels.
		PlayingTestBase.waitFor(() -> grid.getAdapter().getCount() == 5);
	}

	@Test
	public void typedTextFiltersTheGridByName() throws Exception {
		GridViewExampleActivity activity = open(gridIntent);
		GridView grid = (GridView) activity.findViewById(R.id.gridViewChannels);
		((EditText) activity.findViewById(R.id.editTextSearch)).setText("SPORT");
		// Upper-case SPORT still matches, so the name filter ignores case.
		PlayingTestBase.waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals("Sport Two;", names(grid));
	}

	@Test
	public void unparseableJsonShowsTheServerErrorInsteadOfAGrid() {
		GridViewExampleActivity activity = open(new Intent(RuntimeEnvironment.getApplication(),
				GridViewExampleActivity.class).putExtra(MyStrings.CHANNEL_JSON, "<html>502</html>"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewServerError).getVisibility());
		assertNull(((GridView) activity.findViewById(R.id.gridViewChannels)).getAdapter());
	}
}
