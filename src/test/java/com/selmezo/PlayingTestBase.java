/*
 * Drives the app under Robolectric the way a user reaches playback. Each test gets a fresh local
 * channel server. The start activity leads to the channel grid, a tap on a grid cell starts the
 * player activity, and the media service the player asked for is built and handed its first start
 * command. The player controller and the service are kept in fields, so subclasses can click
 * player buttons, read the service's foreground notification and pass on later service commands.
 * play must run before click, playingChannel or deliverServiceCommand, because those read the
 * fields play fills.
 */
package com.selmezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.renrofen.services.MediaPlayerService;
import com.on.live.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubhost.AppStart;
import stubhost.ChannelServer;

/** Plays a channel as a user would: from the start, through the grid, into the player. */
public abstract class PlayingTestBase {

	ChannelServer server;
	ActivityController<PlayerActivity> player;
	MediaPlayerService service;

	@Before
	public void startServer() throws Exception {
		// MediaPlayerService keeps its player and popup mode in static fields, so they are cleared
		// before each test to stop one test's player from reaching the next.
		MediaPlayerService.myMediaPlayer = null;
		MediaPlayerService.isPlayOnPopup = false;
		// Port 0 lets the system pick a free port; AppStart.prepareDevice tells the app the
		// resulting address.
		server = new ChannelServer(0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls for up to 20 s. Each pass sleeps 20 ms so background threads such as the player's
		// stream fetch can finish, then idles the main looper so their posted callbacks run, and
		// only then checks the condition; the assert fails the test once the deadline has passed.
		long end = System.currentTimeMillis() + 20000;
		do {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		} while (!condition.call());
	}

	/** From the start through the grid: a tap on the channel at this position of the grid. */
	void play(int position) throws Exception {
		Intent gridIntent = AppStart.startToGrid(server);
		GridViewExampleActivity grid = Robolectric.buildActivity(GridViewExampleActivity.class, gridIntent)
				.setup().get();
		shadowOf((GridView) grid.findViewById(R.id.gridViewChannels)).performItemClick(position);
		// The grid starts the player for a result, so the intent comes from the grid's
		// started-for-result queue, not the plain started-activity queue.
		player = Robolectric.buildActivity(PlayerActivity.class,
				shadowOf(grid).getNextStartedActivityForResult().intent).setup();
		// Robolectric only records startService calls, so the service is built by hand from the
		// intent the player sent and given start id 1.
		Intent serviceIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		service = Robolectric.buildService(MediaPlayerService.class, serviceIntent).create()
				.startCommand(0, 1).get();
	}

	String playingChannel() {
		// Requires that the service has already called startForeground, since the channel name is
		// the title of its last foreground notification.
		Notification notification = shadowOf(service).getLastForegroundNotification();
		return notification.extras.getString(Notification.EXTRA_TITLE);
	}

	/** The host hands the service what the app started it with. */
	void deliverServiceCommand() {
		Intent command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Start id 2 follows the first command delivered in play; the check makes sure the next
		// queued start was aimed at the media service.
		assertEquals(MediaPlayerService.class.getName(), command.getComponent().getClassName());
		service.onStartCommand(command, 0, 2);
	}

	void click(int id) {
		player.get().findViewById(id).performClick();
	}

}
