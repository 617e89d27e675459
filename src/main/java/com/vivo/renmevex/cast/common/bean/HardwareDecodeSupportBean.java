/*
 * Carries four boolean flags, hevc, h264BP, h264HP and h264MP, each read and written through its
 * own getter and setter; all are false until set.
 */
package com.vivo.renmevex.cast.common.bean;

public class HardwareDecodeSupportBean {
    private boolean hevc;
    private boolean h264BP;
    private boolean h264HP;
    private boolean h264MP;

    public boolean isH264BP() {
        return this.h264BP;
    }

    public boolean isH264HP() {
        return this.h264HP;
    }

    public boolean isH264MP() {
        return this.h264MP;
    }

    public boolean isHevc() {
        return this.hevc;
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
        // Prints every flag by name, e.g. HardwareDecodeSupportBean{hevc=true, h264BP=false,
        // h264HP=false, h264MP=true}.
        return "HardwareDecodeSupportBean{hevc=" + this.hevc + ", h264BP=" + this.h264BP + ", h264HP=" + this.h264HP + ", h264MP=" + this.h264MP + '}';
    }
}
