/*
 * Tests the plugin's single device actions against Robolectric's shadow system services, driving
 * each through PluginTestBase.execute and reading the last answer. ShadowMobclickAgent records the
 * analytics calls in a static list, so the list is emptied before each test, or calls from earlier
 * tests would show up. getImageContentUri is the one method called on the plugin directly rather
 * than through an action.
 */
package com.lansavo.nshengyibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.database.Cursor;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.provider.MediaStore;
import android.view.inputmethod.InputMethodManager;

import com.lansavo.nshengyibao.util.AppConfig;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class DeviceActionsTest extends PluginTestBase {
	/**
	 * Statuses are compared as ordinals because PluginResult.getStatus returns an int.
	 */
	private static final int OK = PluginResult.Status.OK.ordinal();
	private static final int NO_RESULT = PluginResult.Status.NO_RESULT.ordinal();

	@Before
	public void clearAnalyticsCalls() {
		ShadowMobclickAgent.calls.clear();
	}

	@Test
	public void appMetadataAnswersTokenAndTenant() throws Exception {
		execute("appMetadata", "[]");
		JSONObject meta = new JSONObject(answer().getMessage());
		assertEquals("", meta.getString("token"));
		// A fresh app has no tenant stored, so tenantid falls back to the AppConfig default.
		assertEquals(AppConfig.TENANTCODE, meta.getString("tenantid"));
	}

	@Test
	public void fetchSSIDInfoAnswersOnlyOnWifi() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected mobile network is the active one, so there is no Wi-Fi: the action must
		// answer NO_RESULT with a JSON message instead of SSID data.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		execute("fetchSSIDInfo", "[]");
		assertEquals(NO_RESULT, answer().getStatus());
		assertEquals("当前没有WIFI连接", new JSONObject(answer().getMessage()).getString("message"));

		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Switching the active network to Wi-Fi and giving the connection an SSID and a BSSID
		// makes the same action answer them.
		ShadowWifiInfo wifi = shadowOf(((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo());
		wifi.setSSID("office");
		wifi.setBSSID("00:11:22:33:44:55");
		execute("fetchSSIDInfo", "[]");
		// getStrMessage reads the answer raw; the SSID answer is sent as a string, which
		// getMessage would return JSON-quoted.
		JSONObject info = new JSONObject(answer().getStrMessage());
		// Android's WifiInfo.getSSID gives the name inside double quotes, and the answer keeps
		// them.
		assertEquals("\"office\"", info.getString("SSID"));
		assertEquals("00:11:22:33:44:55", info.getString("BSSID"));
	}

	@Test
	public void hideImeHidesTheKeyboard() throws Exception {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is shown first, so the hide has a visible keyboard to close.
		imm.showSoftInput(activity.getWindow().getDecorView(), 0);
		execute("hideIme", "[]");
		assertFalse(shadowOf(imm).isSoftInputVisible());
		assertEquals(OK, answer().getStatus());
	}

	@Test
	public void rotateRequestsTheOtherOrientationOnly() throws Exception {
		execute("rotateToLandscape", "[]");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertEquals(OK, answer().getStatus());

		// From UNSPECIFIED, rotateToPortrait is expected to leave the request as it is and still
		// answer OK.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		execute("rotateToPortrait", "[]");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
		assertEquals(OK, answer().getStatus());
	}

	@Test
	public void restartAppClosesAnalyticsStartsAFreshTaskAndEndsTheProcess() throws Exception {
		execute("restartApp", "[]");
		// onKillProcess must be the only analytics call made by the restart.
		assertEquals("[kill]", ShadowMobclickAgent.calls.toString());
		Intent restart = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		// Only the two restart flags are compared, since the launch intent may carry other flags.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
				restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
		// ShadowProcess records the kill instead of ending the test's JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals(OK, answer().getStatus());
	}

	@Test
	public void umLogPageStartsOnInEndsOtherwiseAndReportsAMissingKey() throws Exception {
		execute("umLogPage", "[{\"inout\":\"in\",\"pagename\":\"home\"}]");
		execute("umLogPage", "[{\"inout\":\"back\",\"pagename\":\"home\"}]");
		// "in" starts the page, and any other inout value, such as "back", ends it; both calls
		// land in the one list because it is cleared only before the test.
		assertEquals("[start home, end home]", ShadowMobclickAgent.calls.toString());
		assertEquals(OK, answer().getStatus());

		// With no inout key, the action answers ERROR with the text Error instead of logging a
		// page.
		execute("umLogPage", "[{\"pagename\":\"home\"}]");
		assertEquals(PluginResult.Status.ERROR.ordinal(), answer().getStatus());
		assertEquals("Error", answer().getStrMessage());
	}

	@Test
	public void getImageContentUriFindsTheMediaStoreRow() {
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DISPLAY_NAME, "a.jpg");
		image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Uri row = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		// DATA is the file path that MediaStore recorded for the new row; getImageContentUri must
		// map that path back to the row's own uri.
		Cursor cursor = activity.getContentResolver().query(row, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		cursor.moveToFirst();
		assertEquals(row, plugin.getImageContentUri(cursor.getString(0)));
	}
}
