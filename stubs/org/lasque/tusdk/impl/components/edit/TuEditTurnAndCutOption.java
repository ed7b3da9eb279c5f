/*
 * Stand-in for the image SDK's crop editor options (stubs/): the cut size, the temp file's
 * removal and the result preview are kept; the filter settings change nothing here.
 */
package org.lasque.tusdk.impl.components.edit;

import org.lasque.tusdk.core.struct.TuSdkSize;

public class TuEditTurnAndCutOption {
	private TuSdkSize cutSize;
	private boolean autoRemoveTemp;
	private boolean showResultPreview;

	public void setEnableFilters(boolean value) {
	}

	public void setEnableFiltersHistory(boolean value) {
	}

	public void setEnableOnlineFilter(boolean value) {
	}

	public void setDisplayFiltersSubtitles(boolean value) {
	}

	public void setCutSize(TuSdkSize cutSize) {
		this.cutSize = cutSize;
	}

	public void setAutoRemoveTemp(boolean autoRemoveTemp) {
		this.autoRemoveTemp = autoRemoveTemp;
	}

	public void setShowResultPreview(boolean showResultPreview) {
		this.showResultPreview = showResultPreview;
	}

	public TuEditTurnAndCutFragment fragment() {
		return new TuEditTurnAndCutFragment(cutSize, autoRemoveTemp, showResultPreview);
	}
}
