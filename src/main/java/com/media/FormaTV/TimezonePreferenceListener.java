/*
 * Flags the settings screen's channel data as changed and hands the new time zone, as text, to its
 * service.
 */
package com.media.FormaTV;

import android.preference.Preference;

class TimezonePreferenceListener implements Preference.OnPreferenceChangeListener {
    final AppSettings settings;

    TimezonePreferenceListener(AppSettings settings) {
        this.settings = settings;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String timezone = newValue.toString();
        AppSettings.setChannelChanged(this.settings, true);
        AppSettings.getService(this.settings).setTimezone(timezone);
        // Returning true accepts the change, so the preference keeps the new value.
        return true;
    }
}
