/*
 * Wraps a PopupWindow. The constructor creates the window with a touch interceptor and looks up a
 * window manager; callers then set the content and, optionally, a background. The protected
 * preShow configures the window for showing and requires content to have been set first. prepare
 * and onDismiss are empty hooks for subclasses, and dismiss closes the window, from a delayed
 * thread on API levels below 16.
 */
package com.media.FormaTV;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupHelper
{
	/**
	 * Three strings resolved at class load through toCharArray and decodeString: index 0 is passed
	 * to getSystemService and cast to WindowManager, index 1 is preShow's error message, and index
	 * 2 is the service cast to LayoutInflater.
	 */
	private static final String[] decodedKeys = {	decodeString(toCharArray("")),
													decodeString(toCharArray("")),
													decodeString(toCharArray(""))};

    protected View contentView;
    protected Context context;
    protected PopupWindow popup;
    protected WindowManager windowManager;
	/**
	 * Null means preShow installs a plain BitmapDrawable instead.
	 */
	protected Drawable background = null;

    public PopupHelper(Context context)
    {
        this.context = context;
        popup = new PopupWindow(context);
        popup.setTouchInterceptor(new TouchDismissListener(this));
        windowManager = (WindowManager)context.getSystemService(decodedKeys[0]);
	}

	/**
	 * XORs each char in place with a key chosen by index mod 5 and returns the interned string;
	 * the input array is modified.
	 */
	private static String decodeString(char[] input)
	{
		final int inputLength = input.length;
		for (int i = 0; inputLength > i; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 61;
					break;
				case 1:
					key = 20;
					break;
				case 2:
					key = 2;
					break;
				case 3:
					key = 58;
					break;
				default:
					key = 93;
					break;
			}
			input[i] = (char) (key ^ input[i]);
		}
		return new String(input).intern();
	}

	/**
	 * Only a one-char string gets its char XORed once more, with the key decodeString uses at
	 * index 4; longer strings pass through unchanged.
	 */
	private static char[] toCharArray(String str)
	{
		char[] input = str.toCharArray();
		if (input.length == 1)
		{
			input[0] = (char) (input[0] ^ 93);
		}
		return input;
	}

    /**
     * Build.VERSION.SDK is a string, so it is parsed to an int for the API-level check.
     */
    public void dismiss()
    {
        // Before API 16 the popup is dismissed from a delayed background thread
        if (Integer.parseInt(Build.VERSION.SDK) < 16)
        {
        	// The thread sleeps 100 ms before dismissing; with legacyMode off, this method then
        	// returns without dismissing directly.
        	new Thread(new DismissPopupRunnable(this)).start();

        	if (!AppUtils.legacyMode)
        	{
        		return ;
        	}
        }

        // On API 16 and up, or in legacy mode, the window is dismissed here on the calling thread.
        if (popup != null)
        {
            popup.dismiss();
        }
    }

    public void setContentViewLayout(int layoutResId)
    {
        // Inflates the layout with no parent and makes it the content view, the same as calling
        // setContentView with the result.
        setContentView(((LayoutInflater) context.getSystemService(decodedKeys[2])).inflate(layoutResId, null));
    }

	public void setBackground(Drawable background)
	{
		this.background = background;
	}

    public void setOnDismissListener(PopupWindow.OnDismissListener listener)
    {
        popup.setOnDismissListener(listener);
    }
    
    /**
     * Empty hook that does nothing unless a subclass overrides it.
     */
    protected void onDismiss()
    {
    
    }
    
    /**
     * Empty hook that preShow calls before it configures the window, so a subclass can adjust the
     * content first.
     */
    protected void prepare()
    {

    }

    protected void preShow()
    {
        // Content must have been set through setContentView or setContentViewLayout first,
        // otherwise this throws IllegalStateException.
        if (contentView == null)
        {
            throw new IllegalStateException(decodedKeys[1]);
        }

		prepare();
		if (background == null)
		{
			// With no background set, a new empty BitmapDrawable is installed so the window still
			// has a drawable.
			popup.setBackgroundDrawable(new BitmapDrawable());

			if (AppUtils.legacyMode)
			{
				popup.setBackgroundDrawable(background);
			}
		}
		else
		{
			popup.setBackgroundDrawable(background);
		}

        // The size wraps the content, and being focusable and outside-touchable lets the window
        // take key input and receive touches outside its bounds.
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setContentView(contentView);
    }

    public void setContentView(View root)
    {
        // Stored so that preShow's null check passes and so that preShow can apply it again.
        this.contentView = root;
        popup.setContentView(root);
    }
}
