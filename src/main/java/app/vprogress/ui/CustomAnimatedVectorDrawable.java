/*
 * Supplies the CompatWrapper hooks for AnimatedVectorDrawableCompat. These inflate a themed,
 * mutated drawable and mutate the wrapper's current drawable held in mTmp. They also start a
 * drawable with a fresh callback, stop one and drop its callbacks, and recolour a named path. The
 * hooks that take or read a drawable check its type and ignore anything else, while mutateDrawable
 * casts directly.
 */
package app.vprogress.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;

import app.compat.CompatWrapper;
import app.compat.util.DeviceCompatUtils;

import com.torviria.core.utils.TorviRiaLog;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

public final class CustomAnimatedVectorDrawable extends CompatWrapper {
    @Override // app.compat.CompatWrapper
    public final void onDrawableUpdated(Drawable drawable) {
        // Drawables of any other type are left untouched.
        if (drawable instanceof AnimatedVectorDrawableCompat) {
            AnimatedVectorDrawableCompat animatedVectorDrawableCompat = (AnimatedVectorDrawableCompat) drawable;
            animatedVectorDrawableCompat.stop();
            animatedVectorDrawableCompat.clearAnimationCallbacks();
        }
    }

    @Override // app.compat.CompatWrapper
    public final Drawable mutateDrawable() {
        // mutate gives this drawable its own state, so later changes don't spread to others loaded
        // from the same resource. The cast throws if mTmp holds another drawable type.
        return (AnimatedVectorDrawableCompat) ((Drawable) this.mTmp).mutate();
    }

    @Override // app.compat.CompatWrapper
    public final Drawable loadAnimatedDrawable(Context context, int themeResId, int drawableResId) {
        // The ContextThemeWrapper makes theme attributes referenced by the vector resolve against
        // themeResId rather than against the caller's own theme.
        return (AnimatedVectorDrawableCompat) AnimatedVectorDrawableCompat.create(new ContextThemeWrapper(context, themeResId), drawableResId).mutate();
    }

    @Override // app.compat.CompatWrapper
    public final void registerAnimationCallbacks(Drawable drawable) {
        TorviRiaLog.logDebug("VCustomAnimatedVectorDrawableCompat", "setAnimatedCallBack drawable=".concat(String.valueOf(drawable)));
        if (drawable instanceof AnimatedVectorDrawableCompat) {
            AnimatedVectorDrawableCompat animatedVectorDrawableCompat = (AnimatedVectorDrawableCompat) drawable;
            // Old callbacks are cleared before the single no-op callback is registered, so
            // repeated calls never stack callbacks on one drawable.
            animatedVectorDrawableCompat.start();
            animatedVectorDrawableCompat.clearAnimationCallbacks();
            CompatAnimationCallback compatAnimationCallback = new CompatAnimationCallback();
            if (drawable != null) {
                ((AnimatedVectorDrawableCompat) drawable).registerAnimationCallback(compatAnimationCallback);
            }
        }
    }

    @Override // app.compat.CompatWrapper
    public final void onError(int color, String pathName) {
        Drawable drawable = (Drawable) this.mTmp;
        // The instanceof test already rules out null.
        if (drawable != null && (drawable instanceof AnimatedVectorDrawableCompat)) {
            // The vendor's build of the support drawable recolours a path's stroke by name; the
            // served androidx has no such method, so there the call does nothing.
            DeviceCompatUtils.invokeInstanceMethod(drawable, "setAnimatorStrokeColorByPathName",
                    new Class[]{String.class, int.class}, new Object[]{pathName, color});
        }
    }

    public CustomAnimatedVectorDrawable(Context context, int themeResId, int drawableResId) {
        super(context, themeResId, drawableResId);
    }
}
