/*
 * Mutable settings passed to CastSink.init and resume: the Surface that receives the video, the
 * source's IP and port, a device type and a drag-and-drop flag. Each setter returns this so calls
 * can be chained, for example new CastSinkConfig().setSourceIp(ip).setSourcePort(port).
 */
package com.vivo.renmevex.castsdk.sdk.sink;

import android.view.Surface;

public class CastSinkConfig {
    /**
     * Defaults to -1, which differs from CastSink.DEVICE_PAD (0). The field is public, so it can
     * be written without calling setDeviceType.
     */
    public int deviceType = -1;
    private Surface renderer;
    private String sourceIp;
    /**
     * Zero by default, and no range check is made on it.
     */
    private int sourcePort;
    private boolean supportDragAndDrop = false;

    public int getDeviceType() {
        return deviceType;
    }

    public Surface getRenderer() {
        return renderer;
    }

    public String getSourceIp() {
        return sourceIp;
    }

    public int getSourcePort() {
        return sourcePort;
    }

    public boolean isSupportDragAndDrop() {
        return supportDragAndDrop;
    }

    public CastSinkConfig setDeviceType(int deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public CastSinkConfig setRenderer(Surface renderer) {
        this.renderer = renderer;
        return this;
    }

    public CastSinkConfig setSourceIp(String sourceIp) {
        this.sourceIp = sourceIp;
        return this;
    }

    public CastSinkConfig setSourcePort(int sourcePort) {
        this.sourcePort = sourcePort;
        return this;
    }

    public CastSinkConfig setSupportDragAndDrop(boolean supportDragAndDrop) {
        this.supportDragAndDrop = supportDragAndDrop;
        return this;
    }

}
