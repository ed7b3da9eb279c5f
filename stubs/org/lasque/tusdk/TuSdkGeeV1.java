/*
 * Stand-in for the image SDK's entry point (stubs/): it hands out the album components.
 */
package org.lasque.tusdk;

import android.app.Activity;

import org.lasque.tusdk.impl.components.TuAlbumComponent;
import org.lasque.tusdk.impl.components.TuAlbumMultipleComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class TuSdkGeeV1 {
	public static TuAlbumComponent albumCommponent(Activity activity,
			TuSdkComponent.TuSdkComponentDelegate delegate) {
		return new TuAlbumComponent(activity, delegate);
	}

	public static TuAlbumMultipleComponent albumMultipleCommponent(Activity activity,
			TuSdkComponent.TuSdkComponentDelegate delegate) {
		return new TuAlbumMultipleComponent(activity, delegate);
	}
}
