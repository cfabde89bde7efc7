/*
 * Reads the alpha, red, green and blue components of an android Color by index, with red 0, green
 * 1, blue 2 and alpha 3 as in an RGB color space.
 */
package com.lorretec;

import android.graphics.Color;

public abstract class ColorComponents {
    public static float getAlpha(Color color) {
        return color.getComponent(3);
    }

    public static float getRed(Color color) {
        return color.getComponent(0);
    }

    public static float getBlue(Color color) {
        return color.getComponent(2);
    }

    public static float getGreen(Color color) {
        return color.getComponent(1);
    }
}
