package com.media.FormaTV;

import android.preference.Preference;

class ParentalCodeClickListener2 implements Preference.OnPreferenceClickListener {
    final AppSettings settings;

    ParentalCodeClickListener2(AppSettings settings) {
        this.settings = settings;
    }

    public boolean onPreferenceClick(Preference preference) {
        new PasswordChangeDialog(this.settings, preference.getKey()) {
            public void onPasswordEntered(String oldPassword, String newPassword) {
                AppSettings.getService(settings).setParentCode(oldPassword, newPassword);
            }
        }.show();
        return true;
    }
}
