/*
 * Drives PlayerActivity and MediaPlayerService through PlayingTestBase. Each test calls play with
 * an index into the test channel list, then inspects the activity, the service and the server's
 * error reports. The tests cover playback in the service, reports of dead stream urls, the
 * controls with wrap-around switching, scroll gestures for brightness and volume, tooltips, the
 * banner with its countdown, and pausing on calls.
 */
package com.selmezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrofen.classes.ToolTips;
import com.renrofen.services.MediaPlayerService;
import com.on.live.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest extends PlayingTestBase {

	@Test
	public void aTappedChannelPlaysInTheServiceWithItsNotification() throws Exception {
		play(2);
		waitFor(() -> MediaPlayerService.myMediaPlayer.isPlaying());
		// Index 2 of the list is Cinema Trois.
		assertEquals("Cinema Trois", playingChannel());
	}

	@Test
	public void aDeadUrlIsReportedAndTheNextUrlPlays() throws Exception {
		play(1);
		waitFor(() -> MediaPlayerService.myMediaPlayer.isPlaying());
		// The first url of Sport Two is reported as 201, and playback moves on to its next url.
		assertEquals("[201]", server.errorReports.toString());
		assertEquals("Sport Two", playingChannel());
	}

	@Test
	public void aChannelWithOnlyDeadUrlsShowsTheAlertAndOkClosesThePlayer() throws Exception {
		play(3);
		// Both of this channel's urls fail, so the test waits until the alert is up and both ids
		// are reported.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && server.errorReports.size() == 2);
		assertEquals("[401, 402]", server.errorReports.toString());
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the looper lets the finish triggered by the OK click take effect.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.get().isFinishing());
	}

	/**
	 * Compares icons by source resource id, taken from the image drawable when an ImageView has
	 * one and from the background otherwise.
	 */
	private int createdFrom(View view) {
		return shadowOf(view instanceof ImageView && ((ImageView) view).getDrawable() != null
				? ((ImageView) view).getDrawable() : view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void controlsPauseSwitchChannelsWithWrapGoFullScreenHideAndLeaveOnSecondBack()
			throws Exception {
		// Index 4 is the last channel, Kino Funf, so next wraps to News One and previous wraps
		// back.
		play(4);
		waitFor(() -> MediaPlayerService.myMediaPlayer.isPlaying());
		click(R.id.imageViewPlayPause);
		assertFalse(MediaPlayerService.myMediaPlayer.isPlaying());
		assertEquals(R.drawable.play_icon_bg, createdFrom(player.get().findViewById(R.id.imageViewPlayPause)));
		click(R.id.imageViewPlayPause);
		assertTrue(MediaPlayerService.myMediaPlayer.isPlaying());
		assertEquals(R.drawable.pause_icon_bg, createdFrom(player.get().findViewById(R.id.imageViewPlayPause)));

		click(R.id.imageViewNext);
		deliverServiceCommand();
		waitFor(() -> MediaPlayerService.myMediaPlayer.isPlaying());
		assertEquals("News One", playingChannel());
		click(R.id.imageViewPrev);
		deliverServiceCommand();
		waitFor(() -> MediaPlayerService.myMediaPlayer.isPlaying());
		assertEquals("Kino Funf", playingChannel());

		click(R.id.imageViewFullScreenOnOff);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.get().getRequestedOrientation());
		assertEquals(R.drawable.fullscreen_on_icon_bg,
				createdFrom(player.get().findViewById(R.id.imageViewFullScreenOnOff)));

		View controller = player.get().findViewById(R.id.videoviewcontroler);
		assertEquals(View.VISIBLE, controller.getVisibility());
		// Six idle seconds on the main looper are enough for the controller to hide itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(View.INVISIBLE, controller.getVisibility());

		// The foreground notification's tap intent leads back to the grid.
		Intent tap = shadowOf(shadowOf(service).getLastForegroundNotification().contentIntent).getSavedIntent();
		assertEquals(GridViewExampleActivity.class.getName(), tap.getComponent().getClassName());

		// The first back press keeps the player open; only the second finishes it.
		player.get().onBackPressed();
		assertFalse(player.get().isFinishing());
		player.get().onBackPressed();
		assertTrue(player.get().isFinishing());
		// Tearing the activity down stops MediaPlayerService.
		player.pause().stop().destroy();
		assertEquals(MediaPlayerService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStoppedService().getComponent().getClassName());
	}

	/**
	 * Simulates an upward drag at the given x. It goes down at y 300, makes ten moves from 280 to
	 * 100 in steps of 20, spaced 20 ms apart, and lifts at y 100 at 300 ms.
	 */
	private void scroll(float x) {
		long now = SystemClock.uptimeMillis();
		player.get().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 300, 0));
		for (int y = 280; y >= 100; y -= 20)
			player.get().dispatchTouchEvent(MotionEvent.obtain(now, now + 300 - y, MotionEvent.ACTION_MOVE, x, y, 0));
		player.get().dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, x, 100, 0));
	}

	@Test
	public void anUpwardScrollRaisesBrightnessOnTheLeftAndVolumeOnTheRight() throws Exception {
		play(0);
		View panel = player.get().findViewById(R.id.layoutVolumeBrightness);
		ImageView panelIcon = (ImageView) player.get().findViewById(R.id.imageViewIconForVolumBrightness);
		int width = player.get().getWindow().getDecorView().getWidth();

		// 102 is 0.4 of the 0 to 255 brightness scale, so a window brightness above 0.4 proves the
		// drag raised it.
		Settings.System.putInt(player.get().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
		// A quarter of the width lies in the left half, and three quarters lies in the right.
		scroll(width / 4);
		assertTrue(player.get().getWindow().getAttributes().screenBrightness > 0.4f);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(R.drawable.ic_brightness, createdFrom(panelIcon));

		AudioManager audio = (AudioManager) player.get().getSystemService(Context.AUDIO_SERVICE);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		scroll(width * 3 / 4);
		// This 200-pixel drag raises the music volume by two steps, and the panel shows the new
		// value.
		assertEquals(volume + 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(R.drawable.ic_volume, createdFrom(panelIcon));
		assertEquals(String.valueOf(volume + 2), ((TextView) player.get().findViewById(R.id.myImageViewText)).getText());
	}

	/**
	 * Finds a tooltip in the tooltip frame by its text, or returns null when none shows it.
	 */
	private TextView hint(String text) {
		ViewGroup hints = (ViewGroup) player.get().findViewById(R.id.activity_main_tooltipframelayout);
		for (int i = 0; i < hints.getChildCount(); i++)
			if (((TextView) hints.getChildAt(i)).getText().toString().equals(text))
				return (TextView) hints.getChildAt(i);
		return null;
	}

	@Test
	public void hintsShowWithTheControllerUntilTappedThenNeverAgain() throws Exception {
		play(0);
		waitFor(() -> MediaPlayerService.myMediaPlayer.isPlaying());
		assertNotNull(hint("Full screen"));
		assertNotNull(hint("Play in a floating window"));
		// Tapping the Next channel hint marks it as seen, so ToolTips no longer reports it
		// visible.
		hint("Next channel").performClick();
		deliverServiceCommand();
		assertFalse(new ToolTips(player.get()).isToolTipVisible("tooltipsnextchannel"));

		// After six idle seconds the controller and its hints are gone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(null, hint("Full screen"));
		assertEquals(null, hint("Next channel"));
		long now = SystemClock.uptimeMillis();
		// A tap at (160, 100) brings the controller back with the Full screen hint, but not the
		// dismissed Next channel one.
		player.get().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, 100, 0));
		player.get().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 160, 100, 0));
		assertEquals(View.VISIBLE, player.get().findViewById(R.id.videoviewcontroler).getVisibility());
		assertNotNull(hint("Full screen"));
		assertEquals(null, hint("Next channel"));
	}

	@Test
	public void theBannerLoadsCountsDownAndItsCloseButtonHidesIt() throws Exception {
		play(0);
		View banner = player.get().findViewById(R.id.adlayout);
		// The banner shows up with its timer visible, and after four idle seconds the close button
		// appears.
		waitFor(() -> banner.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, player.get().findViewById(R.id.textViewTimer).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(View.VISIBLE, player.get().findViewById(R.id.imageViewClose).getVisibility());
		// Closing hides the banner and stores 3 under admon_timeout_current_banner in the
		// mysharepreftv preferences.
		click(R.id.imageViewClose);
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(3, player.get().getSharedPreferences("mysharepreftv", Context.MODE_PRIVATE)
				.getLong("admon_timeout_current_banner", 0));
	}

	@Test
	public void aCallPausesPlaybackAndIdleResumesIt() throws Exception {
		play(0);
		waitFor(() -> MediaPlayerService.myMediaPlayer.isPlaying());
		Application app = RuntimeEnvironment.getApplication();
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing call state pauses playback, and a return to idle resumes it.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(MediaPlayerService.myMediaPlayer.isPlaying());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(MediaPlayerService.myMediaPlayer.isPlaying());

		// A phone-state broadcast with the off-hook extra, delivered by idling the looper, also
		// pauses playback.
		app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(MediaPlayerService.myMediaPlayer.isPlaying());
		// After that broadcast pause, an off-hook and then idle call state does not resume
		// playback.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(MediaPlayerService.myMediaPlayer.isPlaying());
	}
}
