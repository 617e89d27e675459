/*
 * Describes one device with its identity, a binding flag, a report time, an extra string, a
 * connection id and version numbers for several components. Instances come from the seven-argument
 * constructor or from a Parcel, and the version fields are filled afterwards through their setters
 * or setMobileVersion. Parceling writes and reads the fields in one fixed order. Equality and
 * hashing depend on deviceId alone.
 */
package com.vivo.connbase.connectcenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class CloudDeviceInfo implements Parcelable {
  private String deviceId;
  private String deviceName;
  private String deviceType;
  private boolean isBound;
  private String reportTime; // 上报时间
  private String ext;
  private String connId;

  /**
   * The constructor leaves these out, so the four int versions stay 0 and pcVersion stays null
   * until they are set.
   */
  private int connBaseVersion;
  private int vdfsVersion;
  private int connectCenterVersion;
  private int mobileMiberaVersion;
  private String pcVersion;

  public CloudDeviceInfo(String deviceId, String deviceName, String deviceType, boolean isBound,
      String reportTime, String ext, String connId) {
    this.deviceId = deviceId;
    this.deviceName = deviceName;
    this.deviceType = deviceType;
    this.isBound = isBound;
    this.reportTime = reportTime;
    this.ext = ext;
    this.connId = connId;
  }

  /**
   * Fills every field through readFromParcel, including the version fields that the other
   * constructor leaves at their defaults.
   */
  public CloudDeviceInfo(Parcel in) {
    readFromParcel(in);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(deviceId);
    dest.writeString(deviceName);
    dest.writeString(deviceType);
    // The flag is sent as one byte, 1 for true and 0 for false; readFromParcel turns any nonzero
    // byte back into true.
    dest.writeByte((byte) (isBound ? 1 : 0));
    dest.writeString(reportTime);
    dest.writeString(ext);
    dest.writeString(connId);

    // Version fields follow the seven base fields, and readFromParcel reads them back in this same
    // order. Adding a field means changing both methods at the same position.
    dest.writeInt(connBaseVersion);
    dest.writeInt(vdfsVersion);
    dest.writeInt(connectCenterVersion);
    dest.writeInt(mobileMiberaVersion);
    dest.writeString(pcVersion);
  }

  public void readFromParcel(Parcel parcel) {
    deviceId = parcel.readString();
    deviceName = parcel.readString();
    deviceType = parcel.readString();
    isBound = parcel.readByte() != 0;
    reportTime = parcel.readString();
    ext = parcel.readString();
    connId = parcel.readString();

    connBaseVersion = parcel.readInt();
    vdfsVersion = parcel.readInt();
    connectCenterVersion = parcel.readInt();
    mobileMiberaVersion = parcel.readInt();
    pcVersion = parcel.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<CloudDeviceInfo> CREATOR = new Creator<CloudDeviceInfo>() {
    @Override
    public CloudDeviceInfo createFromParcel(Parcel in) {
      return new CloudDeviceInfo(in);
    }

    @Override
    public CloudDeviceInfo[] newArray(int size) {
      return new CloudDeviceInfo[size];
    }
  };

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

  public boolean isBound() {
    return isBound;
  }

  public void setBound(boolean bound) {
    isBound = bound;
  }

  public String getReportTime() {
    return reportTime;
  }

  public void setReportTime(String reportTime) {
    this.reportTime = reportTime;
  }

  public String getExt() {
    return ext;
  }

  public void setExt(String extra) {
    ext = extra;
  }

  public String getConnId() {
    return connId;
  }

  public void setConnId(String connId) {
    this.connId = connId;
  }

  public int getConnBaseVersion() {
    return connBaseVersion;
  }

  public void setConnBaseVersion(int connBaseVersion) {
    this.connBaseVersion = connBaseVersion;
  }

  public int getVdfsVersion() {
    return vdfsVersion;
  }

  public void setVdfsVersion(int vdfsVersion) {
    this.vdfsVersion = vdfsVersion;
  }

  public int getConnectCenterVersion() {
    return connectCenterVersion;
  }

  public void setConnectCenterVersion(int connectCenterVersion) {
    this.connectCenterVersion = connectCenterVersion;
  }

  public int getMobileMiberaVersion() {
    return mobileMiberaVersion;
  }

  public void setMobileMiberaVersion(int mobileMiberaVersion) {
    this.mobileMiberaVersion = mobileMiberaVersion;
  }

  /**
   * Sets the four integer versions in one call and leaves pcVersion untouched, so a caller that
   * also needs it must call setPcVersion.
   */
  public void setMobileVersion(int connBaseVersion, int vdfsVersion, int connectCenterVersion,
      int mobileMiberaVersion) {
    this.connBaseVersion = connBaseVersion;
    this.vdfsVersion = vdfsVersion;
    this.connectCenterVersion = connectCenterVersion;
    this.mobileMiberaVersion = mobileMiberaVersion;
  }

  public String getPcVersion() {
    return pcVersion;
  }

  public void setPcVersion(String pcVersion) {
    this.pcVersion = pcVersion;
  }

  /**
   * Only deviceId decides equality. Two objects with deviceId "a" but different names or versions
   * compare equal, so a HashSet keeps only the first one added and ignores a later add that
   * carries fresher data.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CloudDeviceInfo that = (CloudDeviceInfo) o;
    return Objects.equals(deviceId, that.deviceId);
  }

  /**
   * Hashes deviceId alone to stay consistent with equals; a null deviceId gives
   * Objects.hash(null), which is 31.
   */
  @Override
  public int hashCode() {
    return Objects.hash(deviceId);
  }

  @Override
  public String toString() {
    return "CloudDeviceInfo{" +
        "dd='" + deviceId + '\'' +
        ", deviceName='" + deviceName + '\'' +
        ", deviceType='" + deviceType + '\'' +
        ", isBound=" + isBound +
        ", reportTime='" + reportTime + '\'' +
        ", ext='" + ext + '\'' +
        ", connId='" + connId + '\'' +
        ", connBaseVersion=" + connBaseVersion +
        ", vdfsVersion=" + vdfsVersion +
        ", connectCenterVersion=" + connectCenterVersion +
        ", mobileMiberaVersion=" + mobileMiberaVersion +
        ", pcVersion=" + pcVersion +
        '}';
  }
}
