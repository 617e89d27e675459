/*
 * Holds the live state of one device: its identity, found state, a list of ConnectInfo entries,
 * and its using state and service. When CCParameters.isSupportMultiUsingForConn() is true, it also
 * holds a list of UsingState entries and an extra string. It crosses processes through a Parcel,
 * where that trailing list and string are present only under the same flag, so the writer and the
 * reader must see the same flag value. deepClone returns a copy with new lists and new list
 * entries, so editing one copy leaves the other unchanged.
 */
package com.vivo.connbase.connectcenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.connbase.connectcenter.CCParameters;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfo implements Parcelable {

  /**
   * Starts at -1 until setChangedType or a Parcel read assigns a value.
   */
  @CChangeType
  private int changedType = -1;
  private String deviceId;
  private String deviceName;
  private int foundState;
  /**
   * Both lists start empty, and the Parcel constructor relies on that: field initializers run
   * before its body, so readFromParcel has non-null lists to fill.
   */
  private List<ConnectInfo> connectState = new ArrayList<>();
  private int usingState;
  private String usingServiceId;
  private String deviceType;

  private List<UsingState> usingStates = new ArrayList<>();
  /**
   * Defaults to an empty string and keeps that value after a Parcel read when the multi-using flag
   * is false.
   */
  private String ext = "";

  public DeviceInfo() {
  }

  public DeviceInfo(Parcel in) {
    readFromParcel(in);
  }

  @CChangeType
  public int getChangedType() {
    return changedType;
  }

  public void setChangedType(@CChangeType int changedType) {
    this.changedType = changedType;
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

  public int getFoundState() {
    return foundState;
  }

  public void setFoundState(int foundState) {
    this.foundState = foundState;
  }

  public List<ConnectInfo> getConnectState() {
    return connectState;
  }

  public void setConnectState(List<ConnectInfo> connectState) {
    this.connectState = connectState;
  }

  public int getUsingState() {
    return usingState;
  }

  public void setUsingState(int usingState) {
    this.usingState = usingState;
  }

  public String getUsingServiceId() {
    return usingServiceId;
  }

  public void setUsingServiceId(String usingServiceId) {
    this.usingServiceId = usingServiceId;
  }

  public String getDeviceType() {
    return deviceType;
  }

  public void setDeviceType(String deviceType) {
    this.deviceType = deviceType;
  }

  public String getExt() {
    return ext;
  }

  public void setExt(String extra) {
    ext = extra;
  }

  public void setUsingStates(List<UsingState> usingStates) {
    this.usingStates = usingStates;
  }

  public List<UsingState> getUsingStates() {
    return usingStates;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
    @Override
    public DeviceInfo createFromParcel(Parcel in) {
      return new DeviceInfo(in);
    }

    @Override
    public DeviceInfo[] newArray(int size) {
      return new DeviceInfo[size];
    }
  };

  /**
   * Reads in the writer's order, which differs from the field declaration order: changedType comes
   * after deviceName, and usingState comes after deviceType.
   */
  public void readFromParcel(Parcel parcel) {
    deviceId = parcel.readString();
    deviceName = parcel.readString();
    changedType = parcel.readInt();
    foundState = parcel.readInt();
    parcel.readTypedList(connectState, ConnectInfo.CREATOR);
    usingServiceId = parcel.readString();
    deviceType = parcel.readString();
    usingState = parcel.readInt();
    // If the reader's flag is true but the writer's was false, these reads run past the fields
    // that were written. If the reader's flag is false but the writer's was true, the trailing
    // list and string stay unread in the Parcel.
    if (CCParameters.isSupportMultiUsingForConn()) {
      parcel.readTypedList(usingStates, UsingState.CREATOR);
      ext = parcel.readString();
    }
  }

  @Override
  public String toString() {
    return "DeviceInfo{" +
        "dd='" + deviceId + '\'' +
        ", deviceName=" + deviceName +
        ", changedType=" + changedType +
        ", foundState=" + foundState +
        ", connectState=" + connectState +
        ", usingState=" + usingState +
        ", usingServiceId='" + usingServiceId + '\'' +
        ", deviceType=" + deviceType +
        ", usingStates=" + usingStates +
        ", ext=" + ext +
        '}';
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(deviceId);
    dest.writeString(deviceName);
    dest.writeInt(changedType);
    dest.writeInt(foundState);
    dest.writeTypedList(connectState);
    dest.writeString(usingServiceId);
    dest.writeString(deviceType);
    dest.writeInt(usingState);
    // usingStates and ext are appended only when CCParameters.isSupportMultiUsingForConn() returns
    // true, the same check readFromParcel makes.
    if (CCParameters.isSupportMultiUsingForConn()) {
      dest.writeTypedList(usingStates);
      dest.writeString(ext);
    }
  }

  /**
   * A null connectState or usingStates becomes an empty list in the copy. Each entry is copied
   * through its copy constructor, so the copy shares no ConnectInfo or UsingState object with this
   * one.
   */
  public DeviceInfo deepClone() {
    DeviceInfo deviceInfo = new DeviceInfo();
    deviceInfo.setUsingState(this.usingState);
    deviceInfo.setDeviceType(this.deviceType);
    deviceInfo.setUsingServiceId(this.usingServiceId);
    deviceInfo.setFoundState(this.foundState);
    deviceInfo.setChangedType(this.changedType);
    deviceInfo.setDeviceId(this.deviceId);
    deviceInfo.setDeviceName(this.deviceName);
    List<ConnectInfo> infoList = new ArrayList<>();
    if (this.connectState != null) {
      for (ConnectInfo info : this.connectState) {
        ConnectInfo infoClone = new ConnectInfo(info);
        infoList.add(infoClone);
      }
    }
    deviceInfo.setConnectState(infoList);
    List<UsingState> usingStateList = new ArrayList<>();
    if (this.usingStates != null) {
      for (UsingState usingState : this.usingStates) {
        UsingState usingStateClone = new UsingState(usingState);
        usingStateList.add(usingStateClone);
      }
    }
    deviceInfo.setUsingStates(usingStateList);
    deviceInfo.setExt(this.ext);
    return deviceInfo;
  }

}
