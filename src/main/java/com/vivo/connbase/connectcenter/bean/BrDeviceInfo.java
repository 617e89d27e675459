/*
 * Parcelable holder for a device's MAC, device id, name and connection flag. writeToParcel writes
 * the four fields in that order, and both the Parcel constructor and readFromParcel read them back
 * in the same sequence. A new field must therefore go in at the same position in all three.
 */
package com.vivo.connbase.connectcenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BrDeviceInfo implements Parcelable {
    private String mac;
    private String deviceId;
    private String deviceName ;
    private boolean isConnected;


    /**
     * The only constructor besides the Parcel one, so an instance built in code always receives
     * all four values.
     */
    public BrDeviceInfo(String mac, String deviceId, String deviceName, boolean isConnected) {
        this.mac = mac;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.isConnected = isConnected;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    /**
     * Called by CREATOR; the connection flag arrives as a byte, and any nonzero value reads as
     * true.
     */
    public BrDeviceInfo(Parcel in) {
        mac = in.readString();
        deviceId = in.readString();
        deviceName = in.readString();
        isConnected = in.readByte() != 0;
    }

    /**
     * Overwrites every field of an existing instance; it mirrors the Parcel constructor and must
     * keep the same order.
     */
    public void readFromParcel(Parcel in) {
        mac = in.readString();
        deviceId = in.readString();
        deviceName = in.readString();
        isConnected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mac);
        dest.writeString(deviceId);
        dest.writeString(deviceName);
        dest.writeByte((byte) (isConnected ? 1 : 0));
    }

    public static final Creator<BrDeviceInfo> CREATOR = new Creator<BrDeviceInfo>() {
        @Override
        public BrDeviceInfo createFromParcel(Parcel in) {
            return new BrDeviceInfo(in);
        }

        @Override
        public BrDeviceInfo[] newArray(int size) {
            return new BrDeviceInfo[size];
        }
    };
}
