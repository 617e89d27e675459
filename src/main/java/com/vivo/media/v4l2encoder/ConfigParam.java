/*
 * Holds one typed encoder setting as a key plus a value. The type field says which of the six
 * value fields is filled, and each static ofX factory sets the key, the type and that one value in
 * a single call.
 */
package com.vivo.media.v4l2encoder;

public class ConfigParam {
    public static final int TYPE_BOOL = 4;
    public static final int TYPE_DOUBLE = 3;
    public static final int TYPE_FLOAT = 2;
    public static final int TYPE_INT = 0;
    public static final int TYPE_LONG = 1;
    public static final int TYPE_STRING = 5;
    public boolean boolValue;
    public double doubleValue;
    public float floatValue;
    public String key;
    public int intValue;
    public long longValue;
    public String stringValue;
    /**
     * One of the TYPE_ constants. The value fields that type does not name keep Java defaults (0,
     * 0.0, false).
     */
    public int type;

    /**
     * Leaves every field at its Java default, including a null key and stringValue and type 0,
     * which is TYPE_INT.
     */
    public ConfigParam() {}

    private ConfigParam(String key, int type) {
        this.key = key;
        this.type = type;
        // Non-string params made by the factories carry a non-null stringValue, unlike those made
        // by the public no-arg constructor.
        this.stringValue = "";
    }

    public static ConfigParam ofInt(String key, int value) {
        // Each factory passes the literal equal to its TYPE_ constant, so here 0 is TYPE_INT.
        ConfigParam param = new ConfigParam(key, 0);
        param.intValue = value;
        return param;
    }

    public static ConfigParam ofLong(String key, long value) {
        ConfigParam param = new ConfigParam(key, 1);
        param.longValue = value;
        return param;
    }

    public static ConfigParam ofFloat(String key, float value) {
        ConfigParam param = new ConfigParam(key, 2);
        param.floatValue = value;
        return param;
    }

    public static ConfigParam ofDouble(String key, double value) {
        ConfigParam param = new ConfigParam(key, 3);
        param.doubleValue = value;
        return param;
    }

    public static ConfigParam ofBool(String key, boolean value) {
        ConfigParam param = new ConfigParam(key, 4);
        param.boolValue = value;
        return param;
    }

    public static ConfigParam ofString(String key, String value) {
        ConfigParam param = new ConfigParam(key, 5);
        // Replaces the empty-string default, so a null value leaves stringValue null.
        param.stringValue = value;
        return param;
    }
}
