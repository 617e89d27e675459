/*
 * Carries session request settings as a Gson-mapped object. Each field is bound to a JSON key by
 * @SerializedName, so renaming a Java field leaves the wire format unchanged, but editing a value
 * string changes it. Values come either from JSON, through the no-argument constructor so that
 * field initializers act as defaults for missing keys, or from the ten-argument constructor plus
 * setters. Getters expose the values, and toString builds a log line from a subset of them.
 */
package com.vivo.renmevex.castsdk.sdk.common.gson;

import android.media.MediaFormat;

import com.vivo.renmevex.castsdk.common.bean.HardwareDecodeSupportBean;

public class SessionReq {
    @com.google.gson.annotations.SerializedName(value = "max_size", alternate = {})
    private int maxSize;
    @com.google.gson.annotations.SerializedName(value = "bit_rate", alternate = {})
    private int bitRate;
    @com.google.gson.annotations.SerializedName(value = "split_frame", alternate = {})
    private boolean splitFrame = false;//是否需要分片
    /**
     * The JSON key is no_audio, but the field is an int named audioType that reads 0 when the key
     * is absent. The ten-argument constructor fills it from mNoAudio, and toString prints it under
     * the label noAudio.
     */
    @com.google.gson.annotations.SerializedName(value = "no_audio", alternate = {})
    private int audioType;//是否传输音频
    /**
     * Starts as MediaFormat's H.264 MIME string, so a request decoded without mime_type keeps it.
     * The ten-argument constructor replaces it with whatever it is given, null included.
     */
    @com.google.gson.annotations.SerializedName(value = "mime_type", alternate = {})
    private String mimeType = MediaFormat.MIMETYPE_VIDEO_AVC;

    @com.google.gson.annotations.SerializedName(value = "support_drag", alternate = {})
    private boolean supportDragAndDrop = false;

    /**
     * imageQuality starts at 1 and needOpenFile at true, so a decoded request that omits these
     * keys keeps those values instead of Java's 0 and false.
     */
    @com.google.gson.annotations.SerializedName(value = "image_quality", alternate = {})
    private int imageQuality = 1;

    @com.google.gson.annotations.SerializedName(value = "need_open_file", alternate = {})
    private boolean needOpenFile = true;

    @com.google.gson.annotations.SerializedName(value = "device_type", alternate = {})
    private int deviceType = 0;

    @com.google.gson.annotations.SerializedName(value = "show_touch_spot", alternate = {})
    private boolean showTouchSpot;

    @com.google.gson.annotations.SerializedName(value = "pc_version", alternate = {})
    private String pc_version;

    @com.google.gson.annotations.SerializedName(value = "hardware_decode_support", alternate = {})
    private HardwareDecodeSupportBean hardware_decode_support;

    /**
     * Starts at -1 rather than 0, so getQuicPort returns -1 for a request that never set or
     * received quic_port.
     */
    @com.google.gson.annotations.SerializedName(value = "quic_port", alternate = {})
    private int quicPort = -1;

    /**
     * noQuic and screenPrivacy have getters but no setters in this class, so apart from JSON
     * decoding they stay false.
     */
    @com.google.gson.annotations.SerializedName(value = "no_quic", alternate = {})
    private boolean noQuic;

    @com.google.gson.annotations.SerializedName(value = "screenPrivacy", alternate = {})
    private boolean screenPrivacy;

    public SessionReq() {
    }

    /**
     * Sets ten fields by position. pc_version, hardware_decode_support, quicPort, noQuic and
     * screenPrivacy keep their initial values (null, null, -1, false, false) until a setter or the
     * decoder changes them.
     */
    public SessionReq(int mMaxSize, int mBitRate, boolean mSplitFrame, int mNoAudio, String mMimeType,
                      boolean supportDragAndDrop, int imageQuality, boolean needOpenFile, int deviceType, boolean showTouchSpot) {
        this.maxSize = mMaxSize;
        this.bitRate = mBitRate;
        this.splitFrame = mSplitFrame;
        this.audioType = mNoAudio;
        this.mimeType = mMimeType;
        this.supportDragAndDrop = supportDragAndDrop;
        this.imageQuality = imageQuality;
        this.needOpenFile = needOpenFile;
        this.deviceType = deviceType;
        this.showTouchSpot = showTouchSpot;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getAudioType() {
        return audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public boolean isSplitFrame() {
        return splitFrame;
    }

    public void setSplitFrame(boolean splitFrame) {
        this.splitFrame = splitFrame;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isSupportDragAndDrop() {
        return supportDragAndDrop;
    }

    public int getImageQuality() {
        return imageQuality;
    }

    public void setImageQuality(int imageQuality) {
        this.imageQuality = imageQuality;
    }

    public void setSupportDragAndDrop(boolean supportDragAndDrop) {
        this.supportDragAndDrop = supportDragAndDrop;
    }

    public boolean isNeedOpenFile() {
        return needOpenFile;
    }

    public void setNeedOpenFile(boolean needOpenFile) {
        this.needOpenFile = needOpenFile;
    }

    /**
     * isShowPoint and setShowPoint read and write showTouchSpot, which is serialized under the
     * show_touch_spot key.
     */
    public boolean isShowPoint() {
        return showTouchSpot;
    }

    public void setShowPoint(boolean showTouchSpot) {
        this.showTouchSpot = showTouchSpot;
    }

    public String getPcVersion() {
        return pc_version;
    }

    public void setPcVersion(String pc_version) {
        this.pc_version = pc_version;
    }

    /**
     * The getter and setter are named in different styles but use the same field; the setter
     * stores the given object reference as is.
     */
    public HardwareDecodeSupportBean getHardware_decode_support() {
        return hardware_decode_support;
    }

    public void setHardwareDecodeSupport(HardwareDecodeSupportBean hardware_decode_support) {
        this.hardware_decode_support = hardware_decode_support;
    }

    public int getQuicPort() {
        return quicPort;
    }

    public void setQuicPort(int quicPort) {
        this.quicPort = quicPort;
    }

    public boolean isNoQuic() {
        return noQuic;
    }
    public boolean isScreenPrivacy(){
        return screenPrivacy;
    }

    @Override
    public String toString() {
        // Only the listed fields appear in this text, so quicPort, noQuic and screenPrivacy never
        // show up in logs that print this object.
        return "SessionReq{" +
                "maxSize=" + maxSize +
                ", bitRate=" + bitRate +
                ", splitFrame=" + splitFrame +
                ", noAudio=" + audioType +
                ", mimeType='" + mimeType + '\'' +
                ", supportDragAndDrop=" + supportDragAndDrop +
                ", imageQuality=" + imageQuality +
                ", needOpenFile=" + needOpenFile +
                ", deviceType=" + deviceType +
                ", showTouchSpot=" + showTouchSpot +
                ", pc_version='" + pc_version + '\'' +
                ", hardware_decode_support=" + hardware_decode_support +
                '}';
    }
}
