/*
 * ImageView that shows the shared delete icon from DrawableCache and holds the FavoriteProgram it
 * acts on, set through setAction so callers can read it back with getAction.
 */
package com.media.FormaTV;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RemoveButton extends ImageView {
	private FavoriteProgram action = null;
	public RemoveButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setImageDrawable(DrawableCache.getInstance().getDeleteIcon());
		setPadding(12, 3, 12, 3);
		
		action = null;
	}
	
	/**
	 * Fetches the delete icon from the cache again and sets it on the view.
	 */
	public void refreshIcon() {
		setImageDrawable(DrawableCache.getInstance().getDeleteIcon());
	}
	
	public void setAction(FavoriteProgram action) {
		this.action = action;
	}
	
	public FavoriteProgram getAction() {
		return action;
	}
}
