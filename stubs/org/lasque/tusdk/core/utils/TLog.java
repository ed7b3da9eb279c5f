/*
 * Stand-in for the image SDK's log (stubs/): it logs through android.util.Log.
 */
package org.lasque.tusdk.core.utils;

import android.util.Log;

public class TLog {
	public static void d(String format, Object... args) {
		Log.d("TuSdk", String.format(format, args));
	}
}
