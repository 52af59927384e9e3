/*
 * Holds one programme's name, description, id, date and URL, read from a JSON object through the
 * five keys in jsonKeys. Any field that is absent stays empty.
 */
package com.media.FormaTV.service;

import android.text.Html;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgramInfo {
	private String name = "";
	private String description = "";
	private String id = "";
	private String date = "";
	private String url = "";
	
	
	private static final String[] jsonKeys = {decrypt(stringToChars("")), decrypt(stringToChars("")), decrypt(stringToChars("")), decrypt(stringToChars("")), decrypt(stringToChars(""))};

	public ProgramInfo() {
		clear();
	}
	
	/**
	 * object must be non-null. Fields are read in the order name, description, url, id, date. A
	 * JSONException on one of them stops the rest, which then stay empty.
	 */
	public ProgramInfo(JSONObject object) {
		clear();
		
		try {
			if(object.has(jsonKeys[3])) {
				name = object.getString(jsonKeys[3]);
			}
			
			if(object.has(jsonKeys[0])) {
				// Html.fromHtml turns markup into plain text, so tags are dropped from the stored
				// description.
				description = Html.fromHtml(object.getString(jsonKeys[0])).toString();
			}
			
			if(object.has(jsonKeys[4])) {
				url = object.getString(jsonKeys[4]);
			}
			
			if(object.has(jsonKeys[2])) {
				id = object.getString(jsonKeys[2]);
			}
			
			if(object.has(jsonKeys[1])) {
				date = object.getString(jsonKeys[1]);
			}
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}
	
	private void clear() {
		this.id = ""; 
		this.name = "";
		this.description = "";
		this.date = "";
		this.url = "";
	}
	
	/**
	 * Only a one-char string gets an extra XOR with 0x4f before decrypt.
	 */
	private static char[] stringToChars(String str) {
		char[] chars = str.toCharArray();
		if(chars.length == 1) {
			chars[0] = (char)(chars[0] ^ (char)0x4f);
		}		
		
		return chars;
	}

	/**
	 * XORs each char in place with keys 45, 104, 109, 106 and 79, repeating by position modulo
	 * five. The result is interned.
	 */
	private static String decrypt(char[] cs) {
		int key;
		int len = cs.length;
		
		for(int i=0; i<len;i++) {
			switch(i % 5) {
				case 0:key = 45;break;
				case 1:key = 104;break;
				case 2:key = 109;break;
				case 3:key = 106;break;
				default: key = 79;
			}
			
			char c = cs[i];
			c = (char)(c ^ key);
			cs[i] = c;
		}
		
		return (new String(cs)).intern();
	}

	public String getName() {
		return name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public String getDate() {
		return date;
	}

	public String getDescription() {
		return description;
	}

	public String getUrl() {
		return url;
	}
}
