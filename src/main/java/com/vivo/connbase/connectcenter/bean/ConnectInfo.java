/*
 * Represents one connection of a device through its type, MAC address, state code, device id, name
 * and type. It can be copied through clone, the copy constructor or a Parcel round trip, and each
 * of these carries all six fields. Equality and hashing look only at connectType, connectState and
 * deviceId.
 */
package com.vivo.connbase.connectcenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class ConnectInfo implements Parcelable, Cloneable {
  private String connectType;
  private String mac;
  private int connectState;
  private String deviceId;

  private String deviceName;
  private String deviceType;


  public ConnectInfo() {
  }

  /**
   * Makes a shallow copy. Every field is a String or an int, so the copy shares no mutable state
   * with the source. The class implements Cloneable, so the catch is not reached under
   * Object.clone rules.
   */
  @Override
  public ConnectInfo clone() {
    try {
      return (ConnectInfo) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new AssertionError();
    }
  }

  public ConnectInfo(Parcel in) {
    connectType = in.readString();
    mac = in.readString();
    connectState = in.readInt();
    deviceId = in.readString();
    deviceName = in.readString();
    deviceType = in.readString();
  }

  /**
   * Copies field by field for DeviceInfo.deepClone and gives the same result as clone.
   */
  public ConnectInfo(ConnectInfo info) {
    connectType = info.connectType;
    mac = info.mac;
    connectState = info.connectState;
    deviceId = info.deviceId;
    deviceName = info.deviceName;
    deviceType = info.deviceType;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<ConnectInfo> CREATOR = new Creator<ConnectInfo>() {
    @Override
    public ConnectInfo createFromParcel(Parcel in) {
      return new ConnectInfo(in);
    }

    @Override
    public ConnectInfo[] newArray(int size) {
      return new ConnectInfo[size];
    }
  };

  public String getConnectType() {
    return connectType;
  }

  public void setConnectType(String connectType) {
    this.connectType = connectType;
  }

  public String getMac() {
    return mac;
  }

  public void setMac(String mac) {
    this.mac = mac;
  }

  public int getConnectState() {
    return connectState;
  }

  public void setConnectState(int connectState) {
    this.connectState = connectState;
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

  public String getDeviceType() {
    return deviceType;
  }

  public void setDeviceType(String deviceType) {
    this.deviceType = deviceType;
  }

  /**
   * mac, deviceName and deviceType play no part here: two entries with type "x", state 1 and
   * deviceId "d" are equal even if their MAC addresses differ.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ConnectInfo that = (ConnectInfo) o;
    return connectState == that.connectState && Objects.equals(connectType, that.connectType) && Objects.equals(deviceId, that.deviceId);
  }

  @Override
  public int hashCode() {
    return Objects.hash(connectType, connectState, deviceId);
  }

  /**
   * Prints only the three fields that equals uses.
   */
  @Override
  public String toString() {
    return "ConnectInfo{" +
        "connectType='" + connectType + '\'' +
        ", connectState=" + connectState +
        ", dd='" + deviceId + '\'' +
        '}';
  }

  /**
   * The order must match the Parcel constructor: connectType, mac, connectState, deviceId,
   * deviceName, deviceType.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(connectType);
    dest.writeString(mac);
    dest.writeInt(connectState);
    dest.writeString(deviceId);
    dest.writeString(deviceName);
    dest.writeString(deviceType);
  }
}
