/*
 * Tests the popup player end to end. A channel is played through PlayingTestBase and moved into
 * the floating window with the player's popup button. The popup's buttons, resize corner and
 * maximize path are then driven while the media service's static player is checked. Robolectric
 * only queues startService intents, so the tests build the PopupWindow service themselves and hand
 * each queued command to the popup or the media service in the order the app sent them.
 */
package com.selmezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.renrofen.services.MediaPlayerService;
import com.renrofen.services.PopupWindow;
import com.on.live.R;

import io.vov.vitamio.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wei.mark.standout.ui.Window;

@RunWith(RobolectricTestRunner.class)
public class PopupWindowTest extends PlayingTestBase {

	/**
	 * The shared application, whose shadow holds the queues of started and stopped services that
	 * these tests read.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private PopupWindow popup;

	/** Plays a channel, then moves it to the popup with the player's popup button. */
	private Window playInPopup(int position) throws Exception {
		play(position);
		// The popup button is pressed only after playback has begun: the player opens its stream
		// on a background thread and reports prepared on the main looper.
		waitFor(() -> MediaPlayerService.myMediaPlayer.isPlaying());
		click(R.id.imageViewPopupWindow);
		// Moving to the popup finishes the player activity. The test then takes its controller
		// through pause, stop and destroy as the system would, so the activity's teardown runs
		// before the popup service starts.
		assertTrue(player.get().isFinishing());
		player.pause().stop().destroy();
		popup = Robolectric.buildService(PopupWindow.class).create().get();
		// The popup's queued start intent is delivered with start id 1, which opens window 0, the
		// one the app shows.
		popup.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
		return popup.getWindow(0);
	}

	/** The host hands each service the commands the app started it with. */
	private void deliverCommands() {
		// Drains the queue in send order. Intents aimed at PopupWindow go to the popup and all
		// others go to the media service, each with start id 2; the loop ends at the first null.
		for (Intent command; (command = shadowOf(app).getNextStartedService()) != null;)
			if (command.getComponent().getClassName().equals(PopupWindow.class.getName()))
				popup.onStartCommand(command, 0, 2);
			else
				service.onStartCommand(command, 0, 2);
	}

