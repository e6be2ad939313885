/*
 * An activity that adds nothing beyond what Activity provides.
 */
package io.vov.vitamio;

import android.app.Activity;

public class MainActivity extends Activity {
}
