/*
 * Image view showing the shared EPG icon that carries the Program it stands for; program stays
 * null until setProgram, and padding is 12 by 3 pixels.
 */
package com.media.FormaTV;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.media.FormaTV.service.Program;

public class EpgButton extends ImageView {
	private Program program = null;
	public EpgButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setImageDrawable(DrawableCache.getInstance().getEpgIcon());
		setPadding(12, 3, 12, 3);
	}

	public void setProgram(Program program) {
		this.program = program;
	}

	public Program getProgram() {
		return program;
	}
}
