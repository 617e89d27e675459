/*
 * Carries one cast session's settings between JSON and Java through Gson. Each field is bound to
 * the key in its @SerializedName, so the JSON keys decide what is read and written, not the Java
 * names. Accessors only copy values in and out, with no checks, so a key absent from the JSON
 * leaves its field at null, 0 or false. currentPkg and supportAutoHighlight have setters but no
 * getters, so their values leave the object only through serialization or toString.
 */
package com.vivo.renmevex.cast.sdk.common.gson;

import com.google.gson.annotations.SerializedName;

public class Session {

  /**
   * Renaming a Java field keeps the JSON format, but changing a key string here changes what the
   * other side must send and expect.
   */
  @SerializedName("device_model")
  private String deviceModel;

  @SerializedName("host")
  private String host;

  @SerializedName("current_pkg")
  private String currentPkg;

  @SerializedName("port")
  private int port;

  @SerializedName("video_width")
  private int videoWidth;

  @SerializedName("video_height")
  private int videoHeight;

  @SerializedName("with_audio")
  private boolean withAudio;

  @SerializedName("mime_type")
  private String mimeType;

  @SerializedName("device_info")
  private DeviceInfo deviceInfo;

  /**
   * This key is camelCase, unlike most keys here, and must match the JSON key exactly, since Gson
   * matches names case-sensitively.
   */
  @SerializedName("bcWhiteList")
  private String bcWhiteList;

  /**
   * The field keeps its underscore name, so its accessors are isIsSupportHardware and
   * setIsSupportHardware.
   */
  @SerializedName("is_support_hardware")
  private boolean is_support_hardware;

  /**
   * Also a camelCase key; setSessionId lets the parsed id be replaced afterwards.
   */
  @SerializedName("sessionId")
  private int sessionId;

  @SerializedName("vaid")
  private String vaid;

  @SerializedName("connect_id")
  private String connectId;

  @SerializedName("volume")
  private int volume;

  @SerializedName("dual_wifi")
  private boolean dualWifi;

  /**
   * Bound to the key "model", separate from deviceModel's "device_model", so the two can hold
   * different values.
   */
  @SerializedName("model")
  private String productModel;

  @SerializedName("auto_highlight")
  private boolean supportAutoHighlight;

  @SerializedName("support_v4l2")
  private boolean supportV4L2;

  @SerializedName("support_game_layer")
  private boolean supportGameLayer;

  @SerializedName("usb_super_speed")
  private boolean usbSuperSpeed;

  public String getBcWhiteList() {
    return bcWhiteList;
  }

  public String getVaid() {
    return vaid;
  }

  public int getSessionId() {
    return sessionId;
  }

  public boolean isIsSupportHardware() {
    return is_support_hardware;
  }

  public DeviceInfo getDeviceInfo() {
    return deviceInfo;
  }

  public String getMimeType() {
    return mimeType;
  }

  public String getDeviceModel() {
    return deviceModel;
  }

  public int getVideoWidth() {
    return videoWidth;
  }

  public int getVideoHeight() {
    return videoHeight;
  }

  public boolean isWithAudio() {
    return withAudio;
  }

  public String getHost() {
    return host;
  }

  public int getPort() {
    return port;
  }

  public String getConnectId() {
    return connectId;
  }

  public void setSessionId(int sessionId) {
    this.sessionId = sessionId;
  }

  public int getVolume() {
    return volume;
  }

  public boolean isDualWifi() {
    return dualWifi;
  }

  public void setDeviceModel(String deviceModel) {
    this.deviceModel = deviceModel;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public void setPort(int port) {
    this.port = port;
  }

  public void setVideoWidth(int videoWidth) {
    this.videoWidth = videoWidth;
  }

  public void setVideoHeight(int videoHeight) {
    this.videoHeight = videoHeight;
  }

  public void setWithAudio(boolean withAudio) {
    this.withAudio = withAudio;
  }

  public void setMimeType(String mimeType) {
    this.mimeType = mimeType;
  }

  public void setDeviceInfo(DeviceInfo deviceInfo) {
    this.deviceInfo = deviceInfo;
  }

  public void setBcWhiteList(String bcWhiteList) {
    this.bcWhiteList = bcWhiteList;
  }

  public void setIsSupportHardware(boolean is_support_hardware) {
    this.is_support_hardware = is_support_hardware;
  }

  public void setVaid(String vaid) {
    this.vaid = vaid;
  }

  public void setConnectId(String connectId) {
    this.connectId = connectId;
  }

  public void setVolume(int volume) {
    this.volume = volume;
  }

  public void setDualWifi(boolean dualWifi) {
    this.dualWifi = dualWifi;
  }

  public void setCurrentPkg(String currentPkg) {
    this.currentPkg = currentPkg;
  }

  public boolean isSupportGameLayer() {
    return supportGameLayer;
  }

  public void setSupportGameLayer(boolean supportGameLayer) {
    this.supportGameLayer = supportGameLayer;
  }

  public boolean isUsbSuperSpeed() {
    return usbSuperSpeed;
  }

  public void setUsbSuperSpeed(boolean usbSuperSpeed) {
    this.usbSuperSpeed = usbSuperSpeed;
  }

  public boolean isSupportV4L2() {
    return supportV4L2;
  }

  public void setSupportV4L2(boolean supportV4L2) {
    this.supportV4L2 = supportV4L2;
  }

  public String getProductModel() {
    return this.productModel;
  }

  public void setProductModel(String productModel) {
    this.productModel = productModel;
  }

  public void setSupportAutoHighlight(boolean supportAutoHighlight) {
    this.supportAutoHighlight = supportAutoHighlight;
  }

  /**
   * Builds one line listing every field. String fields are wrapped in single quotes and number and
   * boolean fields are not. A null string still prints inside the quotes, and deviceInfo is
   * rendered by its own toString, or as null. For example, sessionId 3, deviceModel "A" and host
   * null begin the text as Session{sessionId=3, deviceModel='A', host='null', ...
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("Session{sessionId=")
      .append(sessionId)
      .append(", deviceModel='")
      .append(deviceModel)
      .append("', host='")
      .append(host)
      .append("', port=")
      .append(port)
      .append(", videoWidth=")
      .append(videoWidth)
      .append(", videoHeight=")
      .append(videoHeight)
      .append(", withAudio=")
      .append(withAudio)
      .append(", mimeType='")
      .append(mimeType)
      .append("', deviceInfo=")
      .append(deviceInfo)
      .append(", bcWhiteList='")
      .append(bcWhiteList)
      .append("', is_support_hardware=")
      .append(is_support_hardware)
      .append(", vaid='")
      .append(vaid)
      .append("', connectId='")
      .append(connectId)
      .append("', volume=")
      .append(volume)
      .append(", dualWifi=")
      .append(dualWifi)
      .append(", currentPkg='")
      .append(currentPkg)
      .append("', supportAutoHighlight=")
      .append(supportAutoHighlight)
      .append(", supportV4L2=")
      .append(supportV4L2)
      .append(", supportGameLayer=")
      .append(supportGameLayer)
      .append(", usbSuperSpeed=")
      .append(usbSuperSpeed)
      .append(", productModel='")
      .append(productModel)
      .append('\'')
      .append('}');
    // productModel is the last field, so its closing quote is appended just before the final
    // brace.
    return sb.toString();
  }
}
