/*
 * Carries per-connection data for one peer: status, device id, name and type, Bluetooth address,
 * remote IP, channel, service id, group owner role, and pairing, secure-connection and server
 * flags. Gson fills these from the SerializedName keys. Getters and setters are plain field access
 * without checks. toString builds a log line that routes the IP and endpoint name through
 * PrivacyUtils and writes the open id as a hash code.
 */
package com.vivo.connect;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.vivo.connect.sdk.util.PrivacyUtils;

public class ConnectionResult {
   /**
    * isPair, isSecConn, asServer and btAddress use camelCase keys, while most others are
    * snake_case. The JSON must use exactly these spellings or the fields stay at their defaults.
    */
   @SerializedName("isPair")
   public boolean pair;
   @SerializedName("isSecConn")
   public boolean secConn;
   @SerializedName("asServer")
   public boolean asServer;
   @SerializedName("btAddress")
   public String btAddress;
   /**
    * A boxed Integer, so it is null when the JSON lacks the key. getConnectChannel returns that
    * null, and unboxing it into an int throws NullPointerException. toString writes channel=null
    * in that case.
    */
   @SerializedName("connect_channel")
   public Integer connectChannel;
   @SerializedName("device_id")
   public String deviceId;
   /**
    * deviceType and status are primitive ints, so a missing key reads as 0.
    */
   @SerializedName("device_type")
   public int deviceType;
   @SerializedName("device_name")
   public String endPointName;
   @SerializedName("extra_info")
   public String extraInfo;
   @SerializedName("is_group_owner")
   public boolean p2pGroupOwner;
   @SerializedName("remote_ip")
   public String remoteIpAddress;
   @SerializedName("self_avatar_url")
   public String selfAvatarUrl;
   @SerializedName("self_open_id")
   public String selfOpenId;
   @SerializedName("self_vivo_nick_name")
   public String selfVivoNickName;
   @SerializedName("service_id")
   public String serviceId;
   @SerializedName("is_same_open_id")
   public boolean sameOpenId;
   @SerializedName("status")
   public int status;

   public String getBtAddress() {
      return this.btAddress;
   }

   public Integer getConnectChannel() {
      return this.connectChannel;
   }

   public String getDeviceId() {
      return this.deviceId;
   }

   public int getDeviceType() {
      return this.deviceType;
   }

   public String getEndPointName() {
      return this.endPointName;
   }

   /**
    * The accessor names keep the underscore of the JSON key, while the field itself is extraInfo.
    */
   public String getExtra_info() {
      return this.extraInfo;
   }

   public String getRemoteIpAddress() {
      return this.remoteIpAddress;
   }

   public String getSelfAvatarUrl() {
      return this.selfAvatarUrl;
   }

   public String getSelfOpenId() {
      return this.selfOpenId;
   }

   public String getSelfVivoNickName() {
      return this.selfVivoNickName;
   }

   public String getServiceId() {
      return this.serviceId;
   }

   public int getStatus() {
      return this.status;
   }

   public boolean isAsServer() {
      return this.asServer;
   }

   public boolean isP2pGroupOwner() {
      return this.p2pGroupOwner;
   }

   public boolean isPair() {
      return this.pair;
   }

   public boolean isSameOpenId() {
      return this.sameOpenId;
   }

   public boolean isSecConn() {
      return this.secConn;
   }

   public void setAsServer(boolean asServer) {
      this.asServer = asServer;
   }

   public void setBtAddress(String btAddress) {
      this.btAddress = btAddress;
   }

   public void setConnectChannel(Integer connectChannel) {
      this.connectChannel = connectChannel;
   }

   public void setDeviceId(String deviceId) {
      this.deviceId = deviceId;
   }

   public void setDeviceType(int deviceType) {
      this.deviceType = deviceType;
   }

   public void setEndPointName(String endPointName) {
      this.endPointName = endPointName;
   }

   public void setExtra_info(String extraInfo) {
      this.extraInfo = extraInfo;
   }

   /**
    * The setter is named setIsPair for field pair, while the getter is isPair.
    */
   public void setIsPair(boolean pair) {
      this.pair = pair;
   }

   public void setRemoteIpAddress(String remoteIpAddress) {
      this.remoteIpAddress = remoteIpAddress;
   }

   public void setSameOpenId(boolean sameOpenId) {
      this.sameOpenId = sameOpenId;
   }

   public void setSecConn(boolean secConn) {
      this.secConn = secConn;
   }

   public void setSelfAvatarUrl(String selfAvatarUrl) {
      this.selfAvatarUrl = selfAvatarUrl;
   }

   public void setSelfOpenId(String selfOpenId) {
      this.selfOpenId = selfOpenId;
   }

   public void setSelfVivoNickName(String selfVivoNickName) {
      this.selfVivoNickName = selfVivoNickName;
   }

   public void setServiceId(String serviceId) {
      this.serviceId = serviceId;
   }

   public void setStatus(int status) {
      this.status = status;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("ConnectionResult{rp='");
      builder.append(PrivacyUtils.maskIp(this.remoteIpAddress));
      builder.append('\'');
      builder.append(", status=");
      builder.append(this.status);
      builder.append(", dd='");
      builder.append(this.deviceId);
      builder.append('\'');
      builder.append(", epn='");
      builder.append(PrivacyUtils.maskName(this.endPointName));
      builder.append('\'');
      builder.append(", od='");
      // The same hashing as ConnectionInfo: empty or null gives od='', otherwise the
      // String.hashCode of the open id.
      Object openIdHash;
      if (TextUtils.isEmpty(this.selfOpenId)) {
         openIdHash = "";
      } else {
         openIdHash = this.selfOpenId.hashCode();
      }

      builder.append(openIdHash);
      builder.append('\'');
      builder.append(", selfAvatarUrl='");
      builder.append(this.selfAvatarUrl);
      builder.append('\'');
      builder.append(", isSameOd=");
      builder.append(this.sameOpenId);
      builder.append(", isGo=");
      builder.append(this.p2pGroupOwner);
      builder.append(", channel=");
      builder.append(this.connectChannel);
      builder.append(", sd='");
      builder.append(this.serviceId);
      builder.append('\'');
      builder.append(", extra_info='");
      builder.append(this.extraInfo);
      builder.append('\'');
      // dt and the three boolean flags are written inside quotes, for example isPair='true'.
      // status and channel are written without quotes.
      builder.append(", dt='");
      builder.append(this.deviceType);
      builder.append('\'');
      builder.append(", isPair='");
      builder.append(this.pair);
      builder.append('\'');
      builder.append(", isSecConn='");
      builder.append(this.secConn);
      builder.append('\'');
      builder.append(", asServer='");
      builder.append(this.asServer);
      builder.append('\'');
      builder.append('}');
      return builder.toString();
   }
}
