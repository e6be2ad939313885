/*
 * Runs the start screen against a ChannelServer, with the device readied by
 * AppStart.prepareDevice. The tests cover the signed list request that leads to the grid, the
 * no-connection screen with tap to retry, and a failing server shown in red.
 */
package com.selmezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.on.live.R;

import java.util.Map;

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
public class MainStartActivityTest {

	private ChannelServer server;

	@Before
	public void startServer() throws Exception {
		server = new ChannelServer(0);
		AppStart.prepareDevice(server);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void requestsTheListSignedAndOpensTheGridWithTheServersJson() throws Exception {
		Robolectric.buildActivity(MainStartActivity.class).setup();
		// Waits, with a limit of 20000, for the activity the start screen launches next.
		Intent grid = AppStart.nextStartedActivity(20000);

		assertEquals(GridViewExampleActivity.class.getName(), grid.getComponent().getClassName());
		// The server's JSON, recognised here by one channel name, travels in the channeljson
		// extra.
		assertTrue(grid.getStringExtra("channeljson").contains("\"name\": \"Kino Funf\""));
		Map<String, String> request = server.listRequests.get(0);
		// The request carries the device id set up for the test, an index of at least twelve
		// digits, a 32-character lower-case hex hash, the type android and some lang value.
		assertEquals("356938035643809", request.get("imei"));
		assertTrue(request.get("index").matches("\\d{12,}"));
		assertTrue(request.get("hash").matches("[0-9a-f]{32}"));
		assertEquals("android", request.get("type"));
		assertNotNull(request.get("lang"));
	}

	@Test
	public void withoutConnectionShowsNoInternetAndATapChecksAgain() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored before the retry tap.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainStartActivity activity = Robolectric.buildActivity(MainStartActivity.class).setup().get();
		TextView progress = (TextView) activity.findViewById(R.id.textViewAboutProgress);
		PlayingTestBase.waitFor(() -> "No internet connection".equals(progress.getText().toString()));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imageViewNoInternet).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewTabToRetry).getVisibility());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		// With the network back, a tap on the layout hides the no-internet image at once, and the
		// grid start follows.
		activity.findViewById(R.id.main_layout).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.imageViewNoInternet).getVisibility());
		assertNotNull(AppStart.nextStartedActivity(20000));
	}

	@Test
	public void aServerFailureShowsTheServerErrorInRedWithTapToRetry() throws Exception {
		// Points MyRestClient at a path under the server that this test expects to answer with a
		// failure.
		System.setProperty("com.on.live.server", server.url() + "gone/");
		MainStartActivity activity = Robolectric.buildActivity(MainStartActivity.class).setup().get();
		TextView progress = (TextView) activity.findViewById(R.id.textViewAboutProgress);
		PlayingTestBase.waitFor(() -> "Server error".equals(progress.getText().toString()));
		assertEquals(Color.parseColor("#ff0000"), progress.getCurrentTextColor());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewTabToRetry).getVisibility());
		// A click listener on the layout shows that tap to retry is wired.
		assertTrue(activity.findViewById(R.id.main_layout).hasOnClickListeners());
	}
}
