/*
 * Holder of one ActionPopupMenu entry: the constructor fixes the action id, title and icon, and
 * the getters read them back.
 */
package com.media.FormaTV;

import android.graphics.drawable.Drawable;

/**
 * One item of the ActionPopupMenu: an action id, a title and an icon. A sticky item keeps the
 * popup open when clicked.
 */
public class ActionItem {
	private int actionId;
	private String title;
	private Drawable icon;
	private boolean sticky;

	/**
	 * Title and icon are stored as given, without checks.
	 */
	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public boolean isSticky() {
		return sticky;
	}
}
