/*
 * Preference listener for the stream server. Each change marks the EPG as changed, asks the
 * service to switch to the new value's text, and accepts the change.
 */
package com.media.FormaTV;

import android.preference.Preference;

class ServerPreferenceListener implements Preference.OnPreferenceChangeListener
{
    final AppSettings settings;
    
    ServerPreferenceListener(final AppSettings settings) {
        super();
        this.settings = settings;
    }
    
    @Override
    public boolean onPreferenceChange(final Preference preference, final Object o) {
        final String string = o.toString();
        AppSettings.setEpgChanged(this.settings, true);
        AppSettings.getService(this.settings).requestSetStreamServer(string);
        return true;
    }
}
