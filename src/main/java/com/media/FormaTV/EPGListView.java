/*
 * Extends ListView with two text overlays drawn after the rows and with wrap-around key handling.
 * Each flag setter invalidates, so the overlay changes on the next frame. After a wrap, a
 * background thread runs EpgRefreshRunnable with a Handler made on the UI thread.
 */
package com.media.FormaTV;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The programme (EPG) list. While loading it shows the loading text over its rows, with no rows
 * it can show the empty text; Up/Down wrap around as in the other lists.
 */
public class EPGListView extends ListView {
	private boolean loading;
	private boolean emptyMessageShown;
	private boolean autoScroll;
	/**
	 * Centred white text of 18 sp, converted to pixels for the screen density.
	 */
	private final Paint textPaint;

	public EPGListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loading = false;
		emptyMessageShown = false;
		autoScroll = true;
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics()));
		setWillNotDraw(false);
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
		invalidate();
	}

	public void showEmptyMessage(boolean show) {
		this.emptyMessageShown = show;
		invalidate();
	}

	/** With auto scroll scrollToSelection scrolls smoothly, else it jumps. */
	public void setAutoScroll(boolean autoScroll) {
		this.autoScroll = autoScroll;
	}

	/** Brings the checked row (else the selected one) into view. */
	public void scrollToSelection() {
		int pos = getCheckedItemPosition();
		if (pos == AdapterView.INVALID_POSITION)
			pos = getSelectedItemPosition();
		if (pos == AdapterView.INVALID_POSITION)
			return;
		if (autoScroll)
			smoothScrollToPosition(pos);
		else
			setSelection(pos);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Loading wins over the empty text, and the empty text needs both the flag and zero rows;
		// a value of 0 means nothing is drawn.
		int text = 0;
		if (loading)
			text = R.string.msg_epg;
		else if (emptyMessageShown && getCount() == 0)
			text = R.string.epg_empty;
		if (text != 0) {
			// Centres the glyph box vertically: ascent is negative, so with height 400, ascent -17
			// and descent 5 the baseline is 200 + 6 = 206.
			float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
			canvas.drawText(getResources().getString(text), getWidth() / 2f, y, textPaint);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			// wrap around from the first item to the last one
			if (isFocused() && getSelectedItemPosition() == 0 && getCount() > 0) {
				// The last row is both checked and selected, and returning true stops ListView
				// from also handling the key.
				setItemChecked(getCount() - 1, true);
				setSelection(getCount() - 1);
				// new Handler() binds to this UI thread's looper, so EpgRefreshRunnable can post
				// back to it from its own thread.
				new Thread(new EpgRefreshRunnable(this, new Handler())).start();
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// wrap around from the last item to the first one
			if (isFocused() && getCount() > 0 && getSelectedItemPosition() == getCount() - 1) {
				// Same as Up, but toward row 0.
				setItemChecked(0, true);
				setSelection(0);
				new Thread(new EpgRefreshRunnable(this, new Handler())).start();
				return true;
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
