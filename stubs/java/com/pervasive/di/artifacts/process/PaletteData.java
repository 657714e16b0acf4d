// Stand-in for the engine's process artifact model: where the designer's palette sits, and the zoom.
package com.pervasive.di.artifacts.process;

public class PaletteData {
    private Integer paletteX;
    private Integer paletteY;
    private Integer dividerY;
    private Integer zoom;

    public Integer getPaletteX() { return paletteX; }
    public void setPaletteX(Integer paletteX) { this.paletteX = paletteX; }
    public Integer getPaletteY() { return paletteY; }
    public void setPaletteY(Integer paletteY) { this.paletteY = paletteY; }
    public Integer getDividerY() { return dividerY; }
    public void setDividerY(Integer dividerY) { this.dividerY = dividerY; }
    public Integer getZoom() { return zoom; }
    public void setZoom(Integer zoom) { this.zoom = zoom; }
}
