/*
 * Stand-in for the image SDK's multi-select album (stubs/): it picks as TuSdkComponent says.
 */
package org.lasque.tusdk.impl.components;

import android.app.Activity;

import org.lasque.tusdk.modules.components.TuSdkComponent;

public class TuAlbumMultipleComponent extends TuSdkComponent {
	public TuAlbumMultipleComponent(Activity activity, TuSdkComponentDelegate delegate) {
		super(activity, delegate);
	}
}
