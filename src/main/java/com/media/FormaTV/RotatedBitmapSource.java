package com.media.FormaTV;

import android.graphics.Bitmap;

final class RotatedBitmapSource implements BitmapSource {
    private double  angle;
    private double  cosAngle;
    private double  cosOffset;
    private float   scale;
    private float   alpha;
    private double  offset;
    private double  sinAngle;
    private double  sinOffset;
    private BitmapSource parent;

    RotatedBitmapSource(BitmapSource parent, double angle, double offset, float scale, float alpha) {
        this.parent = parent;
        this.angle = angle;
        this.offset = offset;
        this.scale = scale;
        this.alpha = alpha;
        this.sinAngle = Math.sin(this.angle);
        this.cosAngle = Math.cos(this.angle);
        this.sinOffset = Math.sin(this.offset);
        this.cosOffset = Math.cos(this.offset);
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

    public float getScale() {
        return this.scale;
    }

    public double getAngle() {
        return this.angle;
    }

    public double getOffset() {
        return this.offset;
    }

    public float getAlpha() {
        return this.alpha;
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
