/*
 * Stand-in for the image SDK's result (stubs/): the picked, taken or edited image.
 */
package org.lasque.tusdk.core;

import android.graphics.Bitmap;

import org.lasque.tusdk.core.struct.ImageSqlInfo;

import java.io.File;

public class TuSdkResult {
	public Bitmap image;
	public File imageFile;
	public ImageSqlInfo imageSqlInfo;
}
