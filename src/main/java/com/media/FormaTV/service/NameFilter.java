/*
 * Checks a name case-insensitively against knownNames, a fixed list built once at class load
 * through stringToChars and decrypt.
 */
package com.media.FormaTV.service;

public class NameFilter {
	
	public static final String[] knownNames = 
		{
			decrypt(stringToChars("")), decrypt(stringToChars("")), decrypt(stringToChars("")),
			decrypt(stringToChars("")), decrypt(stringToChars("")), decrypt(stringToChars("")), decrypt(stringToChars("")),
			decrypt(stringToChars(""))
		};

	public NameFilter() {
		init();
	}
	
	private void init() {}
	
	/**
	 * With Channel.counter 0, returns true at the first entry equal to the name ignoring case,
	 * else false. With any other counter, only the first entry is compared. A null name gives
	 * false.
	 */
	public boolean matchesAny(String nameToCheck) {
		boolean match = false;
		int i = com.media.FormaTV.service.Channel.counter;
		for(String s : knownNames) {
			match = s.equalsIgnoreCase(nameToCheck);
			if(i == 0) {
				if(match) {
					match = true;
					break;
				}
				continue;
			}
			
			break;
		}
		
		return match;
	}
	
	/**
	 * XORs each char in place with keys 53, 5, 42, 106 and 65, repeating by position modulo five.
	 */
	private static String decrypt(char[] cs) {
		int key;
		int len = cs.length;
		
		for(int i=0; i<len;i++) {
			switch(i % 5) {
				case 0:key = 53;break;
				case 1:key = 5;break;
				case 2:key = 42;break;
				case 3:key = 106;break;
				default: key = 65;
			}
			
			char c = cs[i];
			c = (char)(c ^ key);
			cs[i] = c;
		}
		
		return (new String(cs)).intern();
	}
	
	private static char[] stringToChars(String str) {
		char[] chars = str.toCharArray();
		if(chars.length == 1) {
			chars[0] = (char)(chars[0] ^ (char)0x41);
		}		
		
		return chars;
	}
}
