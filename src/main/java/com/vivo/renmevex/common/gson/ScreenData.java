/*
 * Holds a message id, a name and a nested DeviceData carrying one device id; all of them stay null
 * until set.
 */
package com.vivo.renmevex.common.gson;

public class ScreenData {
    private String msgId;
    private String name;
    private DeviceData data;

    /**
     * The accessors are named DeviceData but read and write the field named data.
     */
    public DeviceData getDeviceData() {
        return this.data;
    }

    public String getMsgId() {
        return this.msgId;
    }

    public String getName() {
        return this.name;
    }

    public void setDeviceData(DeviceData deviceData) {
        this.data = deviceData;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class DeviceData {
        private String deviceId;

        public String getDeviceId() {
            return this.deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }
    }
}
