/*
 * Mutable, serializable description of a discovered peer. It combines identity fields (name,
 * deviceId, address, version) with discovery state such as signal, band, online flag, find type,
 * last and auto-link flags, a time and free-form extra info. Equality and hashing use deviceId
 * alone, so two beans for the same device with different state are equal. Unlike Device, it has no
 * pairKey.
 */
package com.vivo.mibera.pcconnect;

import java.io.Serializable;

public class PCBean implements Serializable {
    private int band;
    private String address;
    private String deviceName;
    private String userName;
    /**
     * Until set, isOnLine, isLast and isAutoLink start false and cause starts true.
     */
    private boolean isOnLine = false;
    private boolean cause = true;
    private String deviceId;
    private boolean isOwnerId;
    private int signal;
    private int version;
    private int findType;
    private boolean isLast = false;
    private boolean isAutoLink = false;
    /**
     * time and extraInfo have no constructor parameter, so only their setters fill them.
     */
    private long time;
    private String extraInfo;

    public PCBean() {
    }

    /**
     * Sets only these four fields. The rest keep their initializers, so cause is true and band,
     * findType and time are 0.
     */
    public PCBean(String deviceName, final String deviceId, final int signal, final int version) {
        this.signal = signal;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.version = version;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isOwnerId() {
        return isOwnerId;
    }

    /**
     * The setter and getter drop the "is" prefix of the field isOwnerId.
     */
    public void setOwnerId(boolean ownerId) {
        isOwnerId = ownerId;
    }

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getBand() {
        return band;
    }

    public void setBand(int band) {
        this.band = band;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public boolean isAutoLink() {
        return isAutoLink;
    }

    public void setAutoLink(boolean autoLink) {
        isAutoLink = autoLink;
    }

    @Override
    public String toString() {
        // Leaves out address and deviceId, so two equal beans can print alike or differently
        // depending on their state fields.
        return "PCBean{" +
                ", deviceName='" + deviceName + '\'' +
                ", userName='" + userName + '\'' +
                ", isOd=" + isOwnerId +
                ", signal=" + signal +
                ", version=" + version +
                ", band=" + band +
                ", time=" + time +
                ", findType=" + findType +
                ", isLast=" + isLast +
                ", isAutoLink=" + isAutoLink +
                ", isOnLine=" + isOnLine +
                ", cause=" + cause +
                ", extraInfo=" + extraInfo +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        // Any subclass instance passes instanceof, so it can equal a PCBean with the same
        // deviceId. This bean's deviceId must be non-null.
        if (obj instanceof PCBean) {
            if (this.deviceId.equals(((PCBean) obj).deviceId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Has the same precondition as equals: a null deviceId throws NullPointerException.
     */
    @Override
    public int hashCode() {
        // Equal beans share their deviceId, so they hash alike.
        return deviceId.hashCode();
    }

    public boolean isOnLine() {
        return isOnLine;
    }

    public void setOnLine(boolean onLine) {
        isOnLine = onLine;
    }

    public boolean isCause() {
        return cause;
    }

    public void setCause(boolean cause) {
        this.cause = cause;
    }

    public int getFindType() {
        return findType;
    }

    public void setFindType(int findType) {
        this.findType = findType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
