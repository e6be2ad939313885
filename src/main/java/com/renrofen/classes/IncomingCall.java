/*
 * Pauses the shared player when the phone-state broadcast reports ringing or an off-hook call. Any
 * other state, a missing extra or no player yet leaves playback alone, and nothing here resumes
 * it.
 */
package com.renrofen.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.renrofen.services.MediaPlayerService;

/**
 * Pauses the shared player while a call rings or is answered.
 */
public class IncomingCall extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		if ((TelephonyManager.EXTRA_STATE_RINGING.equals(state)
				|| TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state))
				&& MediaPlayerService.myMediaPlayer != null)
			MediaPlayerService.myMediaPlayer.pause();
	}
}
