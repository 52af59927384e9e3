package com.media.FormaTV.service;

import android.view.KeyEvent;

/** Util class for remote keys.
 */
public class RemoteKeys
{
	/** private constructor */
	private RemoteKeys()
	{
	}

	/** indicates whether passed keyCode is N or PAGE_DOWN
	 * @param keyCode key code
	 * @return true if the code matches, false otherwise
	 */
	public static boolean isNextKey(int keyCode)
	{
		return keyCode == KeyEvent.KEYCODE_N || keyCode == KeyEvent.KEYCODE_PAGE_DOWN;
	}
	
	/** indicates whether passed keyCode is P or PAGE_UP
	 * @param keyCode key code
	 * @return true if the code matches, false otherwise
	 */
	public static boolean isPreviousKey(int keyCode)
	{
		return keyCode ==KeyEvent.KEYCODE_P || keyCode == KeyEvent.KEYCODE_PAGE_UP;
	}

	/** indicates whether passed keyCode is INFO, M or MENU
	 * @param keyCode key code
	 * @return true if the code matches, false otherwise
	 */
	public static boolean isMenuKey(int keyCode)
	{
		return keyCode == KeyEvent.KEYCODE_INFO || keyCode == KeyEvent.KEYCODE_M || keyCode == KeyEvent.KEYCODE_MENU;
	}
	
	/** indicates whether passed keyCode is A or 0
	 * @param keyCode key code
	 * @return true if the code matches, false otherwise
	 */
	public static boolean isAOrZeroKey(int keyCode)
	{
		return keyCode == KeyEvent.KEYCODE_A || keyCode == KeyEvent.KEYCODE_0;		
	}

	/** indicates whether passed keyCode is T or SPACE
	 * @param keyCode key code
	 * @return true if the code matches, false otherwise
	 */
	public static boolean isTOrSpaceKey(int keyCode)
	{
		return keyCode == KeyEvent.KEYCODE_T || keyCode == KeyEvent.KEYCODE_SPACE;
	}

	/** indicates whether passed keyCode is BACK
	 * @param keyCode key code
	 * @return true if the code matches, false otherwise
	 */
	public static boolean isBackKey(int keyCode)
	{
		return keyCode == KeyEvent.KEYCODE_BACK;
	}

	/** indicates whether passed keyCode is DPAD_CENTER or ENTER
	 * @param keyCode key code
	 * @return true if the code matches, false otherwise
	 */
	public static boolean isSelectKey(int keyCode)
	{
		return keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER;
	}
}
