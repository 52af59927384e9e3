/*
 * Maps rule keys to Android key codes and answers whether a key code triggers the rule each public
 * matches method names. initRules seeds five default rules; load re-seeds them, then overrides or
 * adds rules from a JSON array nested under two keys, each item giving a key and a numeric value
 * as a string. matches accepts the rule's configured code plus fixed alternatives, such as
 * KEYCODE_A or KEYCODE_0 for the zero rule. While the static Channel.counter is nonzero, loading
 * stops early and matching changes.
 */
package com.media.FormaTV.service;

import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RuleMatcher
{
	/**
	 * Rule key to key code; rebuilt from scratch by initRules on every load.
	 */
	private HashMap<String, Integer> rules;
	private static final String[] strings = { dc(prepare("")), dc(prepare("")),
		dc(prepare("")), dc(prepare("")), dc(prepare("")), dc(prepare("")),
		dc(prepare("")), dc(prepare("")), dc(prepare("")) };

	// XOR-decodes an obfuscated string constant
	private static String dc(char[] buf) {
		for(int i = 0, l = buf.length; l > i; i++) buf[i] ^= (new int[] { 0x31, 0x2e, 0x5d, 0x08, 0x75 })[i % 5];
		return new String(buf).intern();
	}

	// first decoding step for short constants
	private static char[] prepare(String s) {
		char[] buf = s.toCharArray();
		if (buf.length == 1) buf[0] ^= 0x75;
		return buf;
	}
	
	public RuleMatcher()
	{
		initRules();
	}
	
	/**
	 * load seeds the defaults first, so a null json gives the same rules as the no-argument
	 * constructor.
	 */
	public RuleMatcher(JSONObject json) throws JSONException
	{
		load(json);
	}
	
	private void initRules()
	{
		rules = new HashMap<String, Integer>();

		replaceRule(strings[0], KeyEvent.KEYCODE_0);
		replaceRule(strings[3], KeyEvent.KEYCODE_MEDIA_PREVIOUS);
		replaceRule(strings[2], KeyEvent.KEYCODE_MEDIA_NEXT);
		replaceRule(strings[1], KeyEvent.KEYCODE_PAGE_UP);
		replaceRule(strings[4], KeyEvent.KEYCODE_PAGE_DOWN);
	}
	
	/**
	 * Only the entry whose key equals key is tested, against its configured code and that rule's
	 * fixed extras. After load remaps the page-up rule, matchesPageUp accepts the new code or
	 * KEYCODE_F but no longer KEYCODE_PAGE_UP.
	 */
	private boolean matches(String key, int keyCode)
	{
		boolean res = false;
		for (Map.Entry<String, Integer> mEntry : rules.entrySet())
		{
			String itemKey = mEntry.getKey();
			int itemValue = mEntry.getValue();
			if (itemKey.equals(key))
			{
				if (key.equals(strings[0]) &&
					(keyCode == itemValue || keyCode == KeyEvent.KEYCODE_A || keyCode == KeyEvent.KEYCODE_0 || keyCode == 10003))
				{
					if (Channel.counter == 0) return true;
					res = true;
				}
				if (key.equals(strings[3]) && 
					(keyCode == itemValue || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS || keyCode == KeyEvent.KEYCODE_P))
				{
					if (Channel.counter == 0) return true;
					res = true;
				}
				if (key.equals(strings[2]) && 
					(keyCode == itemValue || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT || keyCode == KeyEvent.KEYCODE_N))
				{
					if (Channel.counter == 0) return true;
					res = true;
				}
				if (key.equals(strings[1]) &&
					(keyCode == itemValue || keyCode == KeyEvent.KEYCODE_F))
				{
					if (Channel.counter == 0) return true;
					res = true;
				}
				if (key.equals(strings[4]) &&
					(keyCode == itemValue || keyCode == KeyEvent.KEYCODE_D))
				{
					if (Channel.counter == 0) return true;
					res = true;
				}
			}
			// While Channel.counter is nonzero, the first entry visited decides: true only if its
			// key equals key, whatever keyCode is.
			if (Channel.counter != 0) return (itemKey.equals(key));
		}
		return res;
	}
	
	/**
	 * Keeps one entry per key and the last value written wins, so JSON rules override the
	 * defaults.
	 */
	private void replaceRule(String key, int value)
	{
		if (rules.containsKey(key)) rules.remove(key);
		rules.put(key, value);
	}
	
	/**
	 * A JSONException from a malformed nested object or array propagates, leaving the defaults
	 * plus any rules applied before it.
	 */
	public void load(JSONObject json) throws JSONException
	{
		initRules();
		if ( json != null )
		{
			if (json.has(strings[8]) )
			{
				JSONObject rulesJson = json.getJSONObject(strings[8]);
				if ( rulesJson.has(strings[7]) )
				{
					JSONArray rulesArray = rulesJson.getJSONArray(strings[7]);
					if ( rulesArray != null )
					{
						for (int i = 0; i < rulesArray.length(); ++i)
						{
							JSONObject keyJson = rulesArray.getJSONObject(i);
							if (keyJson != null )
							{
								String key = "";
								if (keyJson.has(strings[6]))
								{
									key = keyJson.getString(strings[6]);
								}
								// -1 marks a missing or non-numeric value; such items, and items
								// with no key, are skipped, so no rule can be set to -1.
								int value = -1;
								if (keyJson.has(strings[5]))
								{
									String valueStr = keyJson.getString(strings[5]);
									try {
										value = Integer.parseInt(valueStr);
									} catch(NumberFormatException nfe) {
										nfe.printStackTrace();
									}
								}
								
								if ( !key.equals("") && value != -1 )
									replaceRule(key, value);
							}
							// Stops reading further rules once Channel.counter is nonzero.
							if (Channel.counter != 0) break;
						}
					}
				}
			}
		}
	}
	
	public boolean matchesPrevious(int keyCode)
	{
		return matches(strings[3], keyCode);
	}
	
	public boolean matchesNext(int keyCode)
	{
		return matches(strings[2], keyCode);
	}
	
	public boolean matchesPageDown(int keyCode)
	{
		return matches(strings[4], keyCode);
	}
	
	public boolean matchesPageUp(int keyCode)
	{
		return matches(strings[1], keyCode);
	}
	
	public boolean matchesZero(int keyCode)
	{
		return matches(strings[0], keyCode);
	}
}
