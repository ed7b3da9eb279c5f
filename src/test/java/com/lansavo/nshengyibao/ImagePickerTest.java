/*
 * Tests the imagePicker action against a 120x80 PNG that is written to the public Pictures folder
 * before each test. Each case passes a source, an optional size as [[width, height]], a filetype
 * and a quality, then decodes the Base64 answer and checks its format by its leading bytes and its
 * size in pixels. Camera cases first declare a camera feature; without it the action only shows an
 * alert.
 */
package com.lansavo.nshengyibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.util.DisplayMetrics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest extends PluginTestBase {
	@Before
	public void putAPictureInTheAlbum() throws Exception {
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pictures.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(pictures, "photo.png"))) {
			Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Runs imagePicker and checks that it answered one image of that format and size. */
	private void assertPicked(String arg, String format, int width, int height) throws Exception {
		execute("imagePicker", "[" + arg + "]");
		assertEquals(1, answers.size());
		byte[] image = Base64.decode(answer().getStrMessage(), Base64.DEFAULT);
		// A PNG file starts with 0x89 'P' and a JPEG file with 0xFF 0xD8; any other start is
		// reported as other.
		assertEquals(format, image[0] == (byte) 0x89 && image[1] == 'P' ? "PNG"
				: image[0] == (byte) 0xFF && image[1] == (byte) 0xD8 ? "JPEG" : "other");
		Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
		assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
	}

	private void giveTheDeviceACamera() {
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
	}

	@Test
	public void photoLibraryWithASizeIsCutToThatSize() throws Exception {
		// The 120x80 picture is cut to 50x50 and, as asked, kept PNG.
		assertPicked("{\"source\":\"photoLibrary\",\"size\":[[50,50]],\"filetype\":\"png\"}", "PNG", 50, 50);
	}

	@Test
	public void withoutTwoNumbersThePickIsUnscaledJpeg() throws Exception {
		// [[300]] holds only one number, so nothing is scaled and the 120x80 picture comes back
		// whole; with no filetype, it comes back as JPEG.
		assertPicked("{\"source\":\"All\",\"size\":[[300]],\"quality\":0.5}", "JPEG", 120, 80);
	}

	@Test
	public void theCameraWithASizeIsCutToThatSize() throws Exception {
		giveTheDeviceACamera();
		assertPicked("{\"source\":\"Camera\",\"size\":[[64,48]]}", "JPEG", 64, 48);
		// The camera's temporary .jpg in the cache folder must be gone once the answer is sent.
		assertEquals(0, activity.getCacheDir().listFiles((dir, name) -> name.endsWith(".jpg")).length);
	}

	@Test
	public void theCameraWithoutASizeAnswersTheFrame() throws Exception {
		giveTheDeviceACamera();
		DisplayMetrics screen = activity.getResources().getDisplayMetrics();
		// An empty size leaves the frame as taken, which is expected at the screen's pixel size;
		// the filetype is given in capitals here.
		assertPicked("{\"source\":\"Camera\",\"size\":[[]],\"filetype\":\"PNG\"}", "PNG",
				screen.widthPixels, screen.heightPixels);
	}

	@Test
	public void noCameraShowsTheAlertAndAnswersNothing() throws Exception {
		execute("imagePicker", "[{\"source\":\"Camera\",\"size\":[[64,48]]}]");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Without a camera feature, an alert is shown and nothing is answered.
		assertTrue(answers.isEmpty());
	}
}
