/*
 * Shows the channel screen's main menu dialog. onCreate inflates the menu layout, wires five
 * buttons to their listeners, then sizes the window and starts a MenuFocusPoster thread with a
 * Handler made on the calling thread. refresh() repeats the sizing and the thread start. Each
 * resize resets the running flag to false; it is read through isRunning. mode starts as
 * ViewMode.eTV and is changed through the static setter.
 */
package com.media.FormaTV;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class MenuDialog extends AlertDialog {

	private static final String serviceName;

	static {
		char[] chars = splitChars("");
		serviceName = decodeString(chars);
	}

	private static char[] splitChars(String input) {
		char[] chars = input.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x2D;
		}
		return chars;
	}

	/**
	 * Builds the inflater service name by XORing each char with one of five keys chosen by its
	 * index modulo 5.
	 */
	private static String decodeString(char[] chars) {
		int len = chars.length;
		for (int i = 0; len > i; ++i) {
			char ch = chars[i];
			switch (i % 5) {
			case 0:
				ch = (char) (ch ^ 0x17);
				break;
			case 1:
				ch = (char) (ch ^ 0x75);
				break;
			case 2:
				ch = (char) (ch ^ 0x3A);
				break;
			case 3:
				ch = (char) (ch ^ 0x0A);
				break;
			default:
				ch = (char) (ch ^ 0x2D);
				break;
			}
			chars[i] = ch;
		}
		return new String(chars).intern();
	}

	private ChannelsActivity channelsActivity;
	private Button aspectRatioButton;
	private Button settingsButton;
	private Button fontSizeButton;
	private Button exitButton;
	private Button informationButton;
	private Button closeButton;
	private Button spareButton;
	private Context activityContext;
	private ViewMode mode;
	boolean running;

	/**
	 * Casts the context to ChannelsActivity, so any other context throws ClassCastException.
	 * channelsActivity stays null, so resizeAndLoad skips the width change.
	 */
	public MenuDialog(Context context, int theme) {
		super(context, theme);
		this.running = false;
		this.activityContext = (ChannelsActivity) context;
		this.mode = ViewMode.eTV;
		this.channelsActivity = null;
	}

	/**
	 * Keeps the context as given and the activity used to size the window.
	 */
	public MenuDialog(Context context, ChannelsActivity activity) {
		super(context);
		this.running = false;
		this.activityContext = context;
		this.mode = ViewMode.eTV;
		this.channelsActivity = activity;
	}

	/**
	 * Static accessors for other classes in the package. setMode returns the mode it stored.
	 */
	static Button getSettingsButton(MenuDialog dialog) {
		return dialog.settingsButton;
	}

	static ViewMode setMode(MenuDialog dialog, ViewMode mode) {
		dialog.mode = mode;
		return mode;
	}

	public void refresh() {
		resizeAndLoad();
	}

	private void resizeAndLoad() {
		if (this.channelsActivity != null) {
			DisplayMetrics displaymetrics = new DisplayMetrics();
			channelsActivity.getWindowManager().getDefaultDisplay()
					.getMetrics(displaymetrics);
			// The window width is 80% of the display width, truncated; for example, 1280 px gives
			// 1024.
			int i = (int) (((double) displaymetrics.widthPixels) * 0.80D);
			android.view.WindowManager.LayoutParams layoutparams = getWindow()
					.getAttributes();
			layoutparams.width = i;
			getWindow().setAttributes(layoutparams);
		}
		running = false;
		// new Handler() binds to the calling thread's looper, so this must run on a thread that
		// has one, such as the UI thread.
		Handler handler = new Handler();
		new Thread(new MenuFocusPoster(this, handler)).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LayoutInflater layoutinflater = (LayoutInflater) getContext()
				.getSystemService(serviceName);
		View view = layoutinflater.inflate(R.layout.menu_dialog, null);

		// setView and requestWindowFeature come before super.onCreate, because a window feature
		// must be requested before the dialog installs its content.
		setView(view);
		this.running = false;
		setCancelable(true);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// findViewById can find the buttons only after super.onCreate has installed the view
		// passed to setView.
		aspectRatioButton = (Button) findViewById(R.id.aspect_ratio);
		aspectRatioButton.setOnClickListener(new AspectRatioListener(this));
		settingsButton = (Button) findViewById(R.id.settings);
		settingsButton.setOnClickListener(new SettingsClickListener(this));
		fontSizeButton = (Button) findViewById(R.id.font_size);
		fontSizeButton.setOnClickListener(new FontSizeListener(this));
		exitButton = (Button) findViewById(R.id.exit);
		exitButton.setOnClickListener(new ExitClickListener(this));
		informationButton = (Button) findViewById(R.id.information);
		informationButton.setOnClickListener(new InfoClickListener(this));

		resizeAndLoad();
	}

	public boolean isRunning() {
		return running;
	}

	public ViewMode getMode() {
		return mode;
	}

}
