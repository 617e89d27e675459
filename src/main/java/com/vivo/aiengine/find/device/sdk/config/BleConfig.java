/*
 * Holds the settings for one BLE scan filter as public fields with no behavior: device matchers,
 * an rssi floor, priority and policy flags. It does not extend BaseConfig, so its min_rssi and
 * flags are separate copies.
 */
package com.vivo.aiengine.find.device.sdk.config;

import org.json.JSONObject;

public class BleConfig {
    public boolean isGeneralConfig;
    /**
     * Manufacturer id in string
     */
    public String manufacturerID;
    /**
     * Manufacturer data filter
     */
    public JSONObject manufacturerData;
    /**
     * uuid
     */
    public String uuid;
    /**
     * mac address
     */
    public String mac;
    public String name_regex;
    /**
     * customer data filter
     */
    public String custom_data;
    /**
     * min rssi threshold
     */
    public int min_rssi;
    
    public int priority;
    
    public int addressType;
    
    public byte[] irk;
    
    public boolean keyguardScan;
    
    /**
     * Raw byte form kept next to the JSON manufacturerData; nothing here keeps the two in step.
     */
    public byte[] manufacturerDataArg;
    
    public byte[] manufacturerMaskArg;
    
    public boolean include_connected;
    
    public boolean screen_off_enable;
    
    public boolean game_mode;
    
    public boolean ignore_time;
}
