/*
 * Small static math helpers used by the path code, plus one that records a layer matched by a key
 * path.
 */
package lottie.util;

import android.graphics.PointF;

import helper.ToStringHelper;

import layer.Layer;

import animation.model.KeyPath;

import java.util.ArrayList;

public abstract class MiscUtils {
    public static final PointF tempPoint = new PointF();

    public static PointF addPoints(PointF first, PointF second) {
        return new PointF(first.x + second.x, first.y + second.y);
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Both arguments are truncated to int before the quotient is floored: floorMod(-3, 5) gives
     * quotient -1 and result 2. A divisor that truncates to 0 throws ArithmeticException.
     */
    public static int floorMod(float f, float f2) {
        int i = (int) f;
        int i2 = (int) f2;
        return i - (i2 * (((i ^ i2) >= 0 || i % i2 == 0) ? i / i2 : (i / i2) - 1));
    }

    public static float lerp(float f, float f2, float f3) {
        return ToStringHelper.subtractMultiplyAdd(f2, f, f3, f);
    }

    /**
     * An entry is added only when keyPath matches the layer name at depth i; the added KeyPath is
     * built from keyPath2 plus that name, with the layer as its resolved element.
     */
    public static void addMatchingKeyPath(KeyPath keyPath, int i, ArrayList arrayList, KeyPath keyPath2, Layer layer) {
        if (keyPath.matches(i, layer.getName())) {
            String name = layer.getName();
            KeyPath keyPath3 = new KeyPath(keyPath2);
            keyPath3.keys.add(name);
            KeyPath keyPath4 = new KeyPath(keyPath3);
            keyPath4.resolvedElement = layer;
            arrayList.add(keyPath4);
        }
    }
}
