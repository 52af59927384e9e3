/*
 * Opens a PasswordChangeDialog built with the clicked preference's key, and passes the old and new
 * parental codes to the settings' service once entered.
 */
package com.media.FormaTV;

import android.preference.Preference;

class ParentalCodePreferenceListener implements Preference.OnPreferenceClickListener {
    final AppSettings settings;

    ParentalCodePreferenceListener(AppSettings settings) {
        this.settings = settings;
    }

    public boolean onPreferenceClick(Preference preference) {
        new PasswordChangeDialog(this.settings, preference.getKey()) {
            public void onPasswordEntered(String oldPassword, String newPassword) {
                AppSettings.getService(settings).setParentCode(oldPassword, newPassword);
            }
        }.show();
        // Returning true marks the click as handled.
        return true;
    }
}
