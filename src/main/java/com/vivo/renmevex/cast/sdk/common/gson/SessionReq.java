/*
 * Gson data object for a cast session request, where each field is read and written under the JSON
 * key in its SerializedName annotation rather than under its Java name. The no-arg constructor
 * fills in the session defaults, and the ten-argument constructor sets the main encode and display
 * options in one call. Other code reads and changes the values through the getters and setters.
 */
package com.vivo.renmevex.cast.sdk.common.gson;

import com.google.gson.annotations.SerializedName;
import com.vivo.renmevex.cast.common.bean.HardwareDecodeSupportBean;

public class SessionReq {
    /**
     * The JSON key is "no_audio", and both the constructor parameter and toString call this value
     * noAudio, but the field is an int audioType, so keep all three in step when changing it.
     */
    @SerializedName("no_audio")
    private int audioType;
    @SerializedName("bit_rate")
    private int bitRate;
    @SerializedName("device_type")
    private int deviceType;
    @SerializedName("hardware_decode_support")
    private HardwareDecodeSupportBean hardware_decode_support;
    @SerializedName("image_quality")
    private int imageQuality;
    @SerializedName("max_size")
    private int maxSize;
    @SerializedName("mime_type")
    private String mimeType;
    @SerializedName("need_open_file")
    private boolean needOpenFile;
    /**
     * Only a getter and a setter touch this flag inside the class; neither constructor sets it, so
     * it starts false.
     */
    @SerializedName("no_dgpu_original_to_2k")
    private boolean noDgpuOriginalTo2k;
    /**
     * There is no setter for this flag, so its value comes from Gson deserialization or stays at
     * its default of false.
     */
    @SerializedName("no_quic")
    private boolean noQuic;
    @SerializedName("pc_version")
    private String pc_version;
    @SerializedName("quic_port")
    private int quicPort;
    /**
     * Unlike the other keys, this one is camel case, and there is no setter, so its value comes
     * only from deserialization or the default false.
     */
    @SerializedName("screenPrivacy")
    private boolean screenPrivacy;
    @SerializedName("show_touch_spot")
    private boolean showTouchSpot;
    @SerializedName("split_frame")
    private boolean splitFrame;
    @SerializedName("support_drag")
    private boolean supportDragAndDrop;

    /**
     * Gson uses this constructor when one is present, so JSON that lacks a key keeps these
     * defaults. Fields not set here keep Java defaults: maxSize, bitRate and audioType are 0, the
     * other booleans are false, and pc_version and hardware_decode_support are null.
     */
    public SessionReq() {
        this.splitFrame = false;
        this.mimeType = "video/avc";
        this.supportDragAndDrop = false;
        this.imageQuality = 1;
        this.needOpenFile = true;
        this.deviceType = 0;
        // Both constructors start quicPort at -1, so a zero port is never the default.
        this.quicPort = -1;
    }

    /**
     * mimeType is taken as given and may be null here. quicPort stays -1, and pc_version,
     * hardware_decode_support, noQuic, noDgpuOriginalTo2k and screenPrivacy keep their Java
     * defaults.
     */
    public SessionReq(int maxSize, int bitRate, boolean splitFrame, int noAudio, String mimeType, boolean supportDragAndDrop, int imageQuality, boolean needOpenFile, int deviceType, boolean showTouchSpot) {
        this.quicPort = -1;
        this.maxSize = maxSize;
        this.bitRate = bitRate;
        this.splitFrame = splitFrame;
        this.audioType = noAudio;
        this.mimeType = mimeType;
        this.supportDragAndDrop = supportDragAndDrop;
        this.imageQuality = imageQuality;
        this.needOpenFile = needOpenFile;
        this.deviceType = deviceType;
        this.showTouchSpot = showTouchSpot;
    }

    public int getMaxSize() {
        return this.maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getBitRate() {
        return this.bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public boolean isSplitFrame() {
        return this.splitFrame;
    }

    public void setSplitFrame(boolean splitFrame) {
        this.splitFrame = splitFrame;
    }

    public int getAudioType() {
        return this.audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isSupportDragAndDrop() {
        return this.supportDragAndDrop;
    }

    public void setSupportDragAndDrop(boolean supportDragAndDrop) {
        this.supportDragAndDrop = supportDragAndDrop;
    }

    public int getImageQuality() {
        return this.imageQuality;
    }

    public void setImageQuality(int imageQuality) {
        this.imageQuality = imageQuality;
    }

    public boolean isNeedOpenFile() {
        return this.needOpenFile;
    }

    public void setNeedOpenFile(boolean needOpenFile) {
        this.needOpenFile = needOpenFile;
    }

    public int getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * These accessors use the name ShowPoint, but they read and write showTouchSpot, which is
     * serialized as "show_touch_spot".
     */
    public boolean isShowPoint() {
        return this.showTouchSpot;
    }

    public void setShowPoint(boolean showTouchSpot) {
        this.showTouchSpot = showTouchSpot;
    }

    public String getPcVersion() {
        return this.pc_version;
    }

    public void setPcVersion(String pc_version) {
        this.pc_version = pc_version;
    }

    /**
     * The getter keeps the underscore field name, while the matching setter is named
     * setHardwareDecodeSupport.
     */
    public HardwareDecodeSupportBean getHardware_decode_support() {
        return this.hardware_decode_support;
    }

    public void setHardwareDecodeSupport(HardwareDecodeSupportBean hardwareDecodeSupport) {
        this.hardware_decode_support = hardwareDecodeSupport;
    }

    public boolean isNoQuic() {
        return this.noQuic;
    }

    public void setQuicPort(int quicPort) {
        this.quicPort = quicPort;
    }

    public int getQuicPort() {
        return this.quicPort;
    }

    public boolean isNoDgpuOriginalTo2k() {
        return this.noDgpuOriginalTo2k;
    }

    public void setNoDgpuOriginalTo2k(boolean noDgpuOriginalTo2k) {
        this.noDgpuOriginalTo2k = noDgpuOriginalTo2k;
    }

    public boolean isScreenPrivacy() {
        return this.screenPrivacy;
    }

    @Override
    public String toString() {
        // quicPort, noQuic and screenPrivacy are not printed, so log output built from this string
        // will not show them.
        return "SessionReq{maxSize=" + this.maxSize + ", bitRate=" + this.bitRate + ", splitFrame=" + this.splitFrame + ", noAudio=" + this.audioType + ", mimeType='" + this.mimeType + "', supportDragAndDrop=" + this.supportDragAndDrop + ", imageQuality=" + this.imageQuality + ", needOpenFile=" + this.needOpenFile + ", deviceType=" + this.deviceType + ", showTouchSpot=" + this.showTouchSpot + ", pc_version='" + this.pc_version + "', hardware_decode_support=" + this.hardware_decode_support + ", no_dgpu_original_to_2k=" + this.noDgpuOriginalTo2k + '}';
    }
}
