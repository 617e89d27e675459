/*
 * Holds one package's trigger settings as public fields with getters. Only enabled and nextNotify
 * have setters. The six-argument constructor fills the scan-policy fields and leaves enabled
 * false, priority 0 and fullJsonString null, so callers set those afterward; the no-argument
 * constructor leaves every field at its default.
 */
package com.vivo.aiengine.find.device.sdk.config;

public abstract class BaseConfig {
    public String fullJsonString;
    public boolean enabled;
    public int priority;
    public String pkg;
    public boolean ignoreTime;
    public boolean allowGameMode;
    public int min_rssi;
    public long minVersionCode;
    public boolean screenOffScan;
    
    /**
     * Starts at 0, and neither constructor sets it, so it stays 0 until setNextNotify or a direct
     * write.
     */
    public long nextNotify = 0;
    
    public BaseConfig() {
        
    }
    
    /**
     * Parameter names differ from the fields they fill: screen_off_enable sets screenOffScan and
     * aiPackage sets pkg.
     */
    public BaseConfig(boolean allow_game_mode, boolean screen_off_enable, String aiPackage, boolean ignore_time, int
            min_rssi,
               long minVersionCode) {
        this.allowGameMode = allow_game_mode;
        this.screenOffScan = screen_off_enable;
        this.pkg = aiPackage;
        this.ignoreTime = ignore_time;
        this.min_rssi = min_rssi;
        this.minVersionCode = minVersionCode;
    }
    
    public long getMinVersionCode() {
        return minVersionCode;
    }
    
    public int getMin_rssi() {
        return min_rssi;
    }
    
    public long getNextNotify() {
        return nextNotify;
    }
    
    public String getPkg() {
        return pkg;
    }
    
    public boolean isAllowGameMode() {
        return allowGameMode;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    public boolean isIgnoreTime() {
        return ignoreTime;
    }
    
    public boolean isScreenOffScan() {
        return screenOffScan;
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    public void setNextNotify(long nextNotify) {
        this.nextNotify = nextNotify;
    }
}
