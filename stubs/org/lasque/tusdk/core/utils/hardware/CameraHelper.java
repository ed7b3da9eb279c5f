/*
 * Stand-in for the image SDK's camera check (stubs/): a device without a camera gets an alert.
 */
package org.lasque.tusdk.core.utils.hardware;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

public class CameraHelper {
	/** Shows an alert and answers true when the device has no camera. */
	public static boolean showAlertIfNotSupportCamera(Activity activity) {
		if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
			return false;
		}
		new AlertDialog.Builder(activity).setMessage("此设备不支持相机")
				.setPositiveButton(android.R.string.ok, null).show();
		return true;
	}
}
