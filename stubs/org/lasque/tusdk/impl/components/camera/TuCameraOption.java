/*
 * Stand-in for the image SDK's camera options (stubs/): the stand-in camera has no filters or
 * long-touch capture, so these setters keep nothing.
 */
package org.lasque.tusdk.impl.components.camera;

public class TuCameraOption {
	public void setSaveToTemp(boolean value) {
	}

	public void setEnableFilters(boolean value) {
	}

	public void setShowFilterDefault(boolean value) {
	}

	public void setEnableFilterConfig(boolean value) {
	}

	public void setSaveLastFilter(boolean value) {
	}

	public void setAutoSelectGroupDefaultFilter(boolean value) {
	}

	public void setEnableFiltersHistory(boolean value) {
	}

	public void setEnableOnlineFilter(boolean value) {
	}

	public void setDisplayFiltersSubtitles(boolean value) {
	}

	public void setEnableLongTouchCapture(boolean value) {
	}

	public TuCameraFragment fragment() {
		return new TuCameraFragment();
	}
}
