/*
 * Stand-in for Vitamio's log helper: hands on to android.util.Log.
 */
package io.vov.utils;

public class Log {

	public static void e(String tag, String message) {
		android.util.Log.e(tag, message);
	}
}
