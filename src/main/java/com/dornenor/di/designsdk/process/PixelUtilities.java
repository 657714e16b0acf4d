/*
 * Estimates the pixel box a process step needs on a diagram. Text height and width come from font
 * metrics for the default font pattern. Step sizing adds a fixed icon height and leading, and
 * widens the box to at least the icon width. The metrics are created once from a 1x1 off-screen
 * image and cached in a static field shared by every caller.
 */
package com.dornenor.di.designsdk.process;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

class PixelUtilities
{
    final static Dimensions STEP_ICON_DIMENSIONS = new Dimensions(40.0D, 40.0D);
    final static Double STEP_TEXT_LEADING = 8.0D;
    final static String DEFAULT_FONT_PATTERN = "Arial-PLAIN-12";
    private static FontMetrics fm;

    static Dimensions getPixelDimensionsForStep(com.pervasive.di.artifacts.process.Step step)
    {
        return getPixelDimensionsForStep(step.getName());
    }

    static Dimensions getPixelDimensionsForStep(Step step)
    {
        return getPixelDimensionsForStep(step.getName());
    }

    // Text size plus room for the step icon above it.
    static Dimensions getPixelDimensionsForStep(String stepName)
    {
        Dimensions dim = getPixelDimensionsForString(stepName);
        // Example: if the font height is 15, the height becomes 15 + 40 + 8 = 63. A name 25 pixels
        // wide is widened to the 40-pixel icon width.
        dim.height = dim.height + STEP_ICON_DIMENSIONS.height + STEP_TEXT_LEADING;
        dim.width = Math.max(dim.width.doubleValue(), STEP_ICON_DIMENSIONS.width.doubleValue());
        return dim;
    }

    public static Dimensions getPixelDimensionsForString(String string)
    {
        if (fm == null) {
            Font font = Font.decode(DEFAULT_FONT_PATTERN);
            BufferedImage img = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
            // The image exists only to obtain a Graphics object; it is not drawn on.
            fm = img.getGraphics().getFontMetrics(font);
        }
        Dimensions dim = new Dimensions();
        dim.height = (double) fm.getHeight();
        dim.width = (double) fm.stringWidth(string);
        return dim;
    }

    static class Point {
        Double width = 0.0D;
        Double height = 0.0D;
    }

    static class Dimensions
    {
        Double width;
        Double height;

        Dimensions() {
            this(0.0D, 0.0D);
        }

        Dimensions(Double width, double height) {
            this.width = width;
            this.height = height;
        }
    }
}
