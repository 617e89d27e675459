/*
 * Holds a phone screen size as a mutable pair of pixel counts, set through the constructor or
 * setters and rendered by toString, which leaves the height value and the closing brace to
 * ToStringHelper.
 */
package com.vivo.renmevex.common.netty.bean;

import helper.ToStringHelper;

public class PhoneInfoBean {
    private int heightPixels;
    private int widthPixels;

    /**
     * Width comes first in the argument list even though the height field is declared first, so
     * callers must pass width then height.
     */
    public PhoneInfoBean(int widthPixels, int heightPixels) {
        this.widthPixels = widthPixels;
        this.heightPixels = heightPixels;
    }

    public int getHeightPixels() {
        return this.heightPixels;
    }

    public int getWidthPixels() {
        return this.widthPixels;
    }

    public void setHeightPixels(int heightPixels) {
        this.heightPixels = heightPixels;
    }

    public void setWidthPixels(int widthPixels) {
        this.widthPixels = widthPixels;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PhoneInfoBean{widthPixels=");
        sb.append(this.widthPixels);
        sb.append(", heightPixels=");
        return ToStringHelper.appendIntAndClose(sb, this.heightPixels, '}');
    }
}
