package com.renrofen.classes;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import io.vov.vitamio.MediaPlayer;

/**
 * Pauses the player during calls and resumes it afterwards only if it was playing when the phone
 * rang.
 */
public class ListenCallState {

	private MediaPlayer mediaPlayer;
	private boolean isPlayed = false;
	private Context context;
	private TelephonyManager mgr;
	PhoneStateListener phoneStateListener = new PhoneStateListener() {
		public void onCallStateChanged(int state, String incomingNumber) {
			if (state == TelephonyManager.CALL_STATE_RINGING) {
				// Phone is ringing
				try {
					// If isPlaying throws, isPlayed keeps its earlier value.
					isPlayed = mediaPlayer.isPlaying();
				} catch (Exception e) {
					e.printStackTrace();
				}
				mediaPlayer.pause();
			} else if (state == TelephonyManager.CALL_STATE_IDLE) {
				// Phone idle. Start playing.
				if (isPlayed) {
					// Resuming depends only on isPlayed from the last ring, because off-hook never
					// updates it; it is cleared here so a later call without a ring resumes nothing.
					mediaPlayer.start();
				}
				isPlayed = false;
			} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
				// Phone is offhook.
				// Pause play
				mediaPlayer.pause();
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	};

	public ListenCallState(MediaPlayer mediaPlayer, Context context) {
		this.mediaPlayer = mediaPlayer;
		this.context = context;
		mgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Pass false to stop callbacks. Until then the listener keeps calling mediaPlayer on every
	 * call-state change.
	 */
	public void listenCall(boolean doListen) {
		if (doListen) {
			if (mgr != null) {
				mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
			}
		} else {
			if (mgr != null) {
				mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
			}
		}
	}

}
