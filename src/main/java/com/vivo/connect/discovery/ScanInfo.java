/*
 * Describes one remote device found by a scan, using private fields whose @SerializedName keys set
 * their JSON names for Gson. ScanInfoBuilder fills a single instance through the outer class's
 * setters; outside code can reach the private ones only through the builder. build returns that
 * same instance. Public getters and a few public setters let callers read results and later update
 * the device id, addresses, rssi, account, business id and full-name flag. toString writes a log
 * line that masks names, the MAC and IP addresses and reduces the open id and token to hash codes.
 */
package com.vivo.connect.discovery;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.vivo.connect.sdk.util.PrivacyUtils;

import java.util.Arrays;

public class ScanInfo {
    @SerializedName("account")
    private String account;
    @SerializedName("business_id")
    private int businessId;
    @SerializedName("customized_data")
    private byte[] customizedData;
    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("device_name")
    private String deviceName;
    @SerializedName("device_type")
    private int deviceType;
    @SerializedName("isFullName")
    private boolean isFullName;
    @SerializedName("mac_address")
    private String macAddress;
    @SerializedName("open_id")
    private String openId;
    @SerializedName("remote_avatar_url")
    private String remoteAvatarUrl;
    @SerializedName("ip_address")
    private String mRemoteIp;
    @SerializedName("p2p_ip_address")
    private String mRemoteP2pIp;
    @SerializedName("rssi")
    private int rssi;
    @SerializedName("is_same_openid")
    private boolean sameOpenId;
    @SerializedName("self_avatar_url")
    private String selfAvatarUrl;
    @SerializedName("self_vivo_nick_name")
    private String selfVivoNickName;
    @SerializedName("service_id")
    private String ServiceId;
    /**
     * No method here assigns tk; its value arrives through deserialization of the pc_token key and
     * is read back by getToken.
     */
    @SerializedName("pc_token")
    private String tk;

    /**
     * The builder exposes its ScanInfo as a public field, so callers can reach the instance before
     * build. build returns that same instance, not a copy, and a builder reused after build keeps
     * changing it.
     */
    public static final class ScanInfoBuilder {
        public ScanInfo scanInfo = new ScanInfo();

        public ScanInfo build() {
            return this.scanInfo;
        }

        public ScanInfoBuilder setAccount(String account) {
            this.scanInfo.setAccount(account);
            return this;
        }

        public ScanInfoBuilder setBusinessId(int businessId) {
            this.scanInfo.setBusinessId(businessId);
            return this;
        }

        /**
         * The array is stored by reference, so later changes the caller makes to it appear in the
         * ScanInfo.
         */
        public ScanInfoBuilder setCustomizedData(byte[] customizedData) {
            this.scanInfo.setCustomizedData(customizedData);
            return this;
        }

        public ScanInfoBuilder setDeviceId(String deviceId) {
            // Assigns the field directly rather than through setDeviceId; the result is the same.
            this.scanInfo.deviceId = deviceId;
            return this;
        }

        public ScanInfoBuilder setDeviceName(String deviceName) {
            this.scanInfo.setDeviceName(deviceName);
            return this;
        }

        public ScanInfoBuilder setDeviceType(int deviceType) {
            this.scanInfo.setDeviceType(deviceType);
            return this;
        }

        public ScanInfoBuilder setFullName(boolean isFullName) {
            this.scanInfo.setFullName(isFullName);
            return this;
        }

        public ScanInfoBuilder setMacAddress(String macAddress) {
            this.scanInfo.setMacAddress(macAddress);
            return this;
        }

        public ScanInfoBuilder setOpenId(String openId) {
            this.scanInfo.setOpenId(openId);
            return this;
        }

        public ScanInfoBuilder setRemoteAvatarUrl(String remoteAvatarUrl) {
            this.scanInfo.setRemoteAvatarUrl(remoteAvatarUrl);
            return this;
        }

        public ScanInfoBuilder setRemoteIp(String remoteIp) {
            this.scanInfo.setRemoteIp(remoteIp);
            return this;
        }

        /**
         * The parameter is named remoteIp, but the value is stored as the P2P address through
         * setRemoteP2pIp, separate from the one setRemoteIp holds.
         */
        public ScanInfoBuilder setRemoteP2pIp(String remoteIp) {
            this.scanInfo.setRemoteP2pIp(remoteIp);
            return this;
        }

        public ScanInfoBuilder setRssi(int rssi) {
            this.scanInfo.setRssi(rssi);
            return this;
        }

        /**
         * sameOpenId and the avatar and nickname values below can be set only through this builder
         * or by deserialization, because their outer setters are private.
         */
        public ScanInfoBuilder setSameOpenId(boolean sameOpenId) {
            this.scanInfo.setSameOpenId(sameOpenId);
            return this;
        }

        public ScanInfoBuilder setSelfAvatarUrl(String selfAvatarUrl) {
            this.scanInfo.setSelfAvatarUrl(selfAvatarUrl);
            return this;
        }

        public ScanInfoBuilder setSelfVivoNickName(String selfVivoNickName) {
            this.scanInfo.setSelfVivoNickName(selfVivoNickName);
            return this;
        }

        public ScanInfoBuilder setServiceId(String serviceId) {
            this.scanInfo.setServiceId(serviceId);
            return this;
        }
    }

