/*
 * Turns one JSON reply into a token, message, description, version, a list of StreamInfo entries
 * and a Settings object, which callers read back through the getters. parse resets every field,
 * reads the scalars and the stream array from one nested object, and hands the outer object to
 * Settings.parseSettings. Each value is read in its own try block, so a missing or mistyped one is
 * logged and keeps its reset default.
 */
package com.media.FormaTV.service;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigResponse {
    	    /**
    	     * Lookup keys built once at class load by passing a literal through stringToChars and
    	     * decodeString; parse uses them only by position.
    	     */
    	    private static final String keys[]
		    = { decodeString(stringToChars("")),
			   decodeString(stringToChars("")),
			   decodeString(stringToChars("")),
			   decodeString(stringToChars("")),
			   decodeString(stringToChars("")),
			   decodeString(stringToChars("")) };
	    private String token;
	    private String message;
	    private String description;
	    private int version;
	    private ArrayList<StreamInfo> items;
	    private Settings settings;
	    private int offset;
	    
	    public ConfigResponse() {
		super();
		reset();
	    }

	    /**
	     * Both the constructor and parse call this, so every parse starts from empty strings,
	     * version -1 and a new list and Settings; a Settings taken from getSettings before a parse
	     * is detached afterwards.
	     */
	    private void reset() {
		token = "";
		message = "";
		description = "";
		version = -1;
		offset = 0;
		items = new ArrayList<StreamInfo>();
		settings = new Settings();
	    }
	    
	    /**
	     * XORs char i in place with one of five fixed values chosen by i % 5, then interns the
	     * result.
	     */
	    private static String decodeString(char[] encoded) {
		char[] chars = encoded;
		int j = encoded.length;
		
		for (int i = 0; i < j; i++) {
		    char c = chars[i];
		    switch (i % 5) {
		    case 0:
			c = (char) (c ^ 0x1c);
			break;
		    case 1:
			c = (char) (c ^ 0x17);
			break;
		    case 2:
			c = (char) (c ^ 0x5);
			break;
		    case 3:
			c = (char) (c ^ 0x33);
			break;
		    case 4:
			c = (char) (c ^ 0x77);
			break;
		    }
		    chars[i] = c;
		}

		return new String(chars).intern();
	    }
	    
	    private static char[] stringToChars(String in) {
		char[] chars = in.toCharArray();
		if (chars.length == 1)
		    chars[0] = (char) (chars[0] ^ 0x77);
		return chars;
	    }
	    
	    public Settings getSettings() {
		return settings;
	    }

		public void parse(JSONObject json) {
		int counter = Channel.counter;
		reset();
		
		JSONObject innerJson = null;
		JSONArray innerJson2;
		try {
		    // If the nested object is absent, innerJson stays null and nothing else is read, not
		    // even the settings.
		    innerJson = json.getJSONObject(keys[4]);
		}
		catch (JSONException e) {
		    e.printStackTrace();
		}
		
		if (innerJson != null) {
		    try {
			if ( innerJson.has(keys[2]) )
			    token = innerJson.getString(keys[2]);
		    }
		    catch (JSONException e) {
			e.printStackTrace();
		    }
		    
		    try {
			if ( innerJson.has(keys[0]) )
			    message = innerJson.getString(keys[0]);
		    }
		    catch (JSONException e) {
			e.printStackTrace();
		    }
		    
		    try {
			if ( innerJson.has(keys[5]) )
			    description = innerJson.getString(keys[5]);
		    }
		    catch (JSONException e) {
			e.printStackTrace();
		    }
		    
		    try {
			if ( innerJson.has(keys[1]) )
			    version = innerJson.getInt(keys[1]);
		    }
		    catch (JSONException e) {
			e.printStackTrace();
		    }
		    
		    // Settings reads from the outer object, not innerJson.
		    settings.parseSettings(json);
		    
		    //get stream lists
		    try {
			    innerJson2 = innerJson.getJSONArray(keys[3]);
			}
			catch (JSONException e) {
			    innerJson2 = null;
			    e.printStackTrace();
			}
		    
		    if (innerJson2 != null) {
			if (innerJson2.length() > 0) {
			    for (int i = 0; i < innerJson2.length(); i++) {
				StreamInfo info = null;
				try {
				    JSONObject jsonObj = innerJson2.getJSONObject(i);
				    // An entry that is not an object, or whose StreamInfo constructor throws, is
				    // logged and skipped, so items can be shorter than the array.
				    info = new StreamInfo(jsonObj);
				}
				catch (JSONException e) {
				    e.printStackTrace();
				}
				
				if (info != null)
				    items.add(info);
				
				if (counter != 0)
				    break;
			    }
			}
		    }
		}
	    }

	    public String getMessage() {
		return message;
	    }

	    public ArrayList<StreamInfo> getItems() {
		return items;
	    }

	    public String getToken() {
		return token;
	    }

	    public String getDescription() {
		return description;
	    }
	}
