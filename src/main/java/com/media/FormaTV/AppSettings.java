/*
 * Runs the settings screen. It loads the preference layout, attaches to the shared
 * ChannelSelectionCallback service as its listener, and fills the time-shift, time-zone and server
 * lists from the service's settings. The quality list is filled later, when the reply to
 * requestQualityTv arrives in onDataReady. Change listeners created here record what changed
 * through the static setters, and finish turns those flags into extras on the result intent. In
 * legacy mode, each list that was filled from the settings is then replaced with a single error
 * entry.
 */
package com.media.FormaTV;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import java.util.ArrayList;

public class AppSettings extends PreferenceActivity implements ServiceListener {
 /**
  * Shared service singleton obtained in onCreate; every settings list reads its data from it, so
  * it must be set before the lists are filled.
  */
 private com.media.FormaTV.service.ChannelSelectionCallback service = null;
 private ListPreference channelPreference;
 /**
  * Change flags, all cleared in onCreate and read only in finish; aspectChanged is reported under
  * its own extra, while the others share one.
  */
 private boolean sourceChanged;
 private boolean favoriteChanged;
 private boolean channelChanged;
 private boolean epgChanged;
 private boolean parentalChanged;
 private boolean timeShiftChanged;
 private boolean aspectChanged;
 private Context context;

 /**
  * Preference keys and intent extra names, built once at class load and referenced by index
  * throughout.
  */
 private static final String[] strings = {decode(toCharArray("")),
   decode(toCharArray("")), decode(toCharArray("")), decode(toCharArray("")),
   decode(toCharArray("")), decode(toCharArray("")),
   decode(toCharArray("")), decode(toCharArray("")), decode(toCharArray("")),
   decode(toCharArray(""))};

 /**
  * Package-level static accessors let helper classes in this package read the service or raise a
  * change flag without touching the private fields directly.
  */
 static com.media.FormaTV.service.ChannelSelectionCallback getService(AppSettings settings) {
  return settings.service;
 }

 /**
  * Each flag setter returns the value it stored, so a caller can set the flag and use the result
  * in one expression.
  */
 static boolean setParentalChanged(AppSettings settings, boolean value) {
  settings.parentalChanged = value;
  return value;
 }

 static boolean setTimeShiftChanged(AppSettings settings, boolean value) {
  settings.timeShiftChanged = value;
  return value;
 }

 static boolean setEpgChanged(AppSettings settings, boolean value) {
  settings.epgChanged = value;
  return value;
 }

 static boolean setAspectChanged(AppSettings settings, boolean value) {
  settings.aspectChanged = value;
  return value;
 }

 static boolean setSourceChanged(AppSettings settings, boolean value) {
  settings.sourceChanged = value;
  return value;
 }

 static boolean setChannelChanged(AppSettings settings, boolean value) {
  settings.channelChanged = value;
  return value;
 }

protected void refreshPreferences() {
}

 /**
  * XORs each character in place with a key that cycles through five values by index modulo 5, so
  * index 7 uses key 68 and index 10 uses 90 again. The result is interned so that repeated lookups
  * share one instance.
  */
 private static String decode(char[] chars) {
  int length = chars.length;
  for (int i = 0; length > i; i++) {
   char c = chars[i];
   int key;
   switch (i % 5) {
   case 0:
    key = 90;
    break;
   case 1:
    key = 20;
    break;
   case 2:
    key = 68;
    break;
   case 3:
    key = 108;
    break;
   default:
    key = 117;
   }

   chars[i] = (char) (c ^ key);
  }

  return new String(chars).intern();
 }

 /**
  * A single-character input is XORed with 0x75 first, and decode then applies the index-0 key on
  * top, so both masks affect that character; longer inputs pass through unchanged.
  */
 private static char[] toCharArray(String text) {
  char[] chars = text.toCharArray();
  if (chars.length == 1)
   chars[0] = (char) (chars[0] ^ 0x75);
  return chars;
 }

/**
 * Any shared preference change just reruns refreshPreferences.
 */
public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
	refreshPreferences();
    return;
}

@Override
public void onDataError(com.media.FormaTV.service.GuideData data) {
}

/**
 * Service callback. An error code other than the empty string is shown as a toast, using the
 * generic error text when the message is empty, and the screen closes if NameFilter matches the
 * code. Any other outcome carries on to the status check.
 */
