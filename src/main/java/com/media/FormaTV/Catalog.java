/*
 * Shows the font sizes as a single-choice dialog with the current theme value checked, and on a
 * click stores the new value and schedules a restart check 200 ms later.
 */
package com.media.FormaTV;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.media.FormaTV.service.DialogHolder;

import java.util.Arrays;
import java.util.Timer;

/**
 * Chooser for the theme (font size); a changed choice restarts ChannelsActivity through RestartActivityTask
 */
class Catalog extends AlertDialog.Builder implements DialogInterface.OnClickListener {
    /**
     * currentGroup follows the latest click, while expectedGroup keeps the value at opening, which
     * is what RestartActivityTask receives.
     */
    String currentGroup;
    final Activity activity;
    private final DialogHolder holder;
    private final String expectedGroup;
    private final String[] values;

    Catalog(Activity activity, Context context, DialogHolder holder, String currentGroup) {
        super(context);
        this.activity = activity;
        this.holder = holder;
        this.currentGroup = currentGroup;
        this.expectedGroup = currentGroup;
        this.values = activity.getResources().getStringArray(R.array.font_size_values);
        // font_size_names and font_size_values must be parallel arrays; a current value not among
        // the values gives index -1, so no row is checked.
        setSingleChoiceItems(R.array.font_size_names, Arrays.asList(values).indexOf(currentGroup), this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The theme name is stored at once; only the restart waits on the timer.
        currentGroup = values[which];
        AppUtils.setThemeName(activity, currentGroup);
        Timer timer = new Timer();
        timer.schedule(new RestartActivityTask(this, holder, timer, expectedGroup), 200L);
    }
}
