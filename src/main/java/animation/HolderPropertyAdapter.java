/*
 * Adapts a FloatValueHolder to the DeviceCompatUtils getValue/setValue contract. Both methods
 * ignore their object argument, so every read and write goes to the one holder.
 */
package animation;

import androidx.dynamicanimation.animation.FloatValueHolder;

import app.compat.util.DeviceCompatUtils;

public final class HolderPropertyAdapter extends DeviceCompatUtils {
    public final FloatValueHolder valueHolder;

    public HolderPropertyAdapter(FloatValueHolder animationValues) {
        this.valueHolder = animationValues;
    }

    @Override // app.compat.util.DeviceCompatUtils
    public final float getValue(Object obj) {
        return this.valueHolder.getValue();
    }

    @Override // app.compat.util.DeviceCompatUtils
    public final void setValue(Object obj, float value) {
        this.valueHolder.setValue(value);
    }
}
