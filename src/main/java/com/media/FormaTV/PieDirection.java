/*
 * For each direction, gives the half circle the pie spans, its start angle in radians and in
 * canvas degrees, and a default gravity.
 */
package com.media.FormaTV;

import android.view.Gravity;

/**
 * The side of the view the pie's flat edge lies on. Angles are mathematical (radians,
 * counter-clockwise from the x axis, y up); degrees are canvas degrees (clockwise, y down).
 * Items run clockwise from the start angle over a half circle.
 */
public enum PieDirection {
    RIGHT,
    LEFT,
    TOP,
    BOTTOM;

    /**
     * Accepts angles in the half that faces away from the flat edge: RIGHT accepts π/2 to 3π/2,
     * the left half, and TOP accepts 0 plus π up to 2π, the lower half.
     */
    static boolean containsAngle(PieDirection direction, double angle) {
        switch (direction) {
            case RIGHT:
                return angle >= Math.PI / 2 && angle <= 3 * Math.PI / 2;
            case LEFT:
                return angle <= Math.PI / 2 || angle >= 3 * Math.PI / 2;
            case TOP:
                return angle == 0 || angle >= Math.PI;
            default:
                return angle >= 0 && angle <= Math.PI;
        }
    }

    /**
     * Places the pie against the side named by the direction, centred along that side.
     */
    static int getDefaultGravity(PieDirection direction) {
        switch (direction) {
            case RIGHT:
                return Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            case LEFT:
                return Gravity.LEFT | Gravity.CENTER_VERTICAL;
            case TOP:
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            default:
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
    }

    /**
     * Going clockwise for a half circle from here covers the range containsAngle accepts: RIGHT
     * starts at 3π/2, straight down, and ends at π/2.
     */
    static double getStartAngle(PieDirection direction) {
        switch (direction) {
            case RIGHT:
                return 3 * Math.PI / 2;
            case LEFT:
                return Math.PI / 2;
            case TOP:
                return 0;
            default:
                return Math.PI;
        }
    }

    /**
     * Same direction as getStartAngle on the canvas, using degrees = 360 − radians·180/π: RIGHT's
     * 3π/2 is 270, which gives 90.
     */
    static float getStartDegrees(PieDirection direction) {
        switch (direction) {
            case RIGHT:
                return 90f;
            case LEFT:
                return 270f;
            case TOP:
                return 0f;
            default:
                return 180f;
        }
    }
}
