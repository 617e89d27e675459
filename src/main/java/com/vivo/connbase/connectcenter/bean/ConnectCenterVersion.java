/*
 * Pairs a deviceId with version numbers for three components and a free-form string version, and
 * passes them through a Parcel. The Parcel constructor and writeToParcel handle the fields in one
 * shared order: deviceId, the three ints, then the string. An instance from the no-argument
 * constructor holds null strings and zero versions until its setters are called.
 */
package com.vivo.connbase.connectcenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ConnectCenterVersion implements Parcelable {

  private String deviceId;
  private int cCenterVersion;
  private int vdfsVersion;
  private int connBaseVersion;
  private String OtherVersion;

  public ConnectCenterVersion() {
  }

  /**
   * Reads in exactly the order writeToParcel writes. The three ints sit between two strings, so
   * inserting or moving a field on only one side misaligns every later value.
   */
  public ConnectCenterVersion(Parcel in) {
    deviceId = in.readString();
    cCenterVersion = in.readInt();
    vdfsVersion = in.readInt();
    connBaseVersion = in.readInt();
    OtherVersion = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(deviceId);
    dest.writeInt(cCenterVersion);
    dest.writeInt(vdfsVersion);
    dest.writeInt(connBaseVersion);
    dest.writeString(OtherVersion);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<ConnectCenterVersion> CREATOR = new Creator<ConnectCenterVersion>() {
    @Override
    public ConnectCenterVersion createFromParcel(Parcel in) {
      return new ConnectCenterVersion(in);
    }

    @Override
    public ConnectCenterVersion[] newArray(int size) {
      return new ConnectCenterVersion[size];
    }
  };

  public String getDeviceId() {
    return deviceId;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public int getcCenterVersion() {
    return cCenterVersion;
  }

  public void setcCenterVersion(int cCenterVersion) {
    this.cCenterVersion = cCenterVersion;
  }

  public int getVdfsVersion() {
    return vdfsVersion;
  }

  public void setVdfsVersion(int vdfsVersion) {
    this.vdfsVersion = vdfsVersion;
  }

  public int getConnBaseVersion() {
    return connBaseVersion;
  }

  public void setConnBaseVersion(int connBaseVersion) {
    this.connBaseVersion = connBaseVersion;
  }

  public String getOtherVersion() {
    return OtherVersion;
  }

  public void setOtherVersion(String otherVersion) {
    OtherVersion = otherVersion;
  }

  /**
   * Builds a single-line text of all five fields for logging.
   */
  @Override
  public String toString() {
    return "ConnectCenterVersion{" +
        "deviceId='" + deviceId + '\'' +
        ", cCenterVersion=" + cCenterVersion +
        ", vdfdVersion=" + vdfsVersion +
        ", connBaseVersion=" + connBaseVersion +
        ", OtherVersion='" + OtherVersion + '\'' +
        '}';
  }
}
