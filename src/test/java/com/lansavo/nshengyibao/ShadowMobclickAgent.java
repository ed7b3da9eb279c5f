/*
 * Replaces three static MobclickAgent methods with ones that add a short text, such as "start
 * home" or "kill", to one static list; tests compare the whole list and must clear it themselves.
 */
package com.lansavo.nshengyibao;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Records the analytics calls that the plugin makes. */
@Implements(MobclickAgent.class)
public class ShadowMobclickAgent {
	public static final List<String> calls = new ArrayList<>();

	@Implementation
	protected static void onPageStart(String page) {
		calls.add("start " + page);
	}

	@Implementation
	protected static void onPageEnd(String page) {
		calls.add("end " + page);
	}

	@Implementation
	protected static void onKillProcess(Context context) {
		calls.add("kill");
	}
}
