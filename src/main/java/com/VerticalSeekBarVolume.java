package com;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Toast;

public class VerticalSeekBarVolume extends AbsVerticalSeekBar {

	private OnSeekBarChangeListener mOnSeekBarChangeListener;
	private Context context;
	Activity activity;

	/**
	 * A callback that notifies clients when the progress level has been
	 * changed. This includes changes that were initiated by the user as well
	 * as changes that were initiated programmatically.
	 */
	public interface OnSeekBarChangeListener {

		/**
		 * Notification that the progress level has changed. Clients can use the
		 * fromUser parameter to distinguish user-initiated changes from those
		 * that occurred programmatically.
		 * 
		 * @param seekBar
		 *            The SeekBar whose progress has changed
		 * @param progress
		 *            The current progress level.
		 * @param fromUser
		 *            True if the progress change was initiated by the user.
		 */
		void onProgressChanged(VerticalSeekBarVolume seekBar, int progress,
				boolean fromUser);

		/**
		 * Notification that the user has started a touch gesture.
		 * 
		 * @param seekBar
		 *            The SeekBar in which the touch gesture began
		 */
		void onStartTrackingTouch(VerticalSeekBarVolume seekBar);

		/**
		 * Notification that the user has finished a touch gesture.
		 * 
		 * @param seekBar
		 *            The SeekBar in which the touch gesture began
		 */
		void onStopTrackingTouch(VerticalSeekBarVolume seekBar);
	}

	public VerticalSeekBarVolume(Context context) {
		this(context, null);
		this.context=context;
	}

	public VerticalSeekBarVolume(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.seekBarStyle);
		this.context=context;
	}

	public VerticalSeekBarVolume(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
	}

	/**
	 * Maps the bar's scale onto the music stream volume (0..maximum) and notifies
	 * the listener.
	 */
	@Override
	public void onProgressRefresh(float scale, boolean fromUser) {
		super.onProgressRefresh(scale, fromUser);
		// Requires the view to be created with an Activity context; any other Context makes this
		// cast throw ClassCastException on every refresh.
		activity = (Activity) context;
		AudioManager mAudioManager = (AudioManager) activity
				.getSystemService(Context.AUDIO_SERVICE);

		Log.e("VOLUME", scale + "" +mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Truncates toward zero onto the stream's 0..maximum range: with a maximum of 15, scale 0.5
		// gives 7, and only a scale of exactly 1.0 reaches 15.
		int volume =(int)(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)*scale);
		// Flags 0 change the volume silently, without showing the system volume panel.
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		Log.e("FLOT", ""+mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		if (mOnSeekBarChangeListener != null) {
			Toast.makeText(context, String.valueOf(scale), Toast.LENGTH_SHORT).show();
			// The listener receives the bar's progress, not the volume index.
			mOnSeekBarChangeListener.onProgressChanged(this, getProgress(),
					fromUser);
		}
	}

	/**
	 * Sets a listener to receive notifications of changes to the seekbar's
	 * progress level. Also provides notifications of when the user starts and
	 * stops a touch gesture within the seekbar.
	 * 
	 * @param l
	 *            Listener that will receive updates to the seekbar's progress
	 *            level.
	 * 
	 * @see VerticalSeekBarVolume.OnSeekBarChangeListener
	 */
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		// Passing null stops all three notifications; only one listener is kept, so a later call
		// replaces an earlier one.
		mOnSeekBarChangeListener = l;
	}

	@Override
	void onStartTrackingTouch() {
		if (mOnSeekBarChangeListener != null) {
			mOnSeekBarChangeListener.onStartTrackingTouch(this);
		}
	}

	@Override
	void onStopTrackingTouch() {
		if (mOnSeekBarChangeListener != null) {
			mOnSeekBarChangeListener.onStopTrackingTouch(this);
		}
	}

}
