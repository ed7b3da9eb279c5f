/*
 * Stand-in for the image SDK's screen (stubs/). No SDK screen exists here, so a shown fragment
 * runs at once, and dismissing closes nothing, as nothing stays open.
 */
package org.lasque.tusdk.impl.activity;

import android.app.Activity;

public abstract class TuFragment {
	protected Activity activity;

	/** Shows this screen over the activity: the stand-in runs it at once. */
	public void show(Activity activity) {
		this.activity = activity;
		run();
	}

	protected abstract void run();

	public void pushFragment(TuFragment fragment) {
		fragment.show(activity);
	}

	public void hubDismissRightNow() {
	}

	public void dismissActivityWithAnim() {
	}
}
