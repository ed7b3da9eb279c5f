/*
 * Restarts the app in one static call: the launch intent starts in a fresh task, then the current
 * process ends.
 */
package com.lansavo.nshengyibao.util;

import android.content.Context;
import android.content.Intent;

public class ProcessPhoenix {
	/**
	 * Restarts the app: its launch activity starts in a new, cleared task, then this process ends.
	 */
	public static void triggerRebirth(Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
		// The kill must come after startActivity, or the intent would never be sent.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
