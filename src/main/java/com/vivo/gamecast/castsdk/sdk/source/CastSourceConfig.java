/*
 * Fluent settings for the source side, holding the connection port (default 10180) and whether to
 * hide the soft keyboard. Each setter returns this, so calls can be chained before the object is
 * passed to CastSource.init.
 */
package com.vivo.gamecast.castsdk.sdk.source;

public class CastSourceConfig {
    /**
     * 连接端口号
     */
    int port = 10180;

    /**
     * 是否隐藏软键盘
     */
    boolean hideSoftInput = false;

    public CastSourceConfig setHideSoftInput(boolean hideSoftInput) {
        this.hideSoftInput = hideSoftInput;
        return this;
    }

    public CastSourceConfig setPort(int port) {
        this.port = port;
        return this;
    }

    public int getPort() {
        return port;
    }

    public boolean isHideSoftInput() {
        return hideSoftInput;
    }
}
