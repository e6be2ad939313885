/*
 * Stand-in for Vitamio's library set-up: the stand-in engine has no native libraries to unpack.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

	public static boolean initialize(Context context) {
		return true;
	}
}
