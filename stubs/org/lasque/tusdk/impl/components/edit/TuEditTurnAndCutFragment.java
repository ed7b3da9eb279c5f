/*
 * Stand-in for the image SDK's crop editor (stubs/): it cuts the largest centred part of the
 * image with the cut size's aspect ratio and scales it to the cut size.
 */
package org.lasque.tusdk.impl.components.edit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.struct.ImageSqlInfo;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.impl.activity.TuFragment;

import java.io.File;

public class TuEditTurnAndCutFragment extends TuFragment {
	public interface TuEditTurnAndCutFragmentDelegate {
		void onTuEditTurnAndCutFragmentEdited(TuEditTurnAndCutFragment fragment, TuSdkResult result);

		boolean onTuEditTurnAndCutFragmentEditedAsync(TuEditTurnAndCutFragment fragment, TuSdkResult result);

		void onComponentError(TuFragment fragment, TuSdkResult result, Error error);
	}

	private final TuSdkSize cutSize;
	private final boolean autoRemoveTemp;
	private final boolean showResultPreview;
	private ImageSqlInfo imageSqlInfo;
	private File tempFile;
	private TuEditTurnAndCutFragmentDelegate delegate;

	TuEditTurnAndCutFragment(TuSdkSize cutSize, boolean autoRemoveTemp, boolean showResultPreview) {
		this.cutSize = cutSize;
		this.autoRemoveTemp = autoRemoveTemp;
		this.showResultPreview = showResultPreview;
	}

	public void setImageSqlInfo(ImageSqlInfo imageSqlInfo) {
		this.imageSqlInfo = imageSqlInfo;
	}

	public void setTempFilePath(File tempFile) {
		this.tempFile = tempFile;
	}

	public void setDelegate(TuEditTurnAndCutFragmentDelegate delegate) {
		this.delegate = delegate;
	}

	public boolean isShowResultPreview() {
		return showResultPreview;
	}

	@Override
	protected void run() {
		String path = tempFile != null ? tempFile.getAbsolutePath() : imageSqlInfo.path;
		Bitmap source = BitmapFactory.decodeFile(path);
		TuSdkResult result = new TuSdkResult();
		if (source == null) {
			delegate.onComponentError(this, result, new Error("cannot read image " + path));
			return;
		}
		int width = source.getWidth();
		int height = source.getHeight();
		int cutWidth = width;
		int cutHeight = (int) ((long) width * cutSize.height / cutSize.width);
		if (cutHeight > height) {
			cutHeight = height;
			cutWidth = (int) ((long) height * cutSize.width / cutSize.height);
		}
		Bitmap cut = Bitmap.createBitmap(source, (width - cutWidth) / 2, (height - cutHeight) / 2, cutWidth, cutHeight);
		result.image = Bitmap.createScaledBitmap(cut, cutSize.width, cutSize.height, true);
		if (autoRemoveTemp && tempFile != null) {
			tempFile.delete();
		}
		if (!delegate.onTuEditTurnAndCutFragmentEditedAsync(this, result)) {
			delegate.onTuEditTurnAndCutFragmentEdited(this, result);
		}
	}
}
