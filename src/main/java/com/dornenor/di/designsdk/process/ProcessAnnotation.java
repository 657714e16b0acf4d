/*
 * Holds one canvas annotation as plain mutable properties: each getter returns its field and each
 * setter stores the value as given, with no checking or conversion. Only text has a non-default
 * starting value; the numbers start at 0, the flags at false, and the alignments and font at null.
 */
package com.dornenor.di.designsdk.process;

/**
 * A text annotation on the canvas of an Integration Process: its text, box (in pixels),
 * alignment, colors (packed 0xRRGGBB values) and font.
 */
public class ProcessAnnotation {

    // Not null, since annotations are looked up by their text.
    private String text = "";

    /**
     * x and y place the box and width and height size it, all in pixels as doubles, so fractional
     * values such as 12.5 are kept.
     */
    private double x;

    private double y;

    private double width;

    private double height;

    // "left", "center" or "right".
    private String horizontalAlignment;

    // "top", "center" or "bottom".
    private String verticalAlignment;

    /**
     * Each color keeps 0xRRGGBB in its low 24 bits, e.g. 0xFF8000 is red 255, green 128, blue 0;
     * an unset color is 0, i.e. black.
     */
    private int borderColor;

    private int backgroundColor;

    private int color;

    /**
     * The font is held as a name and is null until set.
     */
    private String font;

    /**
     * Starts at 0 until set; as a double it can hold sizes such as 10.5.
     */
    private double fontSize;

    /**
     * Both style flags start false, so a new annotation is drawn plain.
     */
    private boolean bold;

    private boolean italic;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public String getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(String horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public String getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(String verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public double getFontSize() {
        return fontSize;
    }

    public void setFontSize(double fontSize) {
        this.fontSize = fontSize;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }
}
