/*
 * Frame layout that can hold its content area to a fixed width-to-height ratio. setAspectRatio
 * stores the ratio and requests a new layout only when it changes. onMeasure then shrinks
 * whichever side is too long, measured without padding, and measures the frame with exact sizes. A
 * ratio of zero or the initial -1 leaves measurement to FrameLayout.
 */
package com.media.FormaTV;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class AspectFrameLayout extends FrameLayout
{
 private static final String TAG;
 /**
  * Values above zero constrain measurement; -1 marks that no ratio is set.
  */
 private double aspectRatio = -1.0D;
 /**
  * Log message fragments used by setAspectRatio and onMeasure.
  */
 private static final String[] strings;

 static {String[] values = new String[9];

  TAG = decode(toCharArray(""));
  values[0] = decode(toCharArray(""));

  values[1] = decode(toCharArray(""));

  values[2] = decode(toCharArray(""));

  values[3] = decode(toCharArray(""));

  values[4] = decode(toCharArray(""));

  values[5] = decode(toCharArray(""));

  values[6] = decode(toCharArray(""));

  values[7] = decode(toCharArray(""));

  values[8] = decode(toCharArray(""));

  strings = values;
 }

 public AspectFrameLayout(Context context)
 {
  super(context);
 }

 public AspectFrameLayout(Context context, AttributeSet attrs) {
  super(context, attrs);
 }

 /**
  * XORs each character in place with five keys cycling by index modulo 5, then interns the result.
  */
 private static String decode(char[] chars) {
  int length = chars.length;
  for (int i = 0; length > i; i++) {
   char c = chars[i];
   int key;
   switch (i % 5) {
   case 0:
    key = 54;
    break;
   case 1:
    key = 76;
    break;
   case 2:
    key = 18;
    break;
   case 3:
    key = 88;
    break;
   default:
    key = 15;
   }

   chars[i] = (char) (c ^ key);
  }

  return new String(chars).intern();
 }

 /**
  * Single-character input gets an extra XOR with 0xF before decode.
  */
 private static char[] toCharArray(String text) {
  char[] chars = text.toCharArray();
  if (chars.length == 1)
   chars[0] = (char) (chars[0] ^ 0xF);
  return chars;
 }

 /**
  * Negative ratios throw IllegalArgumentException; zero is accepted and switches the constraint
  * off.
  */
 public void setAspectRatio(double ratio) {
  if (ratio < 0.0D) {
   try {
    throw new IllegalArgumentException();
   } catch (IllegalArgumentException e) {
    throw e;
   }
  }
  try {
   Log.d(TAG, strings[8] + ratio + strings[7] + this.aspectRatio + "");

   if (this.aspectRatio != ratio) {
    this.aspectRatio = ratio;
    requestLayout();
   }
  } catch (IllegalArgumentException e) {
   throw e;
  }
 }

 @Override
 protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
 {
  boolean legacyProcessing = AppUtils.legacyMode;

  Log.d(TAG, strings[2] + this.aspectRatio + strings[6] + View.MeasureSpec.toString(widthMeasureSpec) + strings[4] + View.MeasureSpec.toString(heightMeasureSpec) + "");

  
  if (this.aspectRatio > 0.0D){
    int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
    int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
    int width = widthSize - (getPaddingLeft() + getPaddingRight());
    int height = heightSize - (getPaddingTop() + getPaddingBottom());
    double ratioDiff = 0.0D;
    // Compares the wanted ratio with the available one. Example: a 1000x600 area is 1.667; with
    // 16:9 (1.778) the quotient is about 1.067, so the height is cut to 1000/1.778 = 562. A zero
    // available height makes the quotient 0 or NaN, and both paths end in a width of 0.
    double ratio = this.aspectRatio / ((double) width / height);
    ratioDiff = ratio - 1.0D;

    try {
	      // Within 1% of the wanted ratio the incoming specs are used as they are, except in
	      // legacy mode, which still resizes.
	      if (Math.abs(ratioDiff) < 0.01D){
	    	  Log.d(TAG, strings[3] + this.aspectRatio + strings[1] + width + "" + height + "");
	          if (!legacyProcessing) {
	        	  super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	        	  return;
	          }
      }
      if(ratioDiff > 0.0D){
          height = (int)(width / this.aspectRatio);

          // Legacy mode recomputes the width from the truncated height, which can lose another
          // pixel to rounding.
          if(legacyProcessing){
	         width = (int)(height * this.aspectRatio);
          }
      }
      else{
    	  width = (int)(height * this.aspectRatio);
      }

      Log.d(TAG, strings[0] + width + "" + height + strings[5] + (getPaddingLeft() + getPaddingRight()) + "" + (getPaddingTop() + getPaddingBottom()));

      // 1073741824 is MeasureSpec.EXACTLY; padding is added back, so the frame measures to exactly
      // the computed content size plus padding.
      int widthSpec = View.MeasureSpec.makeMeasureSpec(width + (getPaddingLeft() + getPaddingRight()), 1073741824);
      int heightSpec = View.MeasureSpec.makeMeasureSpec(height + (getPaddingTop() + getPaddingBottom()), 1073741824);
      super.onMeasure(widthSpec, heightSpec);
    }
    catch (IllegalArgumentException e) {
      throw e;
    }

  }
  else {
      	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

 }
}
