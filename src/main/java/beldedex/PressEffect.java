/*
 * Base for highlight effects drawn by ClickSelectorDrawable: owner is the drawable, startTime
 * marks when the press began, and finished tells draw to drop the effect.
 */
package beldedex;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class PressEffect {
    public long startTime;
    public ClickSelectorDrawable owner;
    public boolean finished;

    public abstract void draw(Canvas canvas, Paint paint, int radius, boolean roundTopLeft, boolean roundTopRight, boolean roundBottomLeft, boolean roundBottomRight);

    public abstract void reset();
}