    public String getAccount() {
        return this.account;
    }

    public int getBusinessId() {
        return this.businessId;
    }

    /**
     * Returns the internal array, not a copy.
     */
    public byte[] getCustomizedData() {
        return this.customizedData;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public int getDeviceType() {
        return this.deviceType;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public String getOpenId() {
        return this.openId;
    }

    public String getRemoteAvatarUrl() {
        return this.remoteAvatarUrl;
    }

    public String getRemoteIp() {
        return this.mRemoteIp;
    }

    public String getRemoteP2pIp() {
        return this.mRemoteP2pIp;
    }

    public int getRssi() {
        return this.rssi;
    }

    public String getSelfAvatarUrl() {
        return this.selfAvatarUrl;
    }

    public String getSelfVivoNickName() {
        return this.selfVivoNickName;
    }

    public String getServiceId() {
        return this.ServiceId;
    }

    /**
     * Gives the raw token; toString never prints it, only its hash code.
     */
    public String getToken() {
        return this.tk;
    }

    public boolean isFullName() {
        return this.isFullName;
    }

    public boolean isSameOpenId() {
        return this.sameOpenId;
    }

    /**
     * Public setters such as this one assign without checks; null or empty strings are stored as
     * given.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    private void setCustomizedData(byte[] customizedData) {
        this.customizedData = customizedData;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    private void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    private void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setFullName(boolean fullName) {
        this.isFullName = fullName;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    private void setOpenId(String openId) {
        this.openId = openId;
    }

    private void setRemoteAvatarUrl(String remoteAvatarUrl) {
        this.remoteAvatarUrl = remoteAvatarUrl;
    }

    public void setRemoteIp(String remoteIp) {
        this.mRemoteIp = remoteIp;
    }

    public void setRemoteP2pIp(String remoteP2pIp) {
        this.mRemoteP2pIp = remoteP2pIp;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    private void setSameOpenId(boolean sameOpenId) {
        this.sameOpenId = sameOpenId;
    }

    private void setSelfAvatarUrl(String selfAvatarUrl) {
        this.selfAvatarUrl = selfAvatarUrl;
    }

    private void setSelfVivoNickName(String selfVivoNickName) {
        this.selfVivoNickName = selfVivoNickName;
    }

    private void setServiceId(String serviceId) {
        this.ServiceId = serviceId;
    }

    @Override
    public String toString() {
        // Builds a one-line log description: the device name, self nickname and account go through
        // PrivacyUtils.maskName, the MAC through maskMac and both IPs through maskIp, while the
        // service id, device id, avatar URLs and customized data are appended as stored.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ScanInfo{dn='");
        stringBuilder.append(PrivacyUtils.maskName(this.deviceName));
        stringBuilder.append("', sd='");
        stringBuilder.append(this.ServiceId);
        stringBuilder.append("', dt=");
        stringBuilder.append(this.deviceType);
        stringBuilder.append(", od='");
        // openId is replaced by its String.hashCode, or by an empty string when TextUtils.isEmpty
        // reports null or empty; for example "abc" prints 96354. The two branches of the ternary
        // have different types, so the result goes through append(Object).
        stringBuilder.append(TextUtils.isEmpty(this.openId) ? "" : Integer.valueOf(this.openId.hashCode()));
        stringBuilder.append("', mac='");
        stringBuilder.append(PrivacyUtils.maskMac(this.macAddress));
        stringBuilder.append("', dd='");
        stringBuilder.append(this.deviceId);
        stringBuilder.append("', customizedData=");
        // Arrays.toString lists the bytes, or prints null for a null array.
        stringBuilder.append(Arrays.toString(this.customizedData));
        stringBuilder.append(", sd:");
        stringBuilder.append(this.sameOpenId);
        stringBuilder.append(", selfAvatar");
        stringBuilder.append(this.selfAvatarUrl);
        stringBuilder.append(", remoteAvatar=");
        stringBuilder.append(this.remoteAvatarUrl);
        stringBuilder.append(", snn=");
        stringBuilder.append(PrivacyUtils.maskName(this.selfVivoNickName));
        stringBuilder.append(", account=");
        stringBuilder.append(PrivacyUtils.maskName(this.account));
        stringBuilder.append("', p2pRp='");
        // The P2P address is masked through PrivacyUtils.maskIp in the same way as the remote IP
        // further down.
        stringBuilder.append(PrivacyUtils.maskIp(this.mRemoteP2pIp));
        stringBuilder.append("', tk='");
        // the token is a secret, so only its hash is shown
        stringBuilder.append(TextUtils.isEmpty(this.tk) ? "" : Integer.valueOf(this.tk.hashCode()));
        stringBuilder.append("', rssi='");
        stringBuilder.append(this.rssi);
        stringBuilder.append("', isFullName='");
        stringBuilder.append(this.isFullName);
        stringBuilder.append("', bi='");
        stringBuilder.append(this.businessId);
        stringBuilder.append("', rp='");
        // Reads the remote IP through getRemoteIp, which returns mRemoteIp, so it masks the same
        // value that setRemoteIp stores.
        stringBuilder.append(PrivacyUtils.maskIp(getRemoteIp()));
        stringBuilder.append("'}");
        return stringBuilder.toString();
    }
}
