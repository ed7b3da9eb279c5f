/*
 * Checks that starting MainActivity leaves AppPlugin initialized, with the activity as ctx and its
 * share objects set. It also checks that a known action is answered and that an unknown one
 * returns false with no answer, which leaves it to Cordova.
 */
package com.lansavo.nshengyibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends PluginTestBase {
	@Test
	public void mainActivityLoadsConfigAndInitializesThePlugin() throws Exception {
		assertSame(activity, plugin.ctx);
		assertTrue(plugin.mShareAPI != null && plugin.shareListener != null);
		// canOwnerAuthentication is handled, yet it answers NO_RESULT with a fixed JSON message.
		assertTrue(execute("canOwnerAuthentication", "[]"));
		assertEquals(PluginResult.Status.NO_RESULT.ordinal(), answer().getStatus());
		assertEquals("{\"message\":\"不支持TouchID 验证\"}", answer().getMessage());
	}

	@Test
	public void anUnknownActionIsLeftToCordova() throws Exception {
		assertFalse(execute("noSuchAction", "[]"));
		assertTrue(answers.isEmpty());
	}
}
