/*
 * Stand-in for the image SDK's single album (stubs/): it picks as TuSdkComponent says.
 */
package org.lasque.tusdk.impl.components;

import android.app.Activity;

import org.lasque.tusdk.modules.components.TuSdkComponent;

public class TuAlbumComponent extends TuSdkComponent {
	public TuAlbumComponent(Activity activity, TuSdkComponentDelegate delegate) {
		super(activity, delegate);
	}
}
