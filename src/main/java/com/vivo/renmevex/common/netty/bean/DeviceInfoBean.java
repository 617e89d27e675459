/*
 * Holds only the mobile device id, with a getter, a setter and a toString that prints it, for
 * example DeviceInfoBean{mobileDeviceId='abc'}.
 */
package com.vivo.renmevex.common.netty.bean;

/**
 * 手机设备信息的bean
 */

public class DeviceInfoBean {
    //手机端设备id
    private String mobileDeviceId;

    public String getMobileDeviceId() {
        return mobileDeviceId;
    }

    public void setMobileDeviceId(String mobileDeviceId) {
        this.mobileDeviceId = mobileDeviceId;
    }

    @Override
    public String toString() {
        return "DeviceInfoBean{" +
                "mobileDeviceId='" + mobileDeviceId + '\'' +
                '}';
    }
}
