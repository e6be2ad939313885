/*
 * Remembers per-tooltip visibility as booleans in the "com.on.line" preferences file, keyed by
 * tooltip name.
 */
package com.renrofen.classes;

import android.content.Context;
import android.content.SharedPreferences;

public class ToolTips {

	private SharedPreferences sh;

	public ToolTips(Context context) {
		sh = context.getSharedPreferences("com.on.line",
				Context.MODE_PRIVATE);
	}

	public void setToolTipVisible(String toolTipName, boolean isVisible) {
		sh.edit().putBoolean(toolTipName, isVisible).commit();
	}

	public boolean isToolTipVisible(String toolTipName) {
		// Names never set read as true, so a tooltip shows until hidden.
		return sh.getBoolean(toolTipName, true);
	}
}