	@Test
	public void playbackGoesOnInThePopupWhoseControlsAct() throws Exception {
		Window window = playInPopup(2);
		// With no saved size, the popup opens at 160 by 106.
		assertEquals(160, window.getLayoutParams().width);
		assertEquals(106, window.getLayoutParams().height);
		assertTrue(MediaPlayerService.myMediaPlayer.isPlaying());
		// No service has been stopped, because the media service keeps playing while the popup
		// takes over.
		assertNull(shadowOf(app).getNextStoppedService());

		window.findViewById(R.id.imageViewPlayPause).performClick();
		// The state flips right after the click, before any queued command is delivered.
		assertFalse(MediaPlayerService.myMediaPlayer.isPlaying());
		window.findViewById(R.id.imageViewPlayPause).performClick();
		assertTrue(MediaPlayerService.myMediaPlayer.isPlaying());

		window.findViewById(R.id.imageViewNext).performClick();
		deliverCommands();
		// Next moves to the channel the test expects to be "Musique", whose stream cannot be
		// opened. The not-available layout appears once the player reports the failure, and the
		// buffering bar stays visible.
		waitFor(() -> window.findViewById(R.id.relativeLayoutNotAvailable).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, window.findViewById(R.id.progressBarVideoBuffering).getVisibility());
		assertEquals("Musique", playingChannel());

		window.findViewById(R.id.imageViewPrev).performClick();
		deliverCommands();
		// Prev returns to the earlier channel. The not-available layout is hidden as soon as the
		// commands are delivered, but the buffering bar goes away only once playback starts.
		assertEquals(View.GONE, window.findViewById(R.id.relativeLayoutNotAvailable).getVisibility());
		waitFor(() -> MediaPlayerService.myMediaPlayer.isPlaying());
		assertEquals(View.GONE, window.findViewById(R.id.progressBarVideoBuffering).getVisibility());

		window.findViewById(R.id.imageViewMinimize).performClick();
		deliverCommands();
		// Minimize closes only the window: playback continues, popup mode is cleared and the popup
		// service stops itself.
		assertNull(popup.getWindow(0));
		assertFalse(MediaPlayerService.isPlayOnPopup);
		assertTrue(MediaPlayerService.myMediaPlayer.isPlaying());
		assertTrue(shadowOf(popup).isStoppedBySelf());
		// Robolectric does not destroy a service that stopped itself, so onDestroy is run by hand;
		// afterwards no receiver for "com.on.line" may remain.
		popup.onDestroy();
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("com.on.line")));
	}

	@Test
	public void maximizeBringsTheFullPlayerBackWithTheSameChannel() throws Exception {
		Window window = playInPopup(2);
		window.findViewById(R.id.imageViewMaximize).performClick();
		deliverCommands();
		assertNull(popup.getWindow(0));

		// Maximize makes the app start the grid activity again, and the grid in turn starts the
		// full player for a result.
		Intent grid = shadowOf(app).getNextStartedActivity();
		GridViewExampleActivity gridActivity = Robolectric.buildActivity(GridViewExampleActivity.class, grid)
				.setup().get();
		Intent full = shadowOf(gridActivity).getNextStartedActivityForResult().intent;
		assertEquals(PlayerActivity.class.getName(), full.getComponent().getClassName());
		Robolectric.buildActivity(PlayerActivity.class, full).setup();
		deliverCommands();
		assertFalse(MediaPlayerService.isPlayOnPopup);
		assertTrue(MediaPlayerService.myMediaPlayer.isPlaying());
		// After the full player's commands are delivered, the channel from grid position 2,
		// "Cinema Trois", is still playing outside popup mode.
		assertEquals("Cinema Trois", playingChannel());
	}

	@Test
	public void closeStopsPlayback() throws Exception {
		Window window = playInPopup(0);
		window.findViewById(R.id.imageViewCloseWindow).performClick();
		deliverCommands();
		assertNull(popup.getWindow(0));
		// Close stops the media service through stopService, so it appears in the stopped-service
		// queue.
		assertEquals(MediaPlayerService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		MediaPlayer player = MediaPlayerService.myMediaPlayer;
		service.onDestroy();
		assertNull(MediaPlayerService.myMediaPlayer);
		// The player throws on isPlaying once released, so this proves onDestroy released the old
		// player and did not just drop the static reference.
		assertThrows(IllegalStateException.class, player::isPlaying);
	}

	private void drag(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, and meta state is 0. The looper is idled after
		// each event so that any work the event posts runs before the next one.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Once the window is laid out, drags its resize corner 40 px right and 30 px down. */
	private void dragTheCornerBy40And30(Window window) {
		// Idling first lets the window be measured and laid out before its corner is looked up and
		// touched.
		shadowOf(Looper.getMainLooper()).idle();
		View corner = window.findViewById(R.id.imageViewResizeCorner);
		drag(corner, MotionEvent.ACTION_DOWN, 5, 5);
		// The pointer moves from (5, 5) to (45, 35), a drag of 40 px right and 30 px down.
		drag(corner, MotionEvent.ACTION_MOVE, 45, 35);
		drag(corner, MotionEvent.ACTION_UP, 45, 35);
	}

	@Test
	public void draggingTheCornerResizesTheWindowAndTheNextPopupOpensAtThatSize() throws Exception {
		Window window = playInPopup(0);
		dragTheCornerBy40And30(window);
		// 160 + 40 = 200 wide and 106 + 30 = 136 high, and the new size is saved as "200x136"
		// under popupwidth.
		assertEquals(200, window.getWidth());
		assertEquals(136, window.getHeight());
		assertEquals("200x136", PreferenceManager.getDefaultSharedPreferences(app).getString("popupwidth", null));

		window.findViewById(R.id.imageViewMinimize).performClick();
		deliverCommands();
		// Minimize cleared popup mode, so it is set again here and the second show runs in popup
		// mode as the first did.
		MediaPlayerService.isPlayOnPopup = true;
		PopupWindow.show(app, PopupWindow.class, 0);
		deliverCommands();
		// The second window, again id 0, opens at the saved 200 by 136 instead of 160 by 106.
		assertEquals(200, popup.getWindow(0).getLayoutParams().width);
		assertEquals(136, popup.getWindow(0).getLayoutParams().height);
	}

	@Test
	public void theCornerResizesTheWindowBeforeAnyPlayerIsReady() {
		// No channel is played here, so MediaPlayerService.myMediaPlayer stays null as the base
		// setup left it, and the corner must still resize the window.
		popup = Robolectric.buildService(PopupWindow.class).create().get();
		PopupWindow.show(app, PopupWindow.class, 0);
		deliverCommands();
		Window window = popup.getWindow(0);
		dragTheCornerBy40And30(window);
		// 160 + 40 = 200, as when a player is running.
		assertEquals(200, window.getWidth());
	}
}
