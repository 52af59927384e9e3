/*
 * On a press, reads the trimmed text from the dialog view's password field. It then either shows a
 * long toast saying the code is empty or asks ChannelsActivity to play the stored video with that
 * code.
 */
package com.media.FormaTV;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.media.FormaTV.service.Video;

class ParentalCodeClickListener implements DialogInterface.OnClickListener {
	final ParentalCodePrompt owner;
	final StringBuffer codeBuffer;
	final View view;
	final Video video;

	ParentalCodeClickListener(ParentalCodePrompt owner, View view, StringBuffer codeBuffer, Video video) {
		this.owner = owner;
		this.view = view;
		this.codeBuffer = codeBuffer;
		this.video = video;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		EditText tv = (EditText)this.view.findViewById(R.id.password);
		// Appends to the buffer given by the creator rather than replacing its content, so the
		// code sent is the buffer's whole content.
		this.codeBuffer.append(tv.getText().toString().trim());
		// Empty means the buffer is still empty after the append; in that case nothing plays.
		if(this.codeBuffer.toString().equals(""))
			AppUtils.showStyledToast(this.owner.activity, this.owner.activity.getResources().getString(R.string.parental_code_empty), Toast.LENGTH_LONG);
		else
			ChannelsActivity.dispatchPlayVideo(this.owner.activity, this.video, this.codeBuffer.toString());
	}
}
