/*
 * Callback whose start and end hooks keep the empty base behaviour, so registering it adds a
 * listener that does nothing.
 */
package app.vprogress.ui;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

public final class CompatAnimationCallback extends Animatable2Compat.AnimationCallback {
}
