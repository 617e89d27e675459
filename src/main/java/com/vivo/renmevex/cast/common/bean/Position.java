/*
 * Pairs a point with the size of the image it was measured in, so Device.getPhysicalPoint can
 * rescale it to screen coordinates; equality and hashing use both parts.
 */
package com.vivo.renmevex.cast.common.bean;

import android.graphics.Point;

import com.vivo.renmevex.cast.sdk.common.gson.Size;

import java.util.Objects;

public class Position {
    private Point point;
    private Size screenSize;

    public Position(Point point, Size screenSize) {
        this.point = point;
        this.screenSize = screenSize;
    }

    /**
     * Convenience form that builds the Point and the Size from four ints.
     */
    public Position(int x, int y, int screenWidth, int screenHeight) {
        this(new Point(x, y), new Size(screenWidth, screenHeight));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses an exact class match rather than instanceof, so a subclass instance is never equal
        // to a plain Position.
        if (o != null && getClass() == o.getClass()) {
            Position p = (Position) o;
            if (Objects.equals(this.point, p.point) && Objects.equals(this.screenSize, p.screenSize)) {
                return true;
            }
            return false;
        }
        return false;
    }

    public Point getPoint() {
        return this.point;
    }

    public Size getScreenSize() {
        return this.screenSize;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.point, this.screenSize);
    }

    /**
     * Mutates the Point in place; since hashCode depends on it, changing a Position used as a hash
     * key makes it unfindable.
     */
    public void setPoint(int x, int y) {
        this.point.x = x;
        this.point.y = y;
    }

    @Override
    public String toString() {
        return "Position{point=" + this.point + ", screenSize=" + this.screenSize + '}';
    }
}
