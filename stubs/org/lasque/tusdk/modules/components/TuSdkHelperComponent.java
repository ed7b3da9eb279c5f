/*
 * Stand-in for the image SDK's screen helper (stubs/): it shows a fragment over the activity.
 */
package org.lasque.tusdk.modules.components;

import android.app.Activity;

import org.lasque.tusdk.impl.activity.TuFragment;

public class TuSdkHelperComponent {
	private final Activity activity;

	public TuSdkHelperComponent(Activity activity) {
		this.activity = activity;
	}

	public void presentModalNavigationActivity(TuFragment fragment) {
		fragment.show(activity);
	}

	public void presentModalNavigationActivity(TuFragment fragment, boolean animated) {
		fragment.show(activity);
	}
}
