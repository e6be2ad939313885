/*
 * Keeps a popup window size as one "WxH" string in the app's default shared preferences and parses
 * it back into integers. The constructor seeds that entry from the screen width. The getters fall
 * back to "600x500" when the entry is absent.
 */
package io.vov.vitamio;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

public class MyMemory {
	private SharedPreferences prefs;
	private String WIDTH = "popupwindowswidth";
	private String HEIGHT = "popupwindowsheight";

	public MyMemory(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int width = (metrics.widthPixels) / 2;
		// Seeds the entry only when it is absent, so a stored size survives later constructions.
		// For example, a 1080-pixel-wide screen gives 540, and 540*480/720 = 360, stored as
		// "540x360".
		if (!prefs.contains("popupwidth")) {
			prefs.edit()
					.putString("popupwidth", width + "x" + (width * 480 / 720))
					.commit();
		}

	}

	public int getPopupWindowsWidth() {
		return Integer.valueOf(prefs.getString("popupwidth", "600x500").split(
				"x")[0]);
	}

	/**
	 * Takes the part after the "x" in the same entry the width uses.
	 */
	public int getPopupWindowsHeight() {
		return Integer.valueOf(prefs.getString("popupwidth", "600x500").split(
				"x")[1]);
	}
}
