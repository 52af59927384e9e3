/*
 * Renders a CharSequence in one of two ways: through a StaticLayout laid out at the text's own
 * desired width, or along a Path. The constructor seeds the TextPaint from the theme's
 * textAppearance (size, typeface, style, color), defaulting to 15 px and black. Each setter that
 * changes measurement calls updateLayout, which rebuilds the layout and intrinsic bounds and then
 * invalidates. Color comes from colorStates through updateColorForState, which also runs whenever
 * the drawable's state changes.
 */
package com.media.FormaTV;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

public class TextDrawable extends Drawable {
    private static final int TYPEFACE_SANS = 1;
    
    private static final int TYPEFACE_SERIF = 2;
    
    private static final int TYPEFACE_MONOSPACE = 3;
    
    /**
     * Used to read from the theme the resource id of its textAppearance style.
     */
    private static final int[] TEXT_APPEARANCE_ATTRS = {
                                                            android.R.attr.textAppearance
    };
    
    /**
     * The order matters: getIndex returns positions in this array, and the constructor's cases 0
     * to 3 read size, typeface, style and color.
     */
    private static final int[] STYLE_ATTRS = {
                                                  android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle, android.R.attr.textColor
    };
    
    /**
     * When non-null, text is drawn along this path, and no layout or intrinsic size is kept.
     */
    private Path path;
    
    /**
     * Source of the intrinsic size: set from the layout, emptied in path mode, and overwritten by
     * onBoundsChange.
     */
    private Rect bounds;
    
    private CharSequence text;
    
    /**
     * Must be set before any state lookup; the constructor sets it before the size and typeface
     * calls.
     */
    private ColorStateList colorStates;
    
    private TextPaint paint;
    
    private StaticLayout staticLayout;
    
    private Resources resources;
    
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    
    public TextDrawable(Context context) {
        // Fallback size in pixels, used when the style has no textSize.
        int textSize = 15;
        // -1 means no value was given; it leads to a null typeface and the style <= 0 branch of
        // setTypefaceStyle.
        int typefaceIndex = -1;
        int styleIndex = -1;
        boolean legacyMode = AppUtils.legacyMode;
        
        ColorStateList colorAttribute = null;
        
        text = "";
        resources = context.getResources();
        bounds = new Rect();
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.density = resources.getDisplayMetrics().density;
        paint.setDither(true);
        // The theme array is recycled right after the id is read; -1 means the theme sets no
        // textAppearance.
        TypedArray styleAttributes = context.getTheme().obtainStyledAttributes(TEXT_APPEARANCE_ATTRS);
        int styleID = styleAttributes.getResourceId(0, -1);
        styleAttributes.recycle();
        if (styleID != -1) {
            styleAttributes = context.obtainStyledAttributes(styleID, STYLE_ATTRS);
        } else {
            styleAttributes = null;
        }
        if (styleAttributes != null) {
            parse: {
                // Only attributes present in the style are listed, so a missing size or color
                // keeps its default.
                for (int i = 0; i < styleAttributes.getIndexCount(); i++) {
                    int attrib = styleAttributes.getIndex(i);
                    if (legacyMode)
                        break parse;
                    switch (attrib) {
                        case 0:
                            textSize = styleAttributes.getDimensionPixelSize(attrib, textSize);
                            if(!legacyMode)
                            	break;
                        case 1:
                            typefaceIndex = styleAttributes.getInt(attrib, typefaceIndex);
                            if(!legacyMode)
                            	break;
                        case 2:
                            styleIndex = styleAttributes.getInt(attrib, styleIndex);
                            if(!legacyMode)
                            	break;
                        case 3:
                            colorAttribute = styleAttributes.getColorStateList(attrib);
                            break;
                    }
                }
                styleAttributes.recycle();
            }
        }
        // Without a color in the style, the text is solid black in every state.
        if (colorAttribute == null) {
            colorAttribute = ColorStateList.valueOf(Color.BLACK);
        }

        setTextColorStates(colorAttribute);
        setTextSizePx((float)textSize);
        Typeface typeFace;
        // Typeface indexes 1 to 3 pick a family; any other value gives null, which means the
        // paint's default.
        switch (typefaceIndex) {
            case TYPEFACE_SANS:
                typeFace = Typeface.SANS_SERIF;
                break;
            case TYPEFACE_SERIF:
                typeFace = Typeface.SERIF;
                break;
            case TYPEFACE_MONOSPACE:
                typeFace = Typeface.MONOSPACE;
                break;
            default:
                typeFace = null;
                break;
        }
        setTypefaceStyle(typeFace, styleIndex);
    }
    
    private void setTextSizePx(float sizePx) {
        // Skips relayout when the size is unchanged.
        if (sizePx != paint.getTextSize()) {
            paint.setTextSize(sizePx);
            updateLayout();
        }
    }
    
    /**
     * A state set with no match falls back to -1, which is opaque white. Returns true only when
     * the paint color actually changed.
     */
    private boolean updateColorForState(int[] states) {
        int color = colorStates.getColorForState(states, -1);
        boolean wasChanged = false;
        if (paint.getColor() != color) {
            paint.setColor(color);
            wasChanged = true;
        }

        return wasChanged;
    }
    
    /**
     * Rebuilds the layout and bounds, then invalidates. In path mode it only clears the layout and
     * bounds, because draw then uses the path.
     */
    private void updateLayout() {
    	boolean legacyMode = AppUtils.legacyMode;
    	
        if (path != null) {
            staticLayout = null;
            bounds.setEmpty();
            if(!legacyMode) {
            	invalidateSelf();
            	return;
            }
        }
        // The width is the text's own desired width truncated to int (52.7 px gives 52), so lines
        // wrap only at explicit line breaks. Line spacing is 1.0x with no extra spacing and no
        // font padding.
        float textWidth = Layout.getDesiredWidth(text, paint);
        staticLayout = new StaticLayout(text, paint, (int)textWidth, alignment, 1.0f, 0.0f, false);
        bounds.set(0, 0, staticLayout.getWidth(), staticLayout.getHeight());
        invalidateSelf();
    }
    
