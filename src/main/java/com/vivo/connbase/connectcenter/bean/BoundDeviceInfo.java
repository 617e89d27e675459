/*
 * Carries one device record between processes as a Parcelable, and through JSON using the Gson
 * field names. Every field travels in writeToParcel and is read back in the same order by both the
 * Parcel constructor and readFromParcel, so the three must change together. equals and hashCode
 * rest on deviceId, isBound and deviceType, and IOT devices are further split by secondaryType and
 * tertiaryType. Names, times and the other fields never affect equality. toString prints a subset
 * of fields for logs.
 */
package com.vivo.connbase.connectcenter.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class BoundDeviceInfo implements Parcelable {
    /**
     * Each SerializedName repeats its field name, so renaming a Java field keeps the JSON key only
     * while the annotation is left unchanged.
     */
    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("deviceName")
    private String deviceName;

    @SerializedName("deviceType")
    private String deviceType;

    @SerializedName("secondaryType")
    private int secondaryType;

    @SerializedName("tertiaryType")
    private int tertiaryType;

    @SerializedName("isBound")
    private boolean isBound;

    @SerializedName("ext")
    private String ext;

    @SerializedName("using")
    private String using;

    @SerializedName("recentConn")
    private int recentConn;

    @SerializedName("userId")
    private String userId;

    @SerializedName("manufacturer")
    private String manufacturer;

    @SerializedName("reportTime")
    private String reportTime;

    @SerializedName("model")
    private String model;

    @SerializedName("pkgName")
    private String pkgName;

    @SerializedName("sort")
    private int sort;

    @SerializedName("earphoneType")
    private int earphoneType;

    @SerializedName("bindState")
    private int bindState;

    @SerializedName("connections")
    private String connections;

    @SerializedName("bindDeviceId")
    private String bindDeviceId;

    @SerializedName("bindDeviceName")
    private String bindDeviceName;

    @SerializedName("bluetooth")
    private String bluetooth;

    @SerializedName("company")
    private String company;

    @SerializedName("bindDeviceSelf")
    private int bindDeviceSelf;

    /**
     * Leaves every field at its Java default, so isBound starts false, unlike the three-argument
     * constructor.
     */
    public BoundDeviceInfo() {

    }

    /**
     * isBound 默认为 true
     */
    public BoundDeviceInfo(String deviceId, String deviceName, String deviceType) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.isBound = true;
    }

    public BoundDeviceInfo(String deviceId, String deviceName, String deviceType,
                           boolean isBound) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.isBound = isBound;
    }

    /**
     * Fields beyond these six stay at their defaults: null strings, 0 ints.
     */
    public BoundDeviceInfo(String deviceId, String deviceName, String deviceType,
                           boolean isBound, String ext, String using) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.isBound = isBound;
        this.ext = ext;
        this.using = using;
    }

    public int getBindDeviceSelf() {
        return bindDeviceSelf;
    }

    /**
     * Used by CREATOR. It reads fields in exactly the order writeToParcel wrote them, which is not
     * declaration order: secondaryType and tertiaryType come after model. Reading one field out of
     * place shifts every later value.
     */
    public BoundDeviceInfo(Parcel in) {
        deviceId = in.readString();
        deviceName = in.readString();
        deviceType = in.readString();
        // The boolean travels as one byte; any nonzero byte reads as true.
        isBound = in.readByte() != 0;
        ext = in.readString();
        using = in.readString();
        recentConn = in.readInt();
        userId = in.readString();
        manufacturer = in.readString();
        reportTime = in.readString();
        model = in.readString();
        secondaryType = in.readInt();
        tertiaryType = in.readInt();
        pkgName = in.readString();
        sort = in.readInt();
        earphoneType = in.readInt();
        bindState = in.readInt();
        connections = in.readString();
        bindDeviceId = in.readString();
        bindDeviceName = in.readString();
        bluetooth = in.readString();
        company = in.readString();
        bindDeviceSelf = in.readInt();
    }

    /**
     * Refills an existing instance from a parcel; it uses the same field sequence as the Parcel
     * constructor, and the two must stay identical.
     */
    public void readFromParcel(Parcel in) {
        deviceId = in.readString();
        deviceName = in.readString();
        deviceType = in.readString();
        isBound = in.readByte() != 0;
        ext = in.readString();
        using = in.readString();
        recentConn = in.readInt();
        userId = in.readString();
        manufacturer = in.readString();
        reportTime = in.readString();
        model = in.readString();
        secondaryType = in.readInt();
        tertiaryType = in.readInt();
        pkgName = in.readString();
        sort = in.readInt();
        earphoneType = in.readInt();
        bindState = in.readInt();
        connections = in.readString();
        bindDeviceId = in.readString();
        bindDeviceName = in.readString();
        bluetooth = in.readString();
        company = in.readString();
        bindDeviceSelf = in.readInt();
    }

    public String getDeviceId() {
        return this.deviceId;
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

    public void setBound(boolean isBound) {
        this.isBound = isBound;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getUsing() {
        return using;
    }

    public void setUsing(String using) {
        this.using = using;
    }

    public int getRecentConn() {
        return recentConn;
    }

    public void setRecentConn(int recentConn) {
        this.recentConn = recentConn;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public int getSecondaryType() {
        return secondaryType;
    }

    public void setSecondaryType(int secondaryType) {
        this.secondaryType = secondaryType;
    }

    public int getTertiaryType() {
        return tertiaryType;
    }

    public void setTertiaryType(int tertiaryType) {
        this.tertiaryType = tertiaryType;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getEarphoneType() {
        return earphoneType;
    }

    public void setEarphoneType(int earphoneType) {
        this.earphoneType = earphoneType;
    }

    public int getBindState() {
        return bindState;
    }

    public void setBindState(int bindState) {
        this.bindState = bindState;
    }

    public String getConnections() {
        return connections;
    }

    public void setConnections(String connections) {
        this.connections = connections;
    }

    public String getBindDeviceId() {
        return bindDeviceId;
    }

    public void setBindDeviceId(String bindDeviceId) {
        this.bindDeviceId = bindDeviceId;
    }

    public String getBindDeviceName() {
        return bindDeviceName;
    }

    public void setBindDeviceName(String bindDeviceName) {
        this.bindDeviceName = bindDeviceName;
    }

    public String getBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(String bluetooth) {
        this.bluetooth = bluetooth;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setBindDeviceSelf(int bindDeviceSelf) {
        this.bindDeviceSelf = bindDeviceSelf;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        BoundDeviceInfo that = (BoundDeviceInfo) obj;

        if (this.isBound != that.isBound ||
                !Objects.equals(this.deviceId, that.deviceId)) {
            return false;
        }

        // IOT 另外处理
        if (TextUtils.equals(this.deviceType, CCDeviceType.IOT)) {
            return TextUtils.equals(that.deviceType, CCDeviceType.IOT) &&
                    this.secondaryType == that.secondaryType &&
                    this.tertiaryType == that.tertiaryType;
        } else {
            return Objects.equals(this.deviceType, that.deviceType);
        }
    }

    @Override
    public int hashCode() {
        // Hashes the fields that equals compares, so equal records share a hash; IOT records add
        // secondaryType and tertiaryType to match the extra checks in equals.
        if (TextUtils.equals(this.deviceType, CCDeviceType.IOT)) {
            return Objects.hash(deviceId, deviceType, secondaryType, tertiaryType, isBound);
        }
        return Objects.hash(deviceId, deviceType, isBound);
    }

    @Override
    public String toString() {
        // deviceId is printed under the label dd. userId, manufacturer, reportTime, model,
        // earphoneType, bindDeviceName, bluetooth, company and bindDeviceSelf are not printed.
        StringBuilder builder = new StringBuilder();
        builder.append("BoundDeviceInfo{");
        builder.append("dd='").append(deviceId).append('\'');
        builder.append(", deviceName='").append(deviceName).append('\'');
        builder.append(", deviceType='").append(deviceType).append('\'');
        builder.append(", secondaryType='").append(secondaryType).append('\'').append("'");
        builder.append(", tertiaryType='").append(tertiaryType).append('\'').append("'");
        builder.append(", isBound=").append(isBound);
        builder.append(", ext='").append(ext).append('\'');
        builder.append(", using='").append(using).append('\'');
        builder.append(", recentConn=").append(recentConn).append("'");
        builder.append(", pkg=").append(pkgName).append("'");
        builder.append(", sort=").append(sort).append("'");
        builder.append(", bindState=").append(bindState).append("'");
        builder.append(", bindDeviceId=").append(bindDeviceId).append("'");
        builder.append(", connections=").append(connections).append("'");
        builder.append('}');
        return builder.toString();
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout; the Parcel constructor and readFromParcel must read
        // exactly this order, one read per write.
        dest.writeString(deviceId);
        dest.writeString(deviceName);
        dest.writeString(deviceType);
        dest.writeByte((byte) (isBound ? 1 : 0));
        dest.writeString(ext);
        dest.writeString(using);
        dest.writeInt(recentConn);
        dest.writeString(userId);
        dest.writeString(manufacturer);
        dest.writeString(reportTime);
        dest.writeString(model);
        dest.writeInt(secondaryType);
        dest.writeInt(tertiaryType);
        dest.writeString(pkgName);
        dest.writeInt(sort);
        dest.writeInt(earphoneType);
        dest.writeInt(bindState);
        dest.writeString(connections);
        dest.writeString(bindDeviceId);
        dest.writeString(bindDeviceName);
        dest.writeString(bluetooth);
        dest.writeString(company);
        dest.writeInt(bindDeviceSelf);
    }

    /**
     * The Parcelable framework calls createFromParcel to rebuild a record and newArray to allocate
     * typed arrays when unparcelling; newArray leaves its entries null.
     */
    public static final Creator<BoundDeviceInfo> CREATOR = new Creator<BoundDeviceInfo>() {
        @Override
        public BoundDeviceInfo createFromParcel(Parcel in) {
            return new BoundDeviceInfo(in);
        }

        @Override
        public BoundDeviceInfo[] newArray(int size) {
            return new BoundDeviceInfo[size];
        }
    };
}
