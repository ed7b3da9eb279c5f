/*
 * Base of the plugin tests. Before each test it fully starts MainActivity and takes the AppPlugin
 * instance held by Cordova's PluginManager; execute then feeds one action to that instance and
 * records every answer in answers, which a test reads through answer() or directly. JUnit makes a
 * new test instance for each test, so answers starts empty every time.
 */
package com.lansavo.nshengyibao;

import com.lansavo.nshengyibao.plugin.AppPlugin;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Starts MainActivity and runs AppPlugin's actions through its PluginManager. */
public abstract class PluginTestBase {
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;
	protected AppPlugin plugin;

	/** The answers the plugin sent, in order. */
	protected final List<PluginResult> answers = new ArrayList<>();

	@Before
	public void startApp() {
		// setup() runs the whole start sequence, through create, start and resume, so Cordova has
		// built its web view before it is looked up.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		SystemWebView webView = activity.findViewById(100);
		plugin = (AppPlugin) webView.getCordovaWebView().getPluginManager().getPlugin("AppPlugin");
	}

	/** Executes action with the given JSON arguments and runs what it posted to the UI thread. */
	protected boolean execute(String action, String jsonArgs) throws Exception {
		// The context has no web view; overriding sendPluginResult keeps every answer in the list
		// and never touches it.
		boolean handled = plugin.execute(action, new JSONArray(jsonArgs), new CallbackContext("id", null) {
			@Override
			public void sendPluginResult(PluginResult result) {
				answers.add(result);
			}
		});
		// Actions that post work to the UI thread answer only after the main looper runs it.
		ShadowLooper.idleMainLooper();
		return handled;
	}

	protected PluginResult answer() {
		// The latest answer; this throws when none was sent, so call it only after an action that
		// answers.
		return answers.get(answers.size() - 1);
	}
}
