/*
 * Builds a channel group from one JSON object, with plain-text display strings and a list of
 * ProgramInfo entries. Both constructors first call initFields, so every string starts as "" and
 * the list starts empty. The JSON constructor then copies each key it finds. Four text values pass
 * through Html.fromHtml, and each element of one array becomes a ProgramInfo added to channels.
 * Key names come from keyNames, which is built once when the class loads.
 */
package com.media.FormaTV.service;

import android.text.Html;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelGroup2 {

    private String code;
    private String subtitle;
    private String description;
	private String title;
	private String summary;
	private String imageUrl;
	private String label;
	private String type;

	private String logoUrl;
	private ArrayList<ProgramInfo> channels;
	private String extra;
	private String parentCode;
    
    /**
     * The constructor reads keys by position in this array, so reordering the entries changes
     * which key fills which field.
     */
    private static final String keyNames[] = {
    	decryptString(toKeyChars("")),
    	decryptString(toKeyChars("")),
    	decryptString(toKeyChars("")),
    	decryptString(toKeyChars("")),
    	decryptString(toKeyChars("")),
    	decryptString(toKeyChars("")),
    	decryptString(toKeyChars("")),
    	decryptString(toKeyChars("")),
    	decryptString(toKeyChars("")),
    	decryptString(toKeyChars("")),
    	decryptString(toKeyChars(""))
    };

	public ChannelGroup2()
	{
		// Gives an empty group whose list can be filled with addChannel.
		initFields();
	}
	
	/**
	 * Because of these defaults, no getter returns null on a fresh object, and a group always owns
	 * its own list.
	 */
	private void initFields()
	{
		summary = "";
		type = "";
		title = "";
		subtitle = "";
		channels = new ArrayList<ProgramInfo>();
		code = "";
		imageUrl = "";
		description = "";
		label = "";
		logoUrl = "";
		parentCode = "";
		extra = "";
	}

    public ChannelGroup2(JSONObject json)
    {
		initFields();
		// A single try covers every read. A JSONException, such as a present key holding the wrong
		// type, skips all later keys. Those fields keep their defaults, and fields read before the
		// failure keep their values.
		try
		{
			if(json.has(keyNames[9]))
				code = json.getString(keyNames[9]);
			if(json.has(keyNames[5]))
				description = Html.fromHtml(json.getString(keyNames[5])).toString();
			if(json.has(keyNames[0]))
				title = Html.fromHtml(json.getString(keyNames[0])).toString();
			if(json.has(keyNames[6]))
				imageUrl = json.getString(keyNames[6]);
			if(json.has(keyNames[8]))
				type = json.getString(keyNames[8]);
			if(json.has(keyNames[1]))
				subtitle = Html.fromHtml(json.getString(keyNames[1])).toString();
			if(json.has(keyNames[3]))
				summary = Html.fromHtml(json.getString(keyNames[3])).toString();
			if(json.has(keyNames[7]))
				logoUrl = json.getString(keyNames[7]);
			if(json.has(keyNames[4]))
				parentCode = json.getString(keyNames[4]);
			if(json.has(keyNames[10]))
				extra = json.getString(keyNames[10]);
			
			if(json.has(keyNames[2]))
			{
				// Each element must be a JSONObject. If element k fails, elements 0 to k-1 stay in
				// channels.
				JSONArray subitemsArr = json.getJSONArray(keyNames[2]);
				for(int k=0;k<subitemsArr.length();k++)
					channels.add(new ProgramInfo(subitemsArr.getJSONObject(k)));
			}
		}
		catch(JSONException e)
		{ 
			e.printStackTrace();
		}
    }

    // Decodes an obfuscated key by XOR with a repeating five-value key.
    private static String decryptString(char ac[])
    {
        // Each char is XORed in place with a value chosen by its index mod 5. For example, index 7
        // gives 7 % 5 = 2, so the value is 21. The result is interned.
        int j = ac.length;
        for(int i = 0; i < j; i++)
        {
            char c = ac[i];
            byte byte0;
            switch(i % 5)
            {
            case 0:
                byte0 = 52;
                break;

            case 1:
                byte0 = 40;
                break;

            case 2:
                byte0 = 21;
                break;

            case 3:
                byte0 = 34;
                break;

            default:
                byte0 = 57;
                break;
            }
            ac[i] = (char)(c ^ byte0);
        }
        return (new String(ac)).intern();
    }

    private static char[] toKeyChars(String s)
    {
        char ac[] = s.toCharArray();
        // A one-char array is XORed with 57 here and then with 52 in decryptString, since its
        // index is 0.
        if(ac.length == 1)
            ac[0] ^= 57;
        return ac;
    }

    public String getImageUrl()    {
    	return imageUrl;
    }
    
    public void addChannel(ProgramInfo pi)    {
    	channels.add(pi);
    }
    
    public String getCode()    {
    	return code;
    }
    
    public String getSubtitle()    {
    	return subtitle;
    }

    public String getParentCode()    {
    	return parentCode;
    }

    public String getLogoUrl()    {
    	return logoUrl;
    }
    
    public String getSummary()    {
    	return summary;
    }
    
    /**
     * Returns the live list, so any change the caller makes also changes this group.
     */
    public ArrayList<ProgramInfo> getChannels()    {
    	return channels;
    }
    
    public String getExtra()    {
    	return extra;
    }
}
