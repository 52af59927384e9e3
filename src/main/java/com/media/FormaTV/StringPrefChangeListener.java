/*
 * Preference change handler that marks the parental setting as changed and forwards the new
 * value's string form to the service's setTimeshift. It always accepts the change by returning
 * true.
 */
package com.media.FormaTV;

import android.preference.Preference;

class StringPrefChangeListener implements Preference.OnPreferenceChangeListener {
  final AppSettings settings;
  
  StringPrefChangeListener(AppSettings settings) {
    this.settings = settings;
  }
  
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    String newParental = newValue.toString();
    AppSettings.setParentalChanged(this.settings, true);
    AppSettings.getService(this.settings).setTimeshift(newParental);
    return true;
  }
}
