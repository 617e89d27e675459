/*
 * Holds one device's record as string fields plus nested InetInfo and ConnSwitch objects, and
 * moves it between processes through Android's Parcel. A Parcel carries values by position, not by
 * name, so writeToParcel and readFromParcel must list the fields in the same order. CREATOR builds
 * instances through the Parcel constructor, which delegates to readFromParcel.
 */
package com.vivo.connbase.connectcenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CloudDevice implements Parcelable {
  private String deviceId;
  private String deviceName;
  private String mac;
  private String userId;
  private String deviceType;
  private String manufacturer;
  private String reportTime;
  private String model;
  private InetInfo inetInfo;
  private ConnSwitch connSwitch;

  public CloudDevice() {
  }

  /**
   * Used by CREATOR; fills every field from the Parcel in the order writeToParcel wrote them.
   */
  public CloudDevice(Parcel in) {
    readFromParcel(in);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(deviceId);
    dest.writeString(deviceName);
    dest.writeString(mac);
    dest.writeString(userId);
    dest.writeString(deviceType);
    dest.writeString(manufacturer);
    dest.writeString(reportTime);
    dest.writeString(model);
    // writeParcelable records each nested object's class along with its data, so readParcelable
    // can rebuild it. These two writes must stay last to match the read order.
    dest.writeParcelable(inetInfo, 0);
    dest.writeParcelable(connSwitch, 0);
  }

  public void readFromParcel(Parcel parcel) {
    deviceId = parcel.readString();
    deviceName = parcel.readString();
    mac = parcel.readString();
    userId = parcel.readString();
    deviceType = parcel.readString();
    manufacturer = parcel.readString();
    reportTime = parcel.readString();
    model = parcel.readString();
    // The expected type's class loader is passed so the recorded class name can be resolved when
    // the Parcel is read in another process.
    inetInfo = parcel.readParcelable(InetInfo.class.getClassLoader());
    connSwitch = parcel.readParcelable(ConnSwitch.class.getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<CloudDevice> CREATOR = new Creator<CloudDevice>() {
    @Override
    public CloudDevice createFromParcel(Parcel in) {
      return new CloudDevice(in);
    }

    @Override
    public CloudDevice[] newArray(int size) {
      return new CloudDevice[size];
    }
  };

  /**
   * Returns the same object as getInetInfo; no separate field backs it.
   */
  public InetInfo getInetDto() {
    return getInetInfo();
  }

  public void setInetInfo(InetInfo inetInfo) {
    this.inetInfo = inetInfo;
  }

  public void setConnSwitch(ConnSwitch connSwitch) {
    this.connSwitch = connSwitch;
  }

  /**
   * Has the same effect as setConnSwitch: both assign the single connSwitch field.
   */
  public void setConnSwitchDto(ConnSwitch connSwitch) {
    this.connSwitch = connSwitch;
  }

  public ConnSwitch getConnSwitch() {
    return connSwitch;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getDeviceName() {
    return deviceName;
  }

  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  public String getMac() {
    return mac;
  }

  public void setMac(String mac) {
    this.mac = mac;
  }

  public String getDeviceType() {
    return deviceType;
  }

  public void setDeviceType(String deviceType) {
    this.deviceType = deviceType;
  }

  public String getManufacturer() {
    return manufacturer;
  }

  public void setManufacturer(String manufacturer) {
    this.manufacturer = manufacturer;
  }

  public String getReportTime() {
    return reportTime;
  }

  public void setReportTime(String reportTime) {
    this.reportTime = reportTime;
  }

  public String getModel() {
    return model;
  }

  public void setModel(String model) {
    this.model = model;
  }

  public InetInfo getInetInfo() {
    return inetInfo;
  }

  /**
   * Builds a one-line description that includes the nested InetInfo and ConnSwitch through their
   * own toString, so a missing nested object appears as the text null.
   */
  @Override
  public String toString() {
    return "Device{" +
        "dd='" + deviceId + '\'' +
        ", deviceName='" + deviceName + '\'' +
        ", mac='" + mac + '\'' +
        ", userId='" + userId + '\'' +
        ", deviceType=" + deviceType +
        ", manufacturer='" + manufacturer + '\'' +
        ", reportTime='" + reportTime + '\'' +
        ", model='" + model + '\'' +
        ", inetInfo=" + inetInfo +
        ", connSwitch=" + connSwitch +
        '}';
  }
}
