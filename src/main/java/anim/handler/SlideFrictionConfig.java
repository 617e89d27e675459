/*
 * Holds slide-physics tuning values, each read once from a system property when the class loads
 * and parsed as a float, with the literal shown passed as the default.
 */
package anim.handler;

import app.compat.util.DeviceCompatUtils;

public abstract class SlideFrictionConfig {
    /**
     * A property value that is not a valid float makes Float.parseFloat throw, which fails
     * initialisation of this class.
     */
    public static final float frictionBase = Float.parseFloat(DeviceCompatUtils.getSystemProperty("persist.debug.test_calculate_friction", String.valueOf(1.93f)));
    public static final float frictionFactorBase = Float.parseFloat(DeviceCompatUtils.getSystemProperty("persist.debug.test_calculate_frictionfactor", String.valueOf(11.1f)));
    public static final float frictionFactorScale = Float.parseFloat(DeviceCompatUtils.getSystemProperty("persist.debug.test_calculate_frictionfactor_factor", String.valueOf(0.1f)));
    public static final float yFactor = Float.parseFloat(DeviceCompatUtils.getSystemProperty("persist.debug.test_calculate_Y_factor", String.valueOf(1.0f)));
    public static final float xFactor = Float.parseFloat(DeviceCompatUtils.getSystemProperty("persist.debug.test_calculate_X_factor", String.valueOf(1.0f)));
}
