/*
 * Mutable holder for a device's pixel width, pixel height and a boolean navigation state, each
 * with a plain getter and setter. The fields start at 0, 0 and false until set, and nothing checks
 * their ranges.
 */
package com.vivo.renmevex.castsdk.source.httpServer.http.reponse;

public class DeviceSizeBean {
    private int widthPixels;

    private int heightPixels;

    private boolean naviState;

    public int getHeightPixels() {
        return heightPixels;
    }

    public int getWidthPixels() {
        return widthPixels;
    }

    public boolean isNaviState() {
        return naviState;
    }

    public void setHeightPixels(int heightPixels) {
        this.heightPixels = heightPixels;
    }

    public void setNaviState(boolean naviState) {
        this.naviState = naviState;
    }

    public void setWidthPixels(int widthPixels) {
        this.widthPixels = widthPixels;
    }

    @Override
    public String toString() {
        // Renders all three fields on one line, e.g. DeviceSizeBean{widthPixels=1080,
        // heightPixels=2400, naviState=false}.
        return "DeviceSizeBean{" +
            "widthPixels=" + widthPixels +
            ", heightPixels=" + heightPixels +
            ", naviState=" + naviState +
            '}';
    }
}
