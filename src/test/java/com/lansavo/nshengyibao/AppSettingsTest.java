/*
 * Tests the settings actions. changeAppInfo stores appid, masserver, tenantid and maspath;
 * getAppInfo reads them back, falling back to the AppConfig and HttpUtil constants for unset keys;
 * removeAppInfo resets appid and tenant and deletes the stored app's folder under reeli_apps. Each
 * test gets a fresh MainActivity from PluginTestBase, and the app's data folder is wiped
 * afterwards so that no stored setting or folder reaches the next test.
 */
package com.lansavo.nshengyibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lansavo.nshengyibao.util.AppConfig;
import com.lansavo.nshengyibao.util.FileUtil;
import com.lansavo.nshengyibao.util.HttpUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest extends PluginTestBase {
	private final File appData = new File("/data/data/com.lansavo.nshengyibao");

	@After
	public void removeAppData() {
		FileUtil.delFileRecursively(appData);
	}

	/**
	 * Runs getAppInfo and parses its latest answer, so each call reads the settings as they are
	 * now.
	 */
	private JSONObject appInfo() throws Exception {
		execute("getAppInfo", "[]");
		return new JSONObject(answer().getMessage());
	}

	@Test
	public void storedSettingsComeBack() throws Exception {
		execute("changeAppInfo", "[{\"appid\":\"A1\",\"masserver\":\"http://localhost:9000/\","
				+ "\"tenantid\":\"T1\",\"maspath\":\"/m//\"}]");
		JSONObject info = appInfo();
		assertEquals("A1", info.getString("appid"));
		// One trailing slash is trimmed: the server loses its single "/", and "/m//" comes back as
		// "/m/".
		assertEquals("http://localhost:9000", info.getString("masserver"));
		assertEquals("T1", info.getString("tenantid"));
		assertEquals("/m/", info.getString("maspath"));
	}

	@Test
	public void unsetKeysFallBackToDefaults() throws Exception {
		JSONObject info = appInfo();
		assertEquals(AppConfig.APPID, info.getString("appid"));
		assertEquals(HttpUtil.MAS_SERVER, info.getString("masserver"));
		assertEquals(AppConfig.TENANTCODE, info.getString("tenantid"));
		assertEquals(HttpUtil.MAS_PATH, info.getString("maspath"));
	}

	@Test
	public void emptyFieldsAndNullTenantKeepWhatIsStored() throws Exception {
		execute("changeAppInfo", "[{\"appid\":\"A1\",\"masserver\":\"s\",\"tenantid\":\"T1\",\"maspath\":\"p\"}]");
		// An empty string and the literal text "null" are both ignored, and keys left out change
		// nothing, so all four first values survive.
		execute("changeAppInfo", "[{\"appid\":\"\",\"tenantid\":\"\"}]");
		execute("changeAppInfo", "[{\"tenantid\":\"null\"}]");
		JSONObject info = appInfo();
		assertEquals("A1", info.getString("appid"));
		assertEquals("s", info.getString("masserver"));
		assertEquals("T1", info.getString("tenantid"));
		assertEquals("p", info.getString("maspath"));
	}

	@Test
	public void removeAppInfoClearsSettingsAndTheAppFolder() throws Exception {
		File app = new File(appData, "reeli_apps/A1/www");
		assertTrue(app.mkdirs());
		assertTrue(new File(app, "index.html").createNewFile());
		// The stored appid A1 names the folder that removeAppInfo must delete.
		execute("changeAppInfo", "[{\"appid\":\"A1\",\"tenantid\":\"T1\"}]");

		execute("removeAppInfo", "[]");

		assertEquals(AppConfig.APPID, appInfo().getString("appid"));
		assertEquals(AppConfig.TENANTCODE, appInfo().getString("tenantid"));
		assertFalse(new File(appData, "reeli_apps/A1").exists());
		// Only the app's own folder goes; reeli_apps itself stays.
		assertTrue(new File(appData, "reeli_apps").exists());
	}

	@Test
	public void removeAppInfoWithoutAnAppidKeepsEveryAppFolder() throws Exception {
		// With no appid stored, removeAppInfo is expected to delete nothing under reeli_apps.
		assertTrue(new File(appData, "reeli_apps/A2").mkdirs());
		execute("removeAppInfo", "[]");
		assertTrue(new File(appData, "reeli_apps/A2").exists());
	}
}
