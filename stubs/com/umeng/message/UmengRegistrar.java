/*
 * Stand-in for the push SDK's registration (stubs/): no push server registers this device here,
 * so it holds no registration id.
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
	public static String getRegistrationId(Context context) {
		// Always empty, unlike the push SDK, which gives the device token once registered.
		return "";
	}
}
