/*
 * Process-wide holder for icons that are loaded once from resources and shared through a lazily
 * created singleton. All drawables are static fields, so every instance sees the same values.
 * loadDrawables fills only the fields that are still null. Each getter returns null until
 * loadDrawables has set that field, so callers need to run it with a Context first.
 */
package com.media.FormaTV;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class DrawableCache
{
    private static Drawable deleteIcon;
    private static Drawable epgIcon;
    private static Drawable epgIconNoArchive;
    private static Drawable expanderIcon;
    private static DrawableCache instance;
    private static Drawable playingIcon;
    private static Drawable selectedIcon;
    private static Drawable starOff;
    private static Drawable starOn;
    
    static {
        // Explicit nulls match Java's default for static fields and reset nothing after class
        // load.
        epgIcon = null;
        epgIconNoArchive = null;
        starOff = null;
        starOn = null;
        DrawableCache.instance = null;
        selectedIcon = null;
        playingIcon = null;
        deleteIcon = null;
        expanderIcon = null;
    }
    
    /**
     * Creates the instance on first call without locking. All state is static, so which instance a
     * caller gets does not change what the getters return.
     */
    public static DrawableCache getInstance() {
        if (DrawableCache.instance == null) {
            DrawableCache.instance = new DrawableCache();
        }
        return DrawableCache.instance;
    }
    
    public Drawable getDeleteIcon() {
        return DrawableCache.deleteIcon;
    }
    
    public Drawable getEpgIcon() {
        return DrawableCache.epgIcon;
    }
    
    public Drawable getEpgIconNoArchive() {
        return DrawableCache.epgIconNoArchive;
    }
    
    public Drawable getExpanderIcon() {
        return DrawableCache.expanderIcon;
    }
    
    public Drawable getPlayingIcon() {
        return DrawableCache.playingIcon;
    }
    
    public Drawable getSelectedIcon() {
        return DrawableCache.selectedIcon;
    }
    
    public Drawable getStarOff() {
        return DrawableCache.starOff;
    }
    
    public Drawable getStarOn() {
        return DrawableCache.starOn;
    }
    
    /**
     * Each icon is loaded only while its field is null, so repeat calls skip resource lookups and
     * never replace an icon already loaded. The star icons come from the platform's android.R
     * resources.
     */
    public void loadDrawables(final Context context) {
        if (DrawableCache.epgIcon == null) {
            DrawableCache.epgIcon = context.getResources().getDrawable(R.drawable.epg_icon);
        }
        if (DrawableCache.epgIconNoArchive == null) {
            DrawableCache.epgIconNoArchive = context.getResources().getDrawable(R.drawable.epg_icon_no_archive);
        }
        if (DrawableCache.starOff == null) {
            DrawableCache.starOff = context.getResources().getDrawable(android.R.drawable.btn_star_big_off);
        }
        if (DrawableCache.starOn == null) {
            DrawableCache.starOn = context.getResources().getDrawable(android.R.drawable.btn_star_big_on);
        }
        if (DrawableCache.deleteIcon == null) {
            DrawableCache.deleteIcon = context.getResources().getDrawable(R.drawable.delete);
        }
        if (DrawableCache.expanderIcon == null) {
            DrawableCache.expanderIcon = context.getResources().getDrawable(R.drawable.expander);
        }
    }
}
