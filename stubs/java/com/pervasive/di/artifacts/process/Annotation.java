// Stand-in for the engine's process artifact model: a text annotation on the process canvas.
package com.pervasive.di.artifacts.process;

public class Annotation {
    private int x;
    private int y;
    private int width;
    private int height;
    private String text;
    private String textAlignment;
    private int borderColor;
    private int backgroundColor;
    private int color;
    private String font;
    private boolean fontBold;
    private boolean fontItalic;
    private int fontSize;

    public int getX() { return x; }
    public void setX(int x) { this.x = x; }
    public int getY() { return y; }
    public void setY(int y) { this.y = y; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getTextAlignment() { return textAlignment; }
    public void setTextAlignment(String textAlignment) { this.textAlignment = textAlignment; }
    public int getBorderColor() { return borderColor; }
    public void setBorderColor(int borderColor) { this.borderColor = borderColor; }
    public int getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(int backgroundColor) { this.backgroundColor = backgroundColor; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public String getFont() { return font; }
    public void setFont(String font) { this.font = font; }
    public boolean getFontBold() { return fontBold; }
    public void setFontBold(boolean fontBold) { this.fontBold = fontBold; }
    public boolean getFontItalic() { return fontItalic; }
    public void setFontItalic(boolean fontItalic) { this.fontItalic = fontItalic; }
    public int getFontSize() { return fontSize; }
    public void setFontSize(int fontSize) { this.fontSize = fontSize; }
}
