/*
 * Holds x, y, width, height, a moved flag, a parent scale and a scaled flag for one circle. Gson
 * reads and writes these fields by name, so renaming one changes its saved JSON key and values
 * saved under the old name are no longer read. The class is not Serializable and does no checks.
 */
package com.cynolix.proxii.ModelClasses;

/**
 * A circle's saved position and size on the dashboard. Stored with Gson inside SavedDataDashboard.
 */
public class GeometeroyCoordinate {
    private int x;
    private int y;
    private int height;
    private int width;
    private boolean moved;
    /**
     * parentScale reads 0 and scaledFlag false until set, and only setters exist for them.
     */
    private float parentScale;
    private boolean scaledFlag;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean isMoved() {
        return moved;
    }

    public void setMoved(boolean moved) {
        this.moved = moved;
    }

    public void setParentScale(float parentScale) {
        this.parentScale = parentScale;
    }

    public void setScaledFlag(boolean scaledFlag) {
        this.scaledFlag = scaledFlag;
    }
}
