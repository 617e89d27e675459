package app.compat.util;

/**
 * The device type as a number, read once from DeviceCompatUtils.getDeviceType(): 0 phone,
 * 1 tablet, 2 foldable, 3 flip. Other or unknown types count as phone. It is sent to the PC as
 * device_type and decides the foldable-only layout and dimension updates.
 */
public final class DeviceMode {
    public static final int deviceType = typeOf(DeviceCompatUtils.getDeviceType());

    static int typeOf(String type) {
        if ("tablet".equals(type)) {
            return 1;
        }
        if ("foldable".equals(type)) {
            return 2;
        }
        return "flip".equals(type) ? 3 : 0;
    }
}
