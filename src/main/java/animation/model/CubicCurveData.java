/*
 * Stores one cubic curve segment as a vertex and two control points. The empty constructor makes
 * three new points at the origin; the other keeps the caller's PointF objects by reference.
 */
package animation.model;

import android.graphics.PointF;

public final class CubicCurveData {
    public final PointF vertex;
    public final PointF controlPoint1;
    public final PointF controlPoint2;

    public CubicCurveData() {
        vertex = new PointF();
        controlPoint1 = new PointF();
        controlPoint2 = new PointF();
    }

    public CubicCurveData(PointF vertex, PointF controlPoint1, PointF controlPoint2) {
        this.vertex = vertex;
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }
}
