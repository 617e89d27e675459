/*
 * Holds a peer device's identity, naming and radio data and flattens it into an Android Parcel for
 * passing between processes. Reading back is left to ParcelCreator(5), which must read the fields
 * in the same order that writeToParcel writes them. Two devices are equal when both deviceId and
 * pairKey match.
 */
package com.vivo.mibera.pcconnect;

import sdk.parcel.ParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class Device implements Parcelable {
    public static final Parcelable.Creator<Device> CREATOR = new ParcelCreator(5);
    public String address;
    public int band;
    public String deviceId;
    public String deviceName;
    public int deviceType;
    public boolean isOwner;
    public String pairKey;
    public int signal;
    public String userName;
    public int version;

    public Device() {
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The write order is the wire format: address, deviceName, isOwner, signal, version, band,
        // userName, deviceId, deviceType, pairKey. Adding or reordering a field here needs the
        // same change in the reader.
        parcel.writeString(this.address);
        parcel.writeString(this.deviceName);
        // Parcel is written with a byte for the boolean, 1 for true and 0 for false.
        parcel.writeByte((byte) (this.isOwner ? 1 : 0));
        parcel.writeInt(this.signal);
        parcel.writeInt(this.version);
        parcel.writeInt(this.band);
        parcel.writeString(this.userName);
        parcel.writeString(this.deviceId);
        parcel.writeInt(this.deviceType);
        parcel.writeString(this.pairKey);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Device device = (Device) obj;
        // Requires this device's deviceId and pairKey to be non-null. A null field on the other
        // device just compares unequal.
        return this.deviceId.equals(device.deviceId) && this.pairKey.equals(device.pairKey);
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, so equal devices hash alike.
        // Objects.hash accepts nulls.
        return Objects.hash(this.deviceId, this.pairKey);
    }

    @Override
    public final String toString() {
        // Leaves out address, deviceId and pairKey, and labels isOwner as "isOd".
        StringBuilder sb = new StringBuilder();
        sb.append("Device{");
        sb.append(", deviceName='");
        sb.append(this.deviceName);
        sb.append("', isOd=");
        sb.append(this.isOwner);
        sb.append(", signal=");
        sb.append(this.signal);
        sb.append(", version=");
        sb.append(this.version);
        sb.append(", band=");
        sb.append(this.band);
        sb.append(", userName='");
        sb.append(this.userName);
        sb.append("', deviceType='");
        sb.append(this.deviceType);
        sb.append("'}");
        return sb.toString();
    }
}
