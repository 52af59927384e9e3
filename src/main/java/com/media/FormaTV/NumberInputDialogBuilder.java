/*
 * Builds an alert dialog with one channel number field and a start button, and sends the number to
 * the subclass's onNumberEntered. The button goes through onClick and the Enter key through
 * NumberEnterKeyListener. Both paths read the field with readNumber, which gives -1 for unparsable
 * text. The field's input type is TYPE_NULL, so no soft keyboard opens for it.
 */
package com.media.FormaTV;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

public abstract class NumberInputDialogBuilder extends AlertDialog.Builder
                    implements DialogInterface.OnClickListener
{
    /**
     * Computed once by xorChars when the class loads, and used to look up the layout inflater for
     * every dialog.
     */
    private static final String inflaterServiceName = xorChars( toChars("") );

    private Context context;
    private EditText numberInput;

    public NumberInputDialogBuilder(Context context) {
        super(context);

        this.context = context;

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(inflaterServiceName);

        View content = inflater.inflate(R.layout.channel_select_dlg, null);
        numberInput = (EditText) content.findViewById(R.id.channel);
        numberInput.setInputType(InputType.TYPE_NULL);
        setTitle(R.string.channel_number);
        setIcon(R.drawable.channels_unselected);
        setView(content);
        setPositiveButton(R.string.start, this);
        numberInput.setOnKeyListener(new NumberEnterKeyListener(this));
    }

    /**
     * XORs each char in place with a key that cycles every five positions through 2, 95, 116, 41
     * and 46, then interns the result. The array passed in is modified.
     */
    private static String xorChars(char[] chars) {
        int size = chars.length;
        int key = 0;
        for (int i = 0; size > i; i++) {
            switch (i % 5) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 46;
                    break;
            }
            char ch = chars[i];
            chars[i] = (char) (ch ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * A one-char string is first XORed with 46 here before xorChars applies its own key. Strings
     * of any other length pass through unchanged.
     */
    private static char[] toChars(String str) {
        char[] data = str.toCharArray();
        if (data.length == 1) {
            char d = data[0];
            char k = 46;
            data[0] = (char) (d ^ k);
        }
        return data;
    }

    /**
     * Returns -1 when the trimmed text is not a valid long, such as empty or "12a". Example:
     * "0042" gives 42.
     */
    public long readNumber() {
        String numberString = numberInput.getText().toString().trim();
        long num = -1;
        try {
            num = Long.valueOf(numberString);
        } catch(NumberFormatException e) {}

        return num;
    }

    /**
     * Receives the parsed number, or -1, from either the start button or the Enter key.
     */
    public abstract void onNumberEntered(long number);

    /**
     * Dismissal step that onClick uses for buttons other than the positive one.
     */
    public void dismissDialog(DialogInterface dialog) {
        dialog.dismiss();
    }

    /**
     * For the positive button, the number is delivered before the dialog is dismissed. In legacy
     * mode dismissDialog runs afterwards as well. Other buttons only dismiss.
     */
    public void onClick(DialogInterface dialog, int which) {
        try {
			if (which == AlertDialog.BUTTON_POSITIVE) {
			    onNumberEntered(readNumber());
			    dialog.dismiss();
			    if (!AppUtils.legacyMode) return;
			}
			dismissDialog(dialog);
        } catch (NumberFormatException e) {
			throw e;
		}
    }
}
