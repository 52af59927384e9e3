/*
 * Holds an error code and a message, either read from JSON by parseJson or set directly through
 * the setters. parseJson calls reset before reading, so any values set earlier are lost, even when
 * the JSON lacks the keys. A null argument or a missing key leaves the code at -1 and the message
 * at "". Each key is read in its own try, so a bad error code does not stop the message from being
 * read.
 */
package com.media.FormaTV.service;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusResponse {

	private int errorCode;
	private String message;

	/**
	 * parseJson reads index 1 as an int and index 0 as a string.
	 */
	private static final String[] keyNames = {
		decryptString(toKeyChars("")),
		decryptString(toKeyChars(""))
	};

	private void reset()
	{
		errorCode = -1;
		message = "";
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
                byte0 = 30;
                break;

            case 1:
                byte0 = 10;
                break;

            case 2:
                byte0 = 1;
                break;

            case 3:
                byte0 = 108;
                break;

            default:
                byte0 = 107;
                break;
            }
            // The values by index mod 5 are 30, 10, 1, 108 and 107. For example, index 3 gives 3 %
            // 5 = 3, so the value is 108.
            ac[i] = (char)(c ^ byte0);
        }
        return (new String(ac)).intern();
    }

    private static char[] toKeyChars(String s)
    {
        char ac[] = s.toCharArray();
        // A one-char array is XORed with 107 here and then with 30 in decryptString.
        if(ac.length == 1)
            ac[0] ^= 107;
        return ac;
    }

    public StatusResponse() {
    	reset();
    }

    public void setErrorCode(int err) {
    	errorCode = err;
    }

    public void setMessage(String msg) {
    	// No check is made here, so a null message can be stored, unlike the "" that reset gives.
    	message = msg;
    }

    public void parseJson(JSONObject json) {
    	reset();
    	
		if(json != null) {
			if(json.has(keyNames[1]))
				try {
					errorCode = json.getInt(keyNames[1]);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			if(json.has(keyNames[0]))
				try {
					message = json.getString(keyNames[0]);
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
	}

    public int getErrorCode() {
    	return errorCode;
    }
    
    public String getMessage() {
    	return message;
    }
}
