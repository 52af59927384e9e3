package com.media.FormaTV;

import android.graphics.drawable.GradientDrawable;

public class AlphaGradientDrawable extends GradientDrawable {

    // Constructor: initializes the gradient with specific colors and corner radius
    public AlphaGradientDrawable(int[] colors, int cornerRadius)
    {
        // Calls the parent constructor with a horizontal gradient (LEFT_RIGHT)
        super(Orientation.LEFT_RIGHT, colors);

        // Sets the shape of the drawable to a rectangle
        setShape(RECTANGLE);

        // Sets the gradient type to linear (smooth transition from one side to the other)
        setGradientType(LINEAR_GRADIENT);

        // Sets the corner radius for the gradient drawable
        setCornerRadius(cornerRadius);
    }

    // Method to adjust the transparency of the gradient drawable
    public AlphaGradientDrawable withTransparency(int transparencyPercentage) {
        // Adjusts the transparency based on the percentage
        int alpha = 255 - (transparencyPercentage * 255 / 100);

        // Sets the alpha value (transparency)
        setAlpha(alpha);

        return this; // Return the current instance to allow method chaining
    }
}
