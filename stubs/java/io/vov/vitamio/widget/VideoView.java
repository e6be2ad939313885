/*
 * Stand-in for Vitamio's VideoView, the engine's renderer: a plain SurfaceView that takes the
 * player, quality and layout mode and draws no video.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView {

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDisplay(MediaPlayer mediaPlayer, Context context) {
	}

	public void setVideoQuality(int quality) {
	}

	public void setVideoLayout(int layout) {
	}
}
