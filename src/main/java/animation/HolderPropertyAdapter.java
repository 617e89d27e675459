package animation;

import values.AnimationValues;

import app.compat.util.DeviceCompatUtils;

/**
 * A property backed by a shared value holder. The object argument is ignored on both read and
 * write.
 */
public final class HolderPropertyAdapter extends DeviceCompatUtils {
    public final AnimationValues valueHolder;

    public HolderPropertyAdapter(AnimationValues animationValues) {
        this.valueHolder = animationValues;
    }

    @Override // app.compat.util.DeviceCompatUtils
    public final float getValue(Object obj) {
        return this.valueHolder.value;
    }

    @Override // app.compat.util.DeviceCompatUtils
    public final void setValue(Object obj, float value) {
        this.valueHolder.value = value;
    }
}
