/*
 * Stand-in for the share SDK's image (stubs/): it keeps the uri that a share hands on, the url
 * as given, an android.resource uri for a drawable, or a PNG written to the cache folder.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UMImage {
	public Uri uri;

	public UMImage(Context context, String url) {
		uri = Uri.parse(url);
	}

	public UMImage(Context context, int drawable) {
		uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + drawable);
	}

	public UMImage(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		File file = new File(context.getCacheDir(), "share_image.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			uri = Uri.fromFile(file);
		} catch (IOException e) {
			Log.e("UMImage", "cannot write " + file, e);
		}
	}
}
