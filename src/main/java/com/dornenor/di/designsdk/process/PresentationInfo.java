package com.dornenor.di.designsdk.process;

/**
 * Where a Step is drawn: its position in pixels and its z order.
 */
public class PresentationInfo {

    private double x;

    private double y;

    // The V10 loader uses the same default when a step has no z order.
    private int z = 1;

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

    public int getZ() {
        return z;
    }

    public void setZ(int z) {
        this.z = z;
    }
}