@Override
public void onDataReady(com.media.FormaTV.service.GuideData data) {
	if (!data.getErrorCode().equals("")) {
		  String result = data.getErrorMessage();
		  if (result.equals("")) result = getResources().getString(R.string.error);
		  AppUtils.showStyledToast(this, result, 1);
		  if (new com.media.FormaTV.service.NameFilter().matchesAny(data.getErrorCode())) {
		   finish();
		   return;
		  }
	 }

	// The status ordinal goes through ActionSwitchMap. Mapped value 2 goes on to fill the quality
	// list. Value 1 shows the parental-code toast when there is no error, then stops unless legacy
	// mode is on. Any other value stops here.
	switch(com.media.FormaTV.ActionSwitchMap.ordinalMap[data.getStatus().ordinal()]) {
	 case 1:
		 if (data.getErrorCode().equals("")) {
			 AppUtils.showStyledToast(this, getResources().getString(R.string.parental_code_changed_ok), 1);
		     if (AppUtils.legacyMode) break;
		 }
		return;
	 case 2:
		 break;
	 default:
		 return;
	 }

	// Names become the visible entries and ids the stored values, matched by position, so both
	// lists must be present; the quality preference is enabled only once they are.
	if (!service.getSettings().getSettings().hasQualities()) return;
	ArrayList names = service.getSettings().getSettings().getQualityNames();
	ArrayList values = service.getSettings().getSettings().getQualityIds();
	if ((names == null) || (values == null))
	   return;
	   
	channelPreference.setEnabled(true);
	
	CharSequence[] nameEntries = (CharSequence[])names.toArray(new CharSequence[names.size()]);
	channelPreference.setEntries(nameEntries);
	CharSequence[] valueEntries = (CharSequence[])values.toArray(new CharSequence[values.size()]);
	channelPreference.setEntryValues(valueEntries);


	// Reselects the saved quality; if it is empty or not among the new ids, the list keeps its
	// current value.
	String quality = AppUtils.getSelectedQuality(this);
	if (!quality.equals("")) {
		  int index = this.channelPreference.findIndexOfValue(quality);
		  if (index != -1) {
		   this.channelPreference.setValueIndex(index);
		   return;
		  }
	}
	return;
}

/**
 * Always returns result code -1 (Activity.RESULT_OK) with the strings[2] extra set to 5.
 * strings[1] is added when any of the six content flags is set, and strings[0] when the aspect
 * flag is, so the caller gets only the extras for what changed.
 */
@Override
public void finish() {
		Intent intent = new Intent();
		intent.putExtra(strings[2], 5);

		if ((this.sourceChanged) || (this.favoriteChanged) || (this.channelChanged) || (this.epgChanged) || (this.parentalChanged) || (this.timeShiftChanged))
		  intent.putExtra(strings[1], true);
		if (this.aspectChanged) {
		  intent.putExtra(strings[0], true);
		}

		setResult(-1, intent);
		super.finish();
}

/**
 * Order matters here. The flags are reset and the service is attached before any list is filled,
 * because every list reads service.getSettings(). The quality request is sent last, so its reply
 * finds channelPreference already assigned.
 */
