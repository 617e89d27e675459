package com.vivo.renmevex.cast.common.bean;

import android.graphics.Rect;

import com.vivo.renmevex.cast.sdk.common.gson.Size;

/**
 * The captured part of the screen and the size it is encoded at, for one orientation. rotated
 * tells whether the device is turned by a quarter from its natural orientation.
 */
public final class ScreenInfo {
    private final Rect contentRect;
    private final Size videoSize;
    private final boolean rotated;

    public ScreenInfo(Rect contentRect, Size videoSize, boolean rotated) {
        this.contentRect = contentRect;
        this.videoSize = videoSize;
        this.rotated = rotated;
    }

    public Rect getContentRect() {
        return contentRect;
    }

    public Size getVideoSize() {
        return videoSize;
    }

    public boolean isRotated() {
        return rotated;
    }

    /** The same screen after a turn to rotation: on a quarter turn width and height swap. */
    public ScreenInfo withRotation(int rotation) {
        boolean newRotated = (rotation & 1) != 0;
        if (newRotated == rotated) {
            return this;
        }
        Rect flipped = new Rect(contentRect.top, contentRect.left, contentRect.bottom, contentRect.right);
        return new ScreenInfo(flipped, new Size(videoSize.getHeight(), videoSize.getWidth()), newRotated);
    }

    /** The same content encoded at the size of the turned virtual display. */
    public ScreenInfo withVirtualDisplayRotation(Size size) {
        return new ScreenInfo(contentRect, size, rotated);
    }

    @Override
    public String toString() {
        return "ScreenInfo{contentRect=" + contentRect + ", videoSize=" + videoSize + ", rotated=" + rotated + '}';
    }
}
