/*
 * Describes one stream, parsed once from a JSON object in the constructor. The three numbers
 * default to -1 and the strings default to "". Each of the six keys is read in its own try, so one
 * bad value leaves only its own field at the default. The quality checks compare the parsed
 * quality with fixed numbers.
 */
package com.media.FormaTV.service;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamInfo {

	private String format;
	private String title;
	private int quality;
	private String streamUrl;
	private int endRange;
	private int startRange;
	
	private static final String[] keyNames = {
		decryptString(toKeyChars("")),
		decryptString(toKeyChars("")),
		decryptString(toKeyChars("")),
		decryptString(toKeyChars("")),
		decryptString(toKeyChars("")),
		decryptString(toKeyChars(""))
	};

    /**
     * json must not be null: the has calls come before any try that could catch a
     * NullPointerException, and that exception is not caught.
     */
    public StreamInfo(JSONObject json) {
		title = "";
		startRange = -1;
		endRange = -1;
		streamUrl = "";
		format = "";
		quality = -1;
		
		try {
			if(json.has(keyNames[3]))
				title = json.getString(keyNames[3]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			if(json.has(keyNames[4]))
				startRange = Integer.decode(json.getString(keyNames[4]));
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}
		try {
			if(json.has(keyNames[1]))
				endRange = Integer.decode(json.getString(keyNames[1]));
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}
		try {
			if(json.has(keyNames[2]))
				streamUrl = json.getString(keyNames[2]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			if(json.has(keyNames[0]))
				format = json.getString(keyNames[0]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			if(json.has(keyNames[5]))
				quality = Integer.decode(json.getString(keyNames[5]));
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}
	}

    // Decodes an obfuscated key by XOR with a repeating five-value key.
    private static String decryptString(char ac[])
    {
        int j = ac.length;
        for(int i = 0; i < j; i++)
        {
            char c = ac[i];
            byte byte0;
            switch(i % 5)
            {
            case 0:
                byte0 = 8;
                break;

            case 1:
                byte0 = 83;
                break;

            case 2:
                byte0 = 22;
                break;

            case 3:
                byte0 = 11;
                break;

            default:
                byte0 = 31;
                break;
            }
            // The values by index mod 5 are 8, 83, 22, 11 and 31. For example, index 4 gives 31.
            ac[i] = (char)(c ^ byte0);
        }
        return (new String(ac)).intern();
    }

    private static char[] toKeyChars(String s)
    {
        char ac[] = s.toCharArray();
        // A one-char array is XORed with 31 here and then with 8 in decryptString.
        if(ac.length == 1)
            ac[0] ^= 31;
        return ac;
    }

    public boolean isDefaultQuality() {
    	return quality == 0;
    }

    public boolean isBasicQuality() {
    	// Any value below 7 counts as basic, so a quality of 0 and the missing-key default of -1
    	// are both basic.
    	return quality < 7;
    }

    public int getQuality() {
    	return quality;
    }
    
    public String getTitle() {
    	return title;
    }

    public String getFormat() {
    	return format;
    }
}