@Override
public void onCreate(Bundle savedInstanceState) {
		boolean legacyProcessing = AppUtils.legacyMode;

		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);

        sourceChanged = false;
  		favoriteChanged = false;
  		channelChanged = false;
  		epgChanged = false;
  		parentalChanged = false;
  		aspectChanged = false;
  		timeShiftChanged = false;

  		// Registering this activity as the service's listener is what routes the later quality
  		// reply into onDataReady.
  		service = com.media.FormaTV.service.ChannelSelectionCallback.getInstance();
  		service.setContext(this);
  		service.setListener(this);

  		// One-entry placeholder shown in the server list when no names are available, and in
  		// legacy mode.
  		CharSequence[] errorEntries = {getResources().getString(R.string.error)};
  		// Same key as listPreference2 below; its entries are filled in onDataReady.
  		channelPreference = ((ListPreference)findPreference(strings[8]));
  		EditTextPreference codePreference = (EditTextPreference)findPreference(strings[5]);

  		if(codePreference != null){
  		  codePreference.setOnPreferenceClickListener(new ParentalCodePreferenceListener(this));

  		}
  		
  		ListPreference optionPreference = (ListPreference)findPreference(strings[4]);
  		ListPreference serverPreference = (ListPreference)findPreference(strings[6]);
  		ListPreference timeZonePreference = (ListPreference)findPreference(strings[9]);
  		ListPreference otherPreference = (ListPreference)findPreference(strings[7]);
  		// Entries and values both come from getHours, so each label is also its stored value. The
  		// current time-shift is selected by its decimal text, e.g. a time-shift of 2 matches the
  		// entry "2"; no match leaves the selection alone.
  		if (optionPreference != null)
  		{
  			optionPreference.setOnPreferenceChangeListener(new StringPrefChangeListener(this));
  			ArrayList names = service.getSettings().getSettings().getHours();
  			if ((names == null) || (names.size() <= 0)) {
  				optionPreference.setEntries(new CharSequence[]{getResources().getString(R.string.error)});
  				optionPreference.setEntryValues(new CharSequence[]{getResources().getString(R.string.error)});
  			}

  			else{
  			  optionPreference.setEntries(   (CharSequence[]) names.toArray(new CharSequence[names.size()]));
  			  ArrayList values = service.getSettings().getSettings().getHours();
  			  optionPreference.setEntryValues((CharSequence[]) values.toArray(new CharSequence[values.size()]));

        		int index = optionPreference.findIndexOfValue(Integer.toString(service.getSettings().getSettings().getTimeshift()));
        		if (index != -1)
        			optionPreference.setValueIndex(index);
        		if (legacyProcessing){
        			optionPreference.setEntries(new CharSequence[]{getResources().getString(R.string.error)});
        			optionPreference.setEntryValues(new CharSequence[]{getResources().getString(R.string.error)});
        		}else{}
      			}
		}
    		
  		// Labels are hours and values are minute offsets. The index is offset/60 + 12, assuming
  		// one entry per whole hour starting at -12: an offset of 180 selects index 15, -720
  		// selects 0, and integer division truncates -90 to -1, giving 11.
  		if (timeZonePreference != null)
  		{
    			timeZonePreference.setOnPreferenceChangeListener(new TimezonePreferenceListener(this));
    			ArrayList names = service.getSettings().getSettings().getTimezoneHours();
    			if ((names == null) || (names.size() <= 0)) {
    				timeZonePreference.setEntries(new CharSequence[]{getResources().getString(R.string.error)});
    				timeZonePreference.setEntryValues(new CharSequence[]{getResources().getString(R.string.error)});
    			}
    			else{
    			  timeZonePreference.setEntries((CharSequence[]) names.toArray(new CharSequence[names.size()]));
    			  ArrayList values = service.getSettings().getSettings().getOffsetMinutes();
    			  timeZonePreference.setEntryValues((CharSequence[])values.toArray(new CharSequence[values.size()]));
    			  // offset in minutes, entries start at -12 hours
    			  timeZonePreference.setValueIndex(service.getSettings().getSettings().getTimeZoneOffset() / 60 + 12);
    			  if (legacyProcessing){
    				timeZonePreference.setEntries(new CharSequence[]{getResources().getString(R.string.error)});
    				timeZonePreference.setEntryValues(new CharSequence[]{getResources().getString(R.string.error)});
    			  }else{}
    			}
		}

  		// Server names serve as both labels and values; the stored server index is selected inside
  		// a try, so a failure there does not stop onCreate.
  		if (serverPreference != null)
  		{
    		serverPreference.setOnPreferenceChangeListener(new ServerPreferenceListener(this));
    		ArrayList names = service.getSettings().getSettings().getServerNames();
    		if ((names == null) || (names.size() <= 0)) {
    			serverPreference.setEntries(errorEntries);
    			serverPreference.setEntryValues(errorEntries);
    		}
    		else{
    		  CharSequence[] entries = (CharSequence[])names.toArray(new CharSequence[names.size()]);
    		  serverPreference.setEntries(entries);
    		  serverPreference.setEntryValues(entries);
    		  try {
    		    serverPreference.setValueIndex(service.getSettings().getSettings().getServerIndex());
    		  } catch (Exception e) {
    		    // an invalid index leaves the selection unchanged
    		  }
    		  if (legacyProcessing){
    			serverPreference.setEntries(errorEntries);
    			serverPreference.setEntryValues(errorEntries);
              }else{}
            }
		}
  		
		// Each of these listeners receives the value stored under its key when the screen opens,
		// or the empty string when nothing is stored yet.
		ListPreference listPreference = (ListPreference) findPreference(strings[3]);
		if (listPreference != null) {
			SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			String currentValue = defaultSharedPreferences.getString(strings[3], "");
			listPreference.setOnPreferenceChangeListener(new SettingChangeListener(this, currentValue));
		}
  		
  		ListPreference listPreference2 = (ListPreference) findPreference(strings[8]);
		if (listPreference2 != null) {
			SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			String currentValue = defaultSharedPreferences.getString(strings[8], "");
			listPreference2.setOnPreferenceChangeListener(new QualityPreferenceListener(this, currentValue));
		}
  		
  		// The reply to this request is delivered to onDataReady, which fills the quality list.
  		refreshPreferences();

  		service.requestQualityTv();
 }

 @Override
 protected void onPause()
 {
  service.setContext(this);
  service.setListener(this);
  super.onPause();
 }

}
