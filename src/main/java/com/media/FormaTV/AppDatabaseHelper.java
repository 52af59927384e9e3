/*
 * Opens a version-1 SQLite database at a path chosen by getDatabasePath and builds its schema by
 * running a fixed list of SQL statements. Every path part, SQL statement and log text comes from
 * encodedStrings, which the static initializer fills once at class load by passing each literal
 * through toCharArray and then xorDecode.
 */
package com.media.FormaTV;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;

class AppDatabaseHelper extends SQLiteOpenHelper {
    
	/**
	 * Indexed by position: entry 10 is the file name, 11 is a format pattern for the package name,
	 * 12 to 17 are the onCreate statements, and the rest serve onUpgrade.
	 */
	private static final String[] encodedStrings = {
			xorDecode(toCharArray("")),
			xorDecode(toCharArray("")),
			xorDecode(toCharArray("")),
			xorDecode(toCharArray("")),
			xorDecode(toCharArray("")),
			xorDecode(toCharArray("")),
			xorDecode(toCharArray("")),
			xorDecode(toCharArray("")),
			xorDecode(toCharArray("")),
			xorDecode(toCharArray("")),
			xorDecode(toCharArray("")),
			xorDecode(toCharArray("")),
			xorDecode(toCharArray("")),
			xorDecode(toCharArray("")),
			xorDecode(toCharArray("")),
			xorDecode(toCharArray("")),
			xorDecode(toCharArray("")),
			xorDecode(toCharArray("")),
	};

    public AppDatabaseHelper(Context context) {
    	// Version 1 is passed with the default cursor factory; onUpgrade runs only when the stored
    	// version is lower than this number.
    	super(context, getDatabasePath(context), null, 1);
    }

	// Get path to database file
	public static String getDatabasePath(Context context) {
		String path = encodedStrings[10];
		boolean legacyMode = AppUtils.legacyMode;
		
		File extDir = Environment.getExternalStorageDirectory();
		// The external storage root is used only when it exists and is writable; the path is then
		// the root's absolute path, then the formatted package segment, then the file name.
		if(extDir != null && extDir.canWrite()) {
			String packageName = String.format(encodedStrings[11], context.getPackageName());
			path = extDir.getAbsolutePath() + packageName + encodedStrings[10];
		}
		
		// legacyMode sends the path back to the plain file name even when external storage was
		// usable.
		if(legacyMode)
			path = encodedStrings[10];
		
		return path;
	}
	
	/**
	 * Each char is XORed in place with a key picked by its index mod 5; for example, index 7 gives
	 * 7 % 5 = 2, so the key is 0x76. Indexes 3 and 4 share one key. The result is interned, so
	 * equal strings share one instance.
	 */
	private static String xorDecode(char[] chars) {
		int cLen = chars.length;
		int i = 0;
		while(i < cLen) {
			char b = chars[i];
			int k;
			switch(i % 5) {
			case 0:
				k = 0x49;
				break;
			case 1:
				k = 0x1a;
				break;
			case 2:
				k = 0x76;
				break;
			case 3:
				k = 0x38;
				break;
			default:
				k = 0x38;
				break;
			}
			
			chars[i] = (char)(b ^ k);
			
			i++;
		}
		
		return new String(chars).intern();
	}
	
	/**
	 * A one-char string gets an extra XOR with 0x38 here, before xorDecode XORs index 0 again;
	 * other lengths pass through unchanged.
	 */
	private static char[] toCharArray(String string) {
		char[] charArray = string.toCharArray();
		if(charArray.length == 1)
			charArray[0] = (char)(charArray[0] ^ 0x38);
		return charArray;
	}
        
    @Override
    public void onCreate(SQLiteDatabase db) {
    	// All six schema statements run in this fixed order; onUpgrade calls this method after its
    	// own statements.
    	db.execSQL(encodedStrings[17]);
    	db.execSQL(encodedStrings[15]);
    	db.execSQL(encodedStrings[16]);
        db.execSQL(encodedStrings[13]);
        db.execSQL(encodedStrings[14]);
        db.execSQL(encodedStrings[12]);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	boolean legacyMode = AppUtils.legacyMode;
    	
    	Log.v(encodedStrings[4], encodedStrings[1] + oldVersion + encodedStrings[7] + newVersion + encodedStrings[9]);
    	// Chooses on newVersion, not oldVersion. Outside legacy mode, version 2 or 3 runs one
    	// statement, then onCreate, then returns. In legacy mode, case 2 falls into case 3.
    	switch(newVersion) {
    		case 2:
    			db.execSQL(encodedStrings[3]);
    			if(!legacyMode) {
    				onCreate(db);
    				return;
    			}
    			// fall through
    		case 3:
    			db.execSQL(encodedStrings[8]);
    			if(!legacyMode) {
    				onCreate(db);
    				return;
    			}
    			break;
    		default:
    			break;
    	}
    	// Reached for any other version, or in legacy mode; it runs six statements, then rebuilds
    	// through onCreate.
    	db.execSQL(encodedStrings[0]);
    	db.execSQL(encodedStrings[6]);
    	db.execSQL(encodedStrings[2]);
    	db.execSQL(encodedStrings[5]);
    	db.execSQL(encodedStrings[3]);
    	db.execSQL(encodedStrings[8]);
    	onCreate(db);
    }

}
