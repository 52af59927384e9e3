/*
 * Forwards a click on a popup menu row to the menu's selection callback with the row's index and
 * action id, then dismisses the menu unless that item is sticky.
 */
package com.media.FormaTV;

import android.view.View;

class ActionItemClickListener implements View.OnClickListener {

	final ActionPopupMenu menu;
	final int index;
	final int actionId;

	ActionItemClickListener(ActionPopupMenu menu, int index, int actionId) {
		this.menu = menu;
		this.index = index;
		this.actionId = actionId;
	}

	@Override
	public void onClick(View view) {
		if (ActionPopupMenu.getItemListener(menu) != null) {
			ActionPopupMenu.getItemListener(menu).onSelected(menu, index, actionId);
		}
		if (menu.getItem(index).isSticky()) {
			return;
		}
		ActionPopupMenu.setDismissed(menu, true);
		menu.dismiss();
	}
}