    public CharSequence getText() {
        return text;
    }
    
    public void setTextColor(int color) {
        setTextColorStates(ColorStateList.valueOf(color));
    }
    
    /**
     * Converts to pixels with the current display metrics; for example, 12 sp at a scaled density
     * of 2.0 gives 24 px.
     */
    public void setTextSize(int unit, float size) {
        setTextSizePx(TypedValue.applyDimension(unit, size, resources.getDisplayMetrics()));
    }
    
    /**
     * Applies the new list to the current drawable state at once, so no state change is needed to
     * see the new color.
     */
    public void setTextColorStates(ColorStateList states) {
        this.colorStates = states;
        updateColorForState(getState());
    }
    
    public void setTextPath(Path textPath) {
        // Compares by reference; passing the same Path object again does not relayout.
        if (this.path != textPath) {
            this.path = textPath;
            updateLayout();
        }
    }
    
    public void setTypeface(Typeface tf) {
        if (paint.getTypeface() != tf) {
            paint.setTypeface(tf);
            updateLayout();
        }
    }
    
    /**
     * With style <= 0, fake bold and skew are cleared and the typeface is used as given. Otherwise
     * a styled typeface is built, and any style bits it cannot supply are simulated.
     */
    public void setTypefaceStyle(Typeface typeface, int style) {
        boolean legacyMode = AppUtils.legacyMode;
        
        if (style <= 0) {
            paint.setFakeBoldText(false);
            paint.setTextSkewX(0.0f);
            setTypeface(typeface);
        } else {
            if (typeface == null) {
                typeface = Typeface.defaultFromStyle(style);
                if (legacyMode) {
                    typeface = Typeface.create(typeface, style);
                }
            } else {
                typeface = Typeface.create(typeface, style);
            }
            setTypeface(typeface);
            // Bits requested but missing from the typeface are simulated. For example, asking for
            // BOLD_ITALIC (3) from a typeface that only has BOLD (1) gives 3 & ~1 = 2, so italic
            // is faked with a -0.25 skew.
            int typeStyle = style & ~(typeface 
                                      != null ? typeface.getStyle() : 0);
                                      paint.setFakeBoldText((typeStyle & Typeface.BOLD) != 0);
                                      paint.setTextSkewX((typeStyle & Typeface.ITALIC) 
                                                         != 0 ? -0.25f : 0.0f);
            if (!legacyMode) {
            	return;
            }
            
            paint.setFakeBoldText(false);
            paint.setTextSkewX(0.0f);
            setTypeface(typeface);
        }
    }
    
    public void setAlignment(Layout.Alignment align) {
        if (alignment != align) {
            alignment = align;
            updateLayout();
        }
    }
    
    public void setText(CharSequence drawableText) {
        // Null is stored as an empty string, so getText and draw never see null.
        if (drawableText == null) {
            drawableText = "";
        }
        text = drawableText;
        updateLayout();
    }
    
    public void setTextScaleX(float size) {
        if (size != paint.getTextScaleX()) {
            paint.setTextScaleX(size);
            updateLayout();
        }
    }
    
    public float getTextScaleX() {
        return paint.getTextScaleX();
    }
    
    public void setTextSizeSp(float spSize) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, spSize);
    }
    
    public float getTextSize() {
        return paint.getTextSize();
    }
    
    /**
     * Layout mode draws the layout at the canvas origin; path mode draws along the path with zero
     * horizontal and vertical offsets.
     */
    public void draw(Canvas canvas) {
        if (path == null) {
            staticLayout.draw(canvas);
            if (!AppUtils.legacyMode) {
            	return;
            }
            
            canvas.drawTextOnPath(text.toString(), path, 0.0f, 0.0f, paint);
        } else {
            canvas.drawTextOnPath(text.toString(), path, 0.0f, 0.0f, paint);
        }
    }
    
    public Layout.Alignment getAlignment() {
        return alignment;
    }
    
    public Typeface getTypeface() {
        return paint.getTypeface();
    }
    
    /**
     * -1 reports no intrinsic size, as in path mode where the bounds are emptied.
     */
    public int getIntrinsicHeight() {
        return bounds.isEmpty() ? -1 : bounds.bottom - bounds.top;
    }
    
    public int getIntrinsicWidth() {
        return bounds.isEmpty() ? -1 : bounds.right - bounds.left;
    }
    
    /**
     * Reports TRANSLUCENT because only glyph pixels are painted, and with antialiased edges.
     */
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
    
    public boolean isStateful() {
        return colorStates.isStateful();
    }
    
    /**
     * Overwrites the intrinsic bounds with the bounds the caller sets; they hold until the next
     * updateLayout.
     */
    protected void onBoundsChange(Rect boundingRect) {
        bounds.set(boundingRect);
    }
    
    /**
     * The result tells the caller whether the drawable must be redrawn.
     */
    protected boolean onStateChange(int[] states) {
        return updateColorForState(states);
    }
    
    /**
     * Changes only the paint; it does not invalidate here, and neither does setColorFilter.
     */
    public void setAlpha(int alpha) {
        if (paint.getAlpha() != alpha) {
            paint.setAlpha(alpha);
        }
    }
    
    public void setColorFilter(ColorFilter filter) {
        if (paint.getColorFilter() != filter) {
            paint.setColorFilter(filter);
        }
    }
}
