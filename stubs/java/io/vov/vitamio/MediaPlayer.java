/*
 * Stand-in for Vitamio's MediaPlayer, a native player engine that is not served. It decodes
 * nothing: prepareAsync opens the data source off the main thread and reports onPrepared (with
 * a full buffer) on the main thread, or onError when the source cannot be opened. Asking a
 * released player whether it plays throws, as a released engine does.
 */
package io.vov.vitamio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class MediaPlayer {

	public static final int VIDEOQUALITY_HIGH = 16;
	public static final int MEDIA_ERROR_UNKNOWN = 1;

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnCompletionListener onCompletionListener;
	private OnErrorListener onErrorListener;
	private OnPreparedListener onPreparedListener;
	private OnBufferingUpdateListener onBufferingUpdateListener;
	private OnInfoListener onInfoListener;
	private String path;
	private boolean prepared;
	private boolean playing;
	private boolean released;
	/** Counts resets, so a source opened before a reset reports nothing. */
	private int generation;

	public MediaPlayer(Context context) {
	}

	/**
	 * The buffer size is ignored in this stub; Vitamio's player uses it to size its stream buffer.
	 */
	public void setBufferSize(long bufferSize) {
	}

	public void setDataSource(String path) throws IOException {
		this.path = path;
	}

	public void prepareAsync() {
		final String source = path;
		final int token = generation;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean opened = open(source);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (token != generation)
							return;
						if (!opened) {
							if (onErrorListener != null)
								onErrorListener.onError(MediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
							return;
						}
						prepared = true;
						if (onPreparedListener != null)
							onPreparedListener.onPrepared(MediaPlayer.this);
						if (onBufferingUpdateListener != null)
							onBufferingUpdateListener.onBufferingUpdate(MediaPlayer.this, 100);
					}
				});
			}
		}).start();
	}

	private static boolean open(String source) {
		try {
			URLConnection connection = new URL(source).openConnection();
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			InputStream in = connection.getInputStream();
			boolean hasData = in.read() != -1;
			in.close();
			return hasData;
		} catch (Exception e) {
			return false;
		}
	}

	public void start() {
		playing = prepared;
	}

	public void pause() {
		playing = false;
	}

	public void stop() {
		playing = false;
	}

	public void reset() {
		generation++;
		path = null;
		prepared = false;
		playing = false;
	}

	public void release() {
		reset();
		released = true;
	}

	public boolean isPlaying() {
		if (released)
			throw new IllegalStateException("released");
		return playing;
	}

	public boolean isBuffering() {
		return path != null && !prepared;
	}

	/**
	 * The completion listener is stored but never called here; Vitamio calls it when playback
	 * reaches the end.
	 */
	public void setOnCompletionListener(OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		onErrorListener = listener;
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		onBufferingUpdateListener = listener;
	}

	/**
	 * The info listener is stored but never called here; Vitamio reports events such as buffering
	 * start and end through it.
	 */
	public void setOnInfoListener(OnInfoListener listener) {
		onInfoListener = listener;
	}
}
