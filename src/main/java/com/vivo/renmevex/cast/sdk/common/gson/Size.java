package com.vivo.renmevex.cast.sdk.common.gson;

import android.graphics.Rect;

import com.google.gson.annotations.SerializedName;

/**
 * A width and a height in pixels, as sent inside DisplayInfo.
 */
public final class Size {
    @SerializedName("width")
    private final int width;
    @SerializedName("height")
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Rect toRect() {
        return new Rect(0, 0, width, height);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Size)) {
            return false;
        }
        Size size = (Size) o;
        return width == size.width && height == size.height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return "Size{width=" + width + ", height=" + height + '}';
    }
}
