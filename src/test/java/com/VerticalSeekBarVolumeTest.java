/*
 * Drags a 40 by 300 bar with no padding and max 100 from bottom to top, checking the music stream
 * volume and the listener calls. Volume follows progress as a share of the stream maximum: 50 of
 * 100 gives 7 of 15. After the maximum is raised to 30, the same middle touch gives 15.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VerticalSeekBarVolumeTest {

	private void touch(VerticalSeekBarVolume bar, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// An x of 20 lies mid-width; only y decides progress.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 20, y, 0));
	}

	@Test
	public void draggingUpSetsTheMusicVolumeAndTellsTheListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		VerticalSeekBarVolume bar = new VerticalSeekBarVolume(activity);
		bar.setPadding(0, 0, 0, 0);
		bar.setMax(100);
		activity.setContentView(bar, new ViewGroup.LayoutParams(40, 300));
		// Running the main looper lays the bar out, so its height is 300 before any touch is
		// mapped.
		shadowOf(Looper.getMainLooper()).idle();
		final StringBuilder heard = new StringBuilder();
		bar.setOnSeekBarChangeListener(new VerticalSeekBarVolume.OnSeekBarChangeListener() {
			public void onProgressChanged(VerticalSeekBarVolume seekBar, int progress, boolean fromUser) {
				// A trailing question mark would mark a change not made by the user, so the
				// expected string also proves every change came from touch.
				heard.append(progress).append(fromUser ? " " : "? ");
			}

			public void onStartTrackingTouch(VerticalSeekBarVolume seekBar) {
				heard.append("start ");
			}

			public void onStopTrackingTouch(VerticalSeekBarVolume seekBar) {
				heard.append("stop");
			}
		});
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

		touch(bar, MotionEvent.ACTION_DOWN, 300);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		touch(bar, MotionEvent.ACTION_MOVE, 150);
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		touch(bar, MotionEvent.ACTION_UP, 0);
		assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("start 0 50 100 stop", heard.toString());

		shadowOf(audio).setStreamMaxVolume(30);
		touch(bar, MotionEvent.ACTION_DOWN, 150);
		assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		touch(bar, MotionEvent.ACTION_UP, 0);
		assertEquals(30, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
