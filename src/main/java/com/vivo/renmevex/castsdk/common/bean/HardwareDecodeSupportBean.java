/*
 * Mutable holder of four independent boolean flags, one per codec profile, each read and written
 * through its own getter and setter; every flag starts false until set, and toString prints all
 * four.
 */
package com.vivo.renmevex.castsdk.common.bean;

public class HardwareDecodeSupportBean {
    private boolean h264BP;
    private boolean h264HP;
    private boolean h264MP;
    private boolean hevc;

    public boolean isH264BP() {
        return h264BP;
    }

    public boolean isH264HP() {
        return h264HP;
    }

    public boolean isH264MP() {
        return h264MP;
    }

    public boolean isHevc() {
        return hevc;
    }

    public void setH264BP(boolean h264BP) {
        this.h264BP = h264BP;
    }

    public void setH264HP(boolean h264HP) {
        this.h264HP = h264HP;
    }

    public void setH264MP(boolean h264MP) {
        this.h264MP = h264MP;
    }

    public void setHevc(boolean hevc) {
        this.hevc = hevc;
    }

    @Override
    public String toString() {
        // Prints hevc first, ahead of the three H.264 flags, so the output order differs from the
        // field order.
        return "HardwareDecodeSupportBean{" +
                "hevc=" + hevc +
                ", h264BP=" + h264BP +
                ", h264HP=" + h264HP +
                ", h264MP=" + h264MP +
                '}';
    }
}
