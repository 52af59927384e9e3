/*
 * Pairs an AlertDialog with a click listener so both travel as one value; the no-argument
 * constructor leaves both null and the setters replace either at any time.
 */
package com.media.FormaTV.service;

import android.app.AlertDialog;
import android.view.View;

public class DialogHolder {
    private View.OnClickListener clickListener;
    private AlertDialog dialog;
    
    public DialogHolder() {
        super();
        clickListener = null;
        dialog = null;
    }

    public DialogHolder(View.OnClickListener clickListener, AlertDialog dialog) {
        super();
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public AlertDialog getDialog() {
        return dialog;
    }
}
