/*
 * Flags a source change on the settings when the chosen quality differs from the value captured at
 * construction; returning true lets the preference save the new value.
 */
package com.media.FormaTV;

import android.preference.Preference;

class QualityPreferenceListener implements Preference.OnPreferenceChangeListener
{
    final String currentValue;
    final AppSettings settings;

    QualityPreferenceListener(final AppSettings settings, final String currentValue) {
        super();
        this.settings = settings;
        this.currentValue = currentValue;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object o) {
        if (!o.toString().equals(this.currentValue)) {
            AppSettings.setSourceChanged(this.settings, true);
        }
        return true;
    }
}
