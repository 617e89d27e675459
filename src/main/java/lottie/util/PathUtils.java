/*
 * Path and canvas helpers that work through static scratch objects: trimPath uses the shared
 * PathMeasure and two scratch Paths, getMatrixScale writes into a shared float array, and
 * getDensity caches the display density after its first call, using -1 to mean not yet read.
 */
package lottie.util;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import com.airbnb.lottie.c_2;

import java.io.Closeable;

public abstract class PathUtils {
    public static final PathMeasure pathMeasure = new PathMeasure();
    public static final Path segmentPath = new Path();
    public static final Path tempPath = new Path();
    public static final float[] matrixPoints = new float[4];
    public static final float halfSqrt2 = (float) (Math.sqrt(2.0d) / 2.0d);
    public static float density = -1.0f;

    /**
     * f and f2 are start and end fractions of the path length, and f3 is an offset fraction added
     * to both. The path is left untouched when start is 1 and end 0, when it is shorter than 1, or
     * when the span covers the whole length within 0.01.
     */
    public static void trimPath(Path path, float f, float f2, float f3) {
        PathMeasure pathMeasure2 = pathMeasure;
        pathMeasure2.setPath(path, false);
        float length = pathMeasure2.getLength();
        if (f == 1.0f && f2 == 0.0f) {
            c_2.a();
            return;
        }
        if (length < 1.0f || Math.abs((f2 - f) - 1.0f) < 0.01d) {
            c_2.a();
            return;
        }
        float f4 = length * f;
        float f5 = length * f2;
        float min = Math.min(f4, f5);
        float max = Math.max(f4, f5);
        float f6 = f3 * length;
        float f7 = min + f6;
        float f8 = max + f6;
        if (f7 >= length && f8 >= length) {
            f7 = MiscUtils.floorMod(f7, length);
            f8 = MiscUtils.floorMod(f8, length);
        }
        if (f7 < 0.0f) {
            f7 = MiscUtils.floorMod(f7, length);
        }
        if (f8 < 0.0f) {
            f8 = MiscUtils.floorMod(f8, length);
        }
        if (f7 == f8) {
            path.reset();
            c_2.a();
            return;
        }
        // A start past the end means the segment crosses zero: offset -0.3 on 0.1–0.5 of length
        // 100 gives ends 80 and 20, which become -20 and 20 and are drawn as 0–20 plus 80–100.
        if (f7 >= f8) {
            f7 -= length;
        }
        Path path2 = segmentPath;
        path2.reset();
        pathMeasure2.getSegment(f7, f8, path2, true);
        // getSegment clamps to the path length, so the wrapped remainder is measured separately:
        // ends 90 and 110 on length 100 give 90–100 here plus 0–10 from tempPath.
        if (f8 > length) {
            Path path3 = tempPath;
            path3.reset();
            pathMeasure2.getSegment(0.0f, f8 % length, path3, true);
            path2.addPath(path3);
        } else if (f7 < 0.0f) {
            Path path4 = tempPath;
            path4.reset();
            pathMeasure2.getSegment(f7 + length, length, path4, true);
            path2.addPath(path4);
        }
        path.set(path2);
        c_2.a();
    }

    /**
     * Null is ignored; unchecked exceptions from close propagate and checked ones are dropped.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception unused) {
            }
        }
    }

    public static float getDensity() {
        if (density == -1.0f) {
            density = Resources.getSystem().getDisplayMetrics().density;
        }
        return density;
    }

    /**
     * Maps the origin and a unit-length diagonal through the matrix and returns the mapped length,
     * so a uniform scale of 2 gives 2 whatever the rotation or translation.
     */
    public static float getMatrixScale(Matrix matrix) {
        float[] fArr = matrixPoints;
        fArr[0] = 0.0f;
        fArr[1] = 0.0f;
        float f = halfSqrt2;
        fArr[2] = f;
        fArr[3] = f;
        matrix.mapPoints(fArr);
        return (float) Math.hypot(fArr[2] - fArr[0], fArr[3] - fArr[1]);
    }

    public static void saveLayer(Canvas canvas, RectF rectF, Paint paint) {
        canvas.saveLayer(rectF, paint);
        c_2.a();
    }
}
