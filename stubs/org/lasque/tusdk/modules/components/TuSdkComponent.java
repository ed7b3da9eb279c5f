/*
 * Stand-in for the image SDK's album (stubs/). The user's pick is the newest image file in the
 * device's Pictures folder; with none there nothing is picked and the delegate is not called,
 * as when the user backs out.
 */
package org.lasque.tusdk.modules.components;

import android.app.Activity;
import android.os.Environment;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.struct.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;

import java.io.File;

public abstract class TuSdkComponent {
	public interface TuSdkComponentDelegate {
		void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment);
	}

	private final TuSdkComponentDelegate delegate;

	protected TuSdkComponent(Activity activity, TuSdkComponentDelegate delegate) {
		this.delegate = delegate;
	}

	public void setAutoDismissWhenCompleted(boolean autoDismiss) {
	}

	public void showComponent() {
		File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
				.listFiles((dir, name) -> name.matches("(?i).+\\.(jpe?g|png)"));
		File newest = null;
		for (File file : files == null ? new File[0] : files) {
			if (newest == null || file.lastModified() > newest.lastModified()) {
				newest = file;
			}
		}
		if (newest == null) {
			return;
		}
		TuSdkResult result = new TuSdkResult();
		result.imageSqlInfo = new ImageSqlInfo();
		result.imageSqlInfo.path = newest.getAbsolutePath();
		delegate.onComponentFinished(result, null, null);
	}
}
