/*
 * Describes one connection: local and remote identity, tokens, avatar URLs, remote IP, group owner
 * role and whether it is incoming. Gson maps these fields through the SerializedName keys. It is a
 * plain holder with public fields, getters and setters, and no checks, so any field may be null.
 * toString builds a log line in which the open id and remote IP do not appear as stored.
 */
package com.vivo.connect;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.vivo.connect.sdk.util.PrivacyUtils;

public class ConnectionInfo {
   @SerializedName("auth_token")
   public String authToken;
   @SerializedName("device_id")
   public String deviceId;
   /**
    * The Java name differs from the JSON key device_name; Gson goes by the key.
    */
   @SerializedName("device_name")
   public String endPointName;
   @SerializedName("extra_info")
   public String extraInfo;
   @SerializedName("is_incoming_connection")
   public boolean isIncomingConnection;
   @SerializedName("is_same_open_id")
   public boolean isSameOpenId;
   /**
    * Read through isP2pGroupOwner. There is no setter, so only Gson or direct field access sets
    * it.
    */
   @SerializedName("is_group_owner")
   public boolean p2pGroupOwner;
   @SerializedName("qr_code_token")
   public String qrCodeToken;
   @SerializedName("remote_avatar_url")
   public String remoteAvatarUrl;
   @SerializedName("remote_ip")
   public String remoteIp;
   @SerializedName("self_avatar_url")
   public String selfAvatarUrl;
   @SerializedName("self_open_id")
   public String selfOpenId;
   @SerializedName("self_vivo_nick_name")
   public String selfVivoNickName;

   /**
    * These four setters are final and the rest are not, so a subclass can override only the
    * non-final ones.
    */
   public final void setAuthToken(String authToken) {
      this.authToken = authToken;
   }

   public final void setDeviceId(String deviceId) {
      this.deviceId = deviceId;
   }

   public final void setEndPointName(String endPointName) {
      this.endPointName = endPointName;
   }

   public final void setIncomingConnection(boolean isIncomingConnection) {
      this.isIncomingConnection = isIncomingConnection;
   }

   public String getAuthToken() {
      return this.authToken;
   }

   public String getDeviceId() {
      return this.deviceId;
   }

   public String getEndPointName() {
      return this.endPointName;
   }

   public String getExtraInfo() {
      return this.extraInfo;
   }

   public String getQrCodeToken() {
      return this.qrCodeToken;
   }

   public String getRemoteAvatarUrl() {
      return this.remoteAvatarUrl;
   }

   public String getRemoteIp() {
      return this.remoteIp;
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

   public boolean isIncomingConnection() {
      return this.isIncomingConnection;
   }

   public boolean isP2pGroupOwner() {
      return this.p2pGroupOwner;
   }

   public boolean isSameOpenId() {
      return this.isSameOpenId;
   }

   public void setExtraInfo(String extraInfo) {
      this.extraInfo = extraInfo;
   }

   public void setQrCodeToken(String qrCodeToken) {
      this.qrCodeToken = qrCodeToken;
   }

   public void setRemoteAvatarUrl(String remoteAvatarUrl) {
      this.remoteAvatarUrl = remoteAvatarUrl;
   }

   public void setRemoteIp(String remoteIp) {
      this.remoteIp = remoteIp;
   }

   public void setSameOpenId(boolean isSameOpenId) {
      this.isSameOpenId = isSameOpenId;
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

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("ConnectionInfo{authToken='");
      builder.append(this.authToken);
      builder.append('\'');
      builder.append(", endPointName='");
      builder.append(this.endPointName);
      builder.append('\'');
      builder.append(", isIncomingConnection=");
      builder.append(this.isIncomingConnection);
      builder.append(", dd='");
      builder.append(this.deviceId);
      builder.append('\'');
      builder.append(", od='");
      // Holds either an empty String or a boxed int, so the open id is logged as its
      // String.hashCode. A null or empty selfOpenId logs as od=''. For example, "abc" logs as
      // od='96354'.
      Object openIdHash;
      if (TextUtils.isEmpty(this.selfOpenId)) {
         openIdHash = "";
      } else {
         openIdHash = this.selfOpenId.hashCode();
      }

      builder.append(openIdHash);
      builder.append('\'');
      builder.append(", selfAvatar='");
      builder.append(this.selfAvatarUrl);
      builder.append('\'');
      builder.append(", remoteAvatar='");
      builder.append(this.remoteAvatarUrl);
      builder.append('\'');
      builder.append(", extraInfo='");
      builder.append(this.extraInfo);
      builder.append('\'');
      builder.append(", isOd=");
      builder.append(this.isSameOpenId);
      builder.append(", p2pGroupOwner=");
      builder.append(this.p2pGroupOwner);
      builder.append(", qrCodeToken=");
      builder.append(this.qrCodeToken);
      builder.append(", remoteIp=");
      // The remote IP passes through PrivacyUtils.maskIp. selfVivoNickName does not appear in this
      // string at all.
      builder.append(PrivacyUtils.maskIp(this.remoteIp));
      builder.append('}');
      return builder.toString();
   }
}
