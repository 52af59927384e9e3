/*
 * Reads an error code and a token string from a JSON reply. parseJson calls reset first, so a
 * reused object never keeps an old token. A null argument or a missing key leaves the code at -1
 * and the token at "". Each key is read in its own try, so a bad code does not stop the token from
 * being read.
 */
package com.media.FormaTV.service;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenResponse {

	private int errorCode;
	private String token;

	/**
	 * Index 1 is read as the int error code and index 0 as the token string.
	 */
	private static final String[] keyNames = {
		decryptString(toKeyChars("")),
		decryptString(toKeyChars(""))
	};

	private void reset()
	{
		errorCode = -1;
		token = "";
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
                byte0 = 111;
                break;

            case 1:
                byte0 = 29;
                break;

            case 2:
                byte0 = 1;
                break;

            case 3:
                byte0 = 100;
                break;

            default:
                byte0 = 85;
                break;
            }
            // The values by index mod 5 are 111, 29, 1, 100 and 85. For example, index 6 gives 6 %
            // 5 = 1, so the value is 29.
            ac[i] = (char)(c ^ byte0);
        }
        return (new String(ac)).intern();
    }

    private static char[] toKeyChars(String s)
    {
        char ac[] = s.toCharArray();
        // A one-char array is XORed with 85 here and then with 111 in decryptString.
        if(ac.length == 1)
            ac[0] ^= 85;
        return ac;
    }

    public TokenResponse() {
    	reset();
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
					token = json.getString(keyNames[0]);
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
	}

    public String getToken() {
    	return token;
    }
    
    public int getErrorCode() {
    	return errorCode;
    }
}
