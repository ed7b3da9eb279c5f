/*
 * Stand-in for the image SDK's camera (stubs/), a device: once shown it takes one picture at
 * once, a plain frame of the screen's size written as a JPEG to the app's cache folder.
 */
package org.lasque.tusdk.impl.components.camera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TuCameraFragment extends TuFragment {
	public interface TuCameraFragmentDelegate {
		void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result);

		boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result);

		void onTuAlbumDemand(TuCameraFragment fragment);

		void onComponentError(TuFragment fragment, TuSdkResult result, Error error);
	}

	private TuCameraFragmentDelegate delegate;

	public void setDelegate(TuCameraFragmentDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	protected void run() {
		DisplayMetrics screen = activity.getResources().getDisplayMetrics();
		Bitmap frame = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
		frame.eraseColor(Color.GRAY);
		TuSdkResult result = new TuSdkResult();
		result.imageFile = new File(activity.getCacheDir(), "capture_" + System.currentTimeMillis() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(result.imageFile)) {
			frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			delegate.onComponentError(this, result, new Error("cannot write " + result.imageFile, e));
			return;
		}
		if (!delegate.onTuCameraFragmentCapturedAsync(this, result)) {
			delegate.onTuCameraFragmentCaptured(this, result);
		}
	}
}
