/*
 * Reads and writes one float property of a View, chosen by propertyId, through the
 * DeviceCompatUtils getValue/setValue contract. Ids 0 to 4 select alpha, scaleX, scaleY, rotation
 * and rotationX. Any other id, negatives included, falls through to rotationY in both methods, so
 * reads and writes always address the same property.
 */
package animation;

import android.view.View;

import app.compat.util.DeviceCompatUtils;

public final class ViewPropertyAdapter extends DeviceCompatUtils {
    public final int propertyId;

    /**
     * The object given to getValue and setValue must be a View, or the cast throws
     * ClassCastException.
     */
    public ViewPropertyAdapter(int propertyId) {
        this.propertyId = propertyId;
    }

    @Override // app.compat.util.DeviceCompatUtils
    public final float getValue(Object obj) {
        switch (this.propertyId) {
            case 0:
                return ((View) obj).getAlpha();
            case 1:
                return ((View) obj).getScaleX();
            case 2:
                return ((View) obj).getScaleY();
            case 3:
                return ((View) obj).getRotation();
            case 4:
                return ((View) obj).getRotationX();
            default:
                return ((View) obj).getRotationY();
        }
    }

    @Override // app.compat.util.DeviceCompatUtils
    public final void setValue(Object obj, float value) {
        switch (this.propertyId) {
            case 0:
                ((View) obj).setAlpha(value);
                return;
            case 1:
                ((View) obj).setScaleX(value);
                return;
            case 2:
                ((View) obj).setScaleY(value);
                return;
            case 3:
                ((View) obj).setRotation(value);
                return;
            case 4:
                ((View) obj).setRotationX(value);
                return;
            default:
                ((View) obj).setRotationY(value);
                return;
        }
    }
}
