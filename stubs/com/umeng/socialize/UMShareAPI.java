/*
 * Stand-in for the share SDK's entry point (stubs/). A platform's client is installed when its
 * package is on the device; the WeChat account is the device's AccountManager account of type
 * com.tencent.mm. Nothing is fetched from a network.
 */
package com.umeng.socialize;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
	public static final int ACTION_AUTHORIZE = 0;
	public static final int ACTION_GET_PROFILE = 2;

	public static UMShareAPI get(Context context) {
		// A new object on each call, whereas the SDK's get returns one shared instance.
		return new UMShareAPI();
	}

	public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
		try {
			activity.getPackageManager().getPackageInfo(platform.clientPackage, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		answer(activity, platform, ACTION_AUTHORIZE, listener);
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		answer(activity, platform, ACTION_GET_PROFILE, listener);
	}

	private void answer(Activity activity, SHARE_MEDIA platform, int action, UMAuthListener listener) {
		// The SDK authorizes through the installed client; here the device's accounts answer at
		// once.
		Account[] accounts = AccountManager.get(activity).getAccountsByType(platform.clientPackage);
		if (accounts.length == 0) {
			listener.onError(platform, action, new Throwable("no " + platform + " account on this device"));
			return;
		}
		Map<String, String> data = new HashMap<String, String>();
		data.put("uid", accounts[0].name);
		if (action == ACTION_GET_PROFILE) {
			data.put("name", accounts[0].name);
		}
		listener.onComplete(platform, action, data);
	}
}
