/*
 * Receives each GuideData result, through onDataReady or through onDataError.
 */
package com.media.FormaTV;

import com.media.FormaTV.service.GuideData;

public interface ServiceListener {
	void onDataError(GuideData data);

	void onDataReady(GuideData data);
}
