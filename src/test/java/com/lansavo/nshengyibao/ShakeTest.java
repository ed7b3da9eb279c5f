/*
 * Tests the shake monitor. startShakeMonitor registers one accelerometer listener, and a sample
 * that counts as a shake loads SHAKE_SCRIPT into the web view and starts the vibrator. Each test
 * adds a shadow accelerometer, feeds single samples through shake(), and reads back the last
 * loaded url and the vibrator state. Repeated starts, a stop without a start, and destroying the
 * activity are checked by counting listeners.
 */
package com.lansavo.nshengyibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.webkit.WebView;

import org.apache.cordova.PluginResult;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ShakeTest extends PluginTestBase {
	private static final String SHAKE_SCRIPT =
			"javascript:try{cordova.fireDocumentEvent('shakeBegan');}catch(e){console.log(e);};";

	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private ShadowSensorManager sensors;
	private WebView webView;

	@Before
	public void addAccelerometer() {
		sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(accelerometer);
		webView = activity.findViewById(100);
	}

	/** Sends one accelerometer sample; answers whether it loaded the shake script and vibrated. */
	private boolean shake(float x, float y, float z) {
		// Loading a blank page first clears the last url, so a script loaded by an earlier sample
		// is not counted again; advancing the clock one second runs that load.
		webView.loadUrl("about:blank");
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		sensors.sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { x, y, z }).build());
		boolean loaded = SHAKE_SCRIPT.equals(shadowOf(webView).getLastLoadedUrl());
		// The vibration must match the script, so this expects any earlier vibration to have ended
		// within that second.
		assertEquals(loaded, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		return loaded;
	}

	@Test
	public void aShakeFiresTheEventAndVibratesOncePerTwoSeconds() throws Exception {
		execute("startShakeMonitor", "[]");
		assertEquals(PluginResult.Status.OK.ordinal(), answer().getStatus());
		assertTrue(shake(0, 18, 9.8f));
		// A second shake right after the first is ignored.
		assertFalse(shake(-20, 0, 9.8f));
		// Waiting 2.3 s of real time passes the two-second gap, so the same reading counts again.
		Thread.sleep(2300);
		assertTrue(shake(-20, 0, 9.8f));
	}

	@Test
	public void onlyOneAxisPastSeventeenCounts() throws Exception {
		execute("startShakeMonitor", "[]");
		assertFalse(shake(0, 0, 9.8f));
		// 17 on an axis is not past the limit, and 12 on all three axes fails although the overall
		// length is about 20.8; only one axis above 17, such as 17.1, counts.
		assertFalse(shake(17, -17, 17));
		assertFalse(shake(12, 12, 12));
		assertTrue(shake(0, 0, 17.1f));
	}

	@Test
	public void aSecondStartOrAStopWithoutStartAnswersNoResult() throws Exception {
		execute("stopShakeMonitor", "[]");
		assertEquals(PluginResult.Status.NO_RESULT.ordinal(), answer().getStatus());
		execute("startShakeMonitor", "[]");
		execute("startShakeMonitor", "[]");
		assertEquals(PluginResult.Status.NO_RESULT.ordinal(), answer().getStatus());
		// The second start adds no listener.
		assertEquals(1, sensors.getListeners().size());
		execute("stopShakeMonitor", "[]");
		assertEquals(PluginResult.Status.OK.ordinal(), answer().getStatus());
		assertTrue(sensors.getListeners().isEmpty());
	}

	@Test
	public void destroyingTheActivityUnregistersTheListener() throws Exception {
		execute("startShakeMonitor", "[]");
		// Destroying the activity must remove the listener, even though stopShakeMonitor was never
		// called.
		controller.pause().stop().destroy();
		assertTrue(sensors.getListeners().isEmpty());
	}
}
