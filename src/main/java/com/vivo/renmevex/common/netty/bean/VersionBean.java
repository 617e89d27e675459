/*
 * Holds version strings and codes, screen-lock and first-connect flags, connection and PC device
 * identifiers, a token and an auto-connect flag for one connection. Some fields are public and
 * others private, so code can set the public ones directly as well as through the setters.
 * toString renders every field except the token.
 */
package com.vivo.renmevex.common.netty.bean;

import helper.ToStringHelper;

public class VersionBean {
    public long connBaseVersionCode;
    private String connectionId;
    public boolean isFirstConnect;
    /**
     * Defaults to true, so a bean that never calls setAutoConnect reports auto-connect; the other
     * flags default to false and the strings to null.
     */
    private boolean isAutoConnect = true;
    private String pcDeviceId;
    public long mibeRaVersionCode;
    public boolean screenLocked;
    private String token;
    public String version;

    public long getConnBaseVersionCode() {
        return this.connBaseVersionCode;
    }

    public String getConnectionId() {
        return this.connectionId;
    }

    public String getPcDeviceId() {
        return this.pcDeviceId;
    }

    public long getMibeRaVersionCode() {
        return this.mibeRaVersionCode;
    }

    public String getToken() {
        return this.token;
    }

    public String getVersion() {
        return this.version;
    }

    public boolean isAutoConnect() {
        return this.isAutoConnect;
    }

    public boolean isFirstConnect() {
        return this.isFirstConnect;
    }

    public boolean isScreenLocked() {
        return this.screenLocked;
    }

    public void setAutoConnect(boolean isAutoConnect) {
        this.isAutoConnect = isAutoConnect;
    }

    public void setConnBaseVersionCode(long connBaseVersionCode) {
        this.connBaseVersionCode = connBaseVersionCode;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public void setFirstConnect(boolean isFirstConnect) {
        this.isFirstConnect = isFirstConnect;
    }

    public void setPcDeviceId(String pcDeviceId) {
        this.pcDeviceId = pcDeviceId;
    }

    public void setMibeRaVersionCode(long mibeRaVersionCode) {
        this.mibeRaVersionCode = mibeRaVersionCode;
    }

    public void setScreenLocked(boolean screenLocked) {
        this.screenLocked = screenLocked;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Fields are written in a fixed order that differs from the declaration order; string
        // values are wrapped in single quotes and a null string appears as the word null, as
        // StringBuilder.append does, e.g. version='null'.
        StringBuilder sb = new StringBuilder("VersionBean{version='");
        sb.append(this.version);
        sb.append('\'');
        sb.append(", screenLocked=");
        sb.append(this.screenLocked);
        sb.append(", isFirstConnect=");
        sb.append(this.isFirstConnect);
        sb.append(", mibeRaVersionCode=");
        sb.append(this.mibeRaVersionCode);
        sb.append(", connBaseVersionCode=");
        sb.append(this.connBaseVersionCode);
        sb.append(", isAutoConnect=");
        sb.append(this.isAutoConnect);
        sb.append(", connectionId='");
        sb.append(this.connectionId);
        sb.append('\'');
        sb.append(", pcDeviceId='");
        // ToStringHelper receives the pcDeviceId and the closing quote-and-brace text to finish
        // the result.
        return ToStringHelper.appendStringAndClose(sb, this.pcDeviceId, "'}");
    }
}
