package com.vivo.connbase.connectcenter.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Holds the device type strings that BoundDeviceInfo keeps in deviceType. The annotation itself
 * checks nothing. VIRTUAL_PHONE and VIRTUAL_PAD have no underscore in their values.
 */
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface CCDeviceType {
    // none type
    String UNKNOWN = "UNKNOWN";

    // phone device
    String PHONE = "PHONE";

    // watch device
    String WATCH = "WATCH";

    // wireless headset device
    String HEADSET = "HEADSET";

    // earphone device
    String HEADSET_AIRPOD = "HEADSET_AIRPOD";

    // vehicle device
    String CAR = "CAR";

    // pc device
    String PC = "PC";

    // printer device
    String PRINTER = "PRINTER";

    // to declare the device types not contained in the enumeration
    String IOT = "IOT";

    // ipad device
    String IPAD = "IPAD";

    // tv device
    String TV = "TV";

    // car key device
    String CAR_KEY = "CAR_KEY";

    // pad device
    String PAD = "PAD";

    // fold device
    String FOLD = "FOLD";

    // flip device
    String FLIP = "FLIP";

    // iphone
    String IPHONE = "IPHONE";

    // virtual phone
    String VIRTUAL_PHONE = "VIRTUALPHONE";

    // connbase demo
    String CONNBASE_DEMO = "CONNBASE_DEMO";

    // virtual pad
    String VIRTUAL_PAD = "VIRTUALPAD";
}
