/*
 * Modes a dialog records; SettingsClickListener sets eSettings on MenuDialog.
 */
package com.media.FormaTV;

enum ViewMode {
	eTV,
	eAspectRatio,
	eSettings,
	eFontSize,
	eExit,
	eInformation
}
