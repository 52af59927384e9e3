/*
 * Holds playback settings: timeshift, bitrate, caching, language, time zone offset, a list of
 * stream qualities and a list of stream servers with the selected one, plus hour and time zone
 * pick lists built in the constructor. parseSettings fills the scalars from a nested JSON object
 * and then passes that same object to parseServers. parseQualities is separate and must run before
 * hasQualities, getQualityIds or getQualityNames report anything. The string setters parse an
 * integer and keep the old value when the text is not a number.
 */
package com.media.FormaTV.service;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.media.FormaTV.AppUtils;

public class Settings {

    /**
     * Lookup keys built at class load and used only by position; index 6 serves both the caching
     * value in parseSettings and the selected server id in parseServers.
     */
    private static final String keys[] = {
            decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars(""))
    };
    private ArrayList<String> hours;
    private ArrayList<String> offsetMinutes;
    private ArrayList<String> timezoneHours;
    private int timeshift;
    private int bitrate;
    private int caching;
    private RuleMatcher keyRules;
    private ArrayList<QualityTV> qualities;
    private ArrayList<String> serverNames;
    private ArrayList<String> serverIds;
    /**
     * Position of the selected server in the server lists, -1 when none; stored as long but read
     * back as int by getServerIndex.
     */
    private long selectedServerId;
    private boolean serversLoaded;
    private String language;
    private int timezoneOffset;

    /**
     * Unset numeric settings start at -1; hours holds "0" to "23", and the two time zone lists
     * each get 24 entries for i from -12 to 11.
     */
    public Settings() {
        super();
        int counter = Channel.counter;
        hours = null;
        offsetMinutes = null;
        timezoneHours = null;
        timeshift = -1;
        bitrate = -1;
        caching = -1;
        serverNames = null;
        serverIds = null;
        selectedServerId = -1;
        serversLoaded = false;
        language = "";
        timezoneOffset = 0;
        hours = new ArrayList<String>();
        for (long i = 0; i < 24; i++) {
            hours.add(Long.toString(i));
            if (counter != 0)
                break;
        }

        if (counter == 0) {
            offsetMinutes = new ArrayList<String>();
            timezoneHours = new ArrayList<String>();
        }

        for (long i = -12; i < 12; i++) {
            // Entries line up by index: for i = -12, offsetMinutes gets "-720" and timezoneHours
            // "-12"; for i = 3, "180" and "3", so a minute entry can feed setTimezone.
            offsetMinutes.add(Long.toString(i * 60));
            timezoneHours.add(Long.toString(i));
            if (counter != 0)
                return;
        }

        qualities = new ArrayList<QualityTV>();
        keyRules = new RuleMatcher();
    }

    private static String decodeString(char[] encoded) {
        char[] chars = encoded;
        int j = encoded.length;
        for (int i = 0; i < j; i++) {
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    c = (char) (c ^ 0xa);
                    break;
                case 1:
                    c = (char) (c ^ 0x4e);
                    break;
                case 2:
                    c = (char) (c ^ 0x2c);
                    break;
                case 3:
                    c = (char) (c ^ 0x49);
                    break;
                case 4:
                    c = (char) (c ^ 0x30);
                    break;
            }
            chars[i] = c;
        }

        return new String(chars).intern();
    }

    private static char[] stringToChars(String in) {
        char[] chars = in.toCharArray();
        if (chars.length == 1)
            chars[0] = (char) (chars[0] ^ 0x30);
        return chars;
    }

    public int getBitrate() {
        return bitrate;
    }

    /**
     * Leaves caching unchanged when value is not an int, such as "fast"; a null value also makes
     * parseInt throw NumberFormatException and is ignored.
     */
    public void setCaching(String value) {
        try {
            caching = Integer.parseInt(value);
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Stores both lists as given, not copies, so later changes by the caller show through the
     * getters, and marks the servers as loaded.
     */
    public void setServers(ArrayList<String> items,
                           ArrayList<String> values,
                           long seletedId) {
        serverNames = items;
        serverIds = values;
        selectedServerId = seletedId;
        serversLoaded = true;
    }

    /**
     * True only when qualities exist and the id AppUtils reports as selected equals the url of one
     * of them; an empty id returns false without scanning.
     */
    public boolean hasSelectedQuality(Context context) {
        int counter = Channel.counter;
        boolean result = false;

        if (hasQualities()) {
            String id
                    = AppUtils.getSelectedQuality(context);

            if (!id.equals("")) {
                for (QualityTV item : qualities) {
                    if (item.getUrl().equals(id)) {
                        result = true;
                        break;
                    }
                    if (counter != 0)
                        break;
                }
            }
        }

        return result;
    }

    /**
     * Clears the old server names first, so a null json or empty array leaves the names empty
     * while the ids and selection stay as they were. A missing array key throws out of this
     * method, but a bad element is caught and logged, and setServers is not called.
     */
    public void parseServers(JSONObject json) throws JSONException {
        int counter = Channel.counter;
        if (serverNames != null)
            serverNames.clear();

        if (json != null) {
            String id = "";
            // The selected id is read as a long and turned back into text so it can be compared
            // with the servers' string values.
            if (json.has(keys[6]))
                id = Long.toString(json.getLong(keys[6]));

            if (json.has(keys[3])) {
                JSONArray arr = json.getJSONArray(keys[3]);
                if (arr != null) {
                    if (arr.length() > 0) {
                        try {
                            ArrayList<String> items = new ArrayList<String>();
                            ArrayList<String> itemsValues =
                                    new ArrayList<String>();

                            long selectedId = -1;
                            int i = 0;
                            while (i < arr.length()) {
                                JSONObject obj
                                        = arr.getJSONObject(i);
                                if (counter != 0)
                                    return;

                                if (obj.has(keys[4]))
                                    items.add(obj.getString(keys[4]));

                                // Names and values are added independently, so an object lacking
                                // one key makes the two lists differ in length.
                                if (obj.has(keys[5])) {
                                    String value2 = obj.getString(keys[5]);
                                    itemsValues.add(value2);

                                    // selectedId is the array position, not the value: with
                                    // selected id 7 and server values "3", "7", it becomes 1; if
                                    // several servers match, the last one wins.
                                    if (id.equals(value2))
                                        selectedId = i;
                                }

                                i++;
                                if (counter != 0)
                                    break;
                            }

                            setServers(items,
                                    itemsValues,
                                    selectedId);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public void setBitrate(String value) {
        try {
            bitrate = Integer.parseInt(value);
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Throws no JSONException: a missing nested object is logged and leaves settingsData null, and
     * each field is read in its own try block, keeping its previous value when absent or mistyped.
     */
    public void parseSettings(JSONObject json) {
        JSONObject settingsData;

        try {
            settingsData = json.getJSONObject(keys[12]);
        } catch (JSONException e) {
            settingsData = null;
            e.printStackTrace();
        }

        if (settingsData != null) {
            try {
                if (settingsData.has(keys[9]))
                    timeshift = settingsData.getInt(keys[9]);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (settingsData.has(keys[8]))
                    bitrate = settingsData.getInt(keys[8]);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (settingsData.has(keys[6]))
                    caching = settingsData.getInt(keys[6]);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String lang = "";
            try {
                if (settingsData.has(keys[7]))
                    lang = settingsData.getString(keys[7]);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // reference comparison without effect
            if (lang == keys[10]) {
            }

            try {
                if (settingsData.has(keys[11]))
                    language = settingsData.getString(keys[11]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            // Runs even when settingsData is null; parseServers then only clears the server names.
            parseServers(settingsData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean hasQualities() {
        try {
            return qualities != null && qualities.size() > 0;
        } catch (NumberFormatException e) {
            throw e;
        }
    }

    public ArrayList<String> getOffsetMinutes() {
        return offsetMinutes;
    }

    // offset in minutes, as the time-zone list gives it
    public void setTimezone(String value) {
        try {
            timezoneOffset = Integer.parseInt(value);
        } catch (NumberFormatException e) {
        }
    }

    public int getTimeZoneOffset() {
        return timezoneOffset;
    }

    /**
     * Selects by name: indexOf gives its position, or -1 when the name is not listed; with no
     * server list the selection is left as it was.
     */
    public void setStreamServer(String name) {
        if (serverNames != null)
            selectedServerId = serverNames.indexOf(name);
    }

    /**
     * Narrows the stored long to int; it holds a list position or -1.
     */
    public int getServerIndex() {
        return (int) selectedServerId;
    }

    public void setLanguage(String value) {
        language = value;
    }

    /**
     * Rebuilds the quality list with one QualityTV per element, its name and url each defaulting
     * to an empty string when absent. The list is cleared before the array is read, so a missing
     * key throws with the list left empty; a null json leaves it untouched.
     */
    public void parseQualities(JSONObject json) throws JSONException {
        int counter = Channel.counter;

        if (json != null) {
            qualities.clear();

            JSONArray arr = json.getJSONArray(keys[1]);
            if (arr != null) {
                int i = 0;
                while (i < arr.length()) {
                    JSONObject obj = arr.getJSONObject(i);

                    String name = "";
                    String url = "";

                    if (obj.has(keys[2]))
                        name = obj.getString(keys[2]);

                    if (obj.has(keys[0]))
                        url = obj.getString(keys[0]);

                    qualities.add(
                            new QualityTV(name, url));

                    if (counter != 0)
                        break;
                    i++;
                }
            }
        }
    }

    public int getTimeshift() {
        return timeshift;
    }

    public void setTimeshift(String value) {
        try {
            timeshift = Integer.parseInt(value);
        } catch (NumberFormatException e) {
        }
    }

    public String getLanguage() {
        return language;
    }

    public int getCaching() {
        return caching;
    }

    /**
     * Returns each quality's url in list order, or null rather than an empty list when there are
     * none; index i matches index i of getQualityNames.
     */
    public ArrayList<String> getQualityIds() {
        int counter = Channel.counter;

        boolean hasQuality;
        try {
            hasQuality = hasQualities();
        } catch (NumberFormatException e) {
            throw e;
        }

        if (hasQuality) {
            ArrayList<String> urls = new ArrayList<String>();

            for (QualityTV item : qualities) {
                if (counter != 0)
                    return urls;
                try {
                    urls.add(item.getUrl());
                } catch (NumberFormatException e) {
                    throw e;
                }
                if (counter != 0)
                    break;
            }

            return urls;
        }

        return null;
    }

    public ArrayList<String> getHours() {
        return hours;
    }

    public RuleMatcher getKeyRules() {
        return keyRules;
    }

    public ArrayList<String> getTimezoneHours() {
        return timezoneHours;
    }

    /**
     * Returns each quality's key in list order, or null when there are none, parallel to
     * getQualityIds.
     */
    public ArrayList<String> getQualityNames() {
        int counter = Channel.counter;

        boolean hasQuality;
        try {
            hasQuality = hasQualities();
        } catch (NumberFormatException e) {
            throw e;
        }

        if (hasQuality) {
            ArrayList<String> keysList = new ArrayList<String>();

            for (QualityTV item : qualities) {
                if (counter != 0)
                    return keysList;
                try {
                    keysList.add(item.getKey());
                } catch (NumberFormatException e) {
                    throw e;
                }
                if (counter != 0)
                    break;
            }

            return keysList;
        }

        return null;
    }

    public ArrayList<QualityTV> getQualities() {
        return qualities;
    }

    public ArrayList<String> getServerNames() {
        return serverNames;
    }

    public ArrayList<String> getServerIds() {
        return serverIds;
    }
}
