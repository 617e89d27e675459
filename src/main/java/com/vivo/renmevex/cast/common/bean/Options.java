/*
 * Mutable settings read by Device: its constructor and updateScreenInfo take crop, maxSize and
 * level for screen sizing, and the constructor copies supportDrag.
 */
package com.vivo.renmevex.cast.common.bean;

import android.graphics.Rect;

public class Options {
    /**
     * 0 means unset; Device then caps the long side at 1080.
     */
    private int maxSize;
    private int level;
    /**
     * Null means no cropping; otherwise Device flips it on a rotated display and clips the content
     * rect to it.
     */
    private Rect crop;
    /**
     * Off unless set; Device copies it once, at construction.
     */
    private boolean supportDrag = false;
    private boolean tunnelForward;

    public Rect getCrop() {
        return this.crop;
    }

    public int getLevel() {
        return this.level;
    }

    public int getMaxSize() {
        return this.maxSize;
    }

    public boolean isSupportDrag() {
        return this.supportDrag;
    }

    public boolean isTunnelForward() {
        return this.tunnelForward;
    }

    public void setCrop(Rect crop) {
        this.crop = crop;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setSupportDrag(boolean supportDrag) {
        this.supportDrag = supportDrag;
    }

    public void setTunnelForward(boolean tunnelForward) {
        this.tunnelForward = tunnelForward;
    }
}
