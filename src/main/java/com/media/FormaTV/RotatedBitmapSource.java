/*
 * BitmapSource decorator that adds rotation parameters to a parent source. The bitmaps, type, kind
 * and name all come from the parent. The constructor precomputes the sine and cosine of angle and
 * offset, which are in radians as Math.sin expects, and stores the start and end degrees for
 * callers to read.
 */
package com.media.FormaTV;

import android.graphics.Bitmap;

final class RotatedBitmapSource implements BitmapSource {
    private double  angle;
    private double  cosAngle;
    private double  cosOffset;
    /**
     * Stored as given and only returned by getters; no trigonometry here uses them.
     */
    private float   startDegrees;
    private float   endDegrees;
    private double  offset;
    private double  sinAngle;
    private double  sinOffset;
    private BitmapSource parent;

    RotatedBitmapSource(BitmapSource parent, double angle, double offset, float startDegrees, float endDegrees) {
        this.parent = parent;
        this.angle = angle;
        this.offset = offset;
        this.startDegrees = startDegrees;
        this.endDegrees = endDegrees;
        this.sinAngle = Math.sin(this.angle);
        this.cosAngle = Math.cos(this.angle);
        this.sinOffset = Math.sin(this.offset);
        this.cosOffset = Math.cos(this.offset);
        // When the two cosines match in size to within 1e-4, they are forced to -1 and 1. For
        // example, angle 0 and offset π give |1| and |-1|, so getCosAngle returns -1 and
        // getCosOffset returns 1. The sines are left as computed.
        if (Math.abs(Math.abs(this.cosAngle) - Math.abs(this.cosOffset)) <= 1.0E-4d) {
            this.cosAngle = -1.0d;
            this.cosOffset = 1.0d;
        }
    }

    public double getSinAngle() {
        return this.sinAngle;
    }

    public double getCosAngle() {
        return this.cosAngle;
    }

    public double getSinOffset() {
        return this.sinOffset;
    }

    public double getCosOffset() {
        return this.cosOffset;
    }

    public float getStartDegrees() {
        return this.startDegrees;
    }

    public double getAngle() {
        return this.angle;
    }

    public double getOffset() {
        return this.offset;
    }

    public float getEndDegrees() {
        return this.endDegrees;
    }

    @Override
    public Bitmap getBitmap() {
        return this.parent.getBitmap();
    }

    @Override
    public Bitmap getOtherBitmap() {
        return this.parent.getOtherBitmap();
    }

    @Override
    public int getType() {
        return this.parent.getType();
    }

    @Override
    public int getKind() {
        return this.parent.getKind();
    }

    @Override
    public String getName() {
        return this.parent.getName();
    }
}
