/*
 * Stand-in for Vitamio's VideoView, the engine's renderer: a plain SurfaceView that keeps the
 * player, quality and layout mode it is given and draws no video.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView {

	private MediaPlayer mediaPlayer;
	private int videoQuality;
	private int videoLayout;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDisplay(MediaPlayer mediaPlayer, Context context) {
		this.mediaPlayer = mediaPlayer;
	}

	public void setVideoQuality(int quality) {
		videoQuality = quality;
	}

	public void setVideoLayout(int layout) {
		videoLayout = layout;
	}
}
