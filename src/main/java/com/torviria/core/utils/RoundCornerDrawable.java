package com.torviria.core.utils;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A solid colour filling the bounds, with each corner rounded by radius or left square: the
 * background and foreground layers of ClickSelectorDrawable.
 */
public class RoundCornerDrawable extends Drawable {
    public int radius;
    public ColorStateList color;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float[] radii = new float[8];

    public RoundCornerDrawable(int radius, int color) {
        this.radius = radius;
        this.color = ColorStateList.valueOf(color);
        updateColor();
        setCorners(true, true, true, true);
    }

    /** Takes the colour for the current state into the paint. */
    public void updateColor() {
        paint.setColor(color.getColorForState(getState(), color.getDefaultColor()));
        invalidateSelf();
    }

    public void setCorners(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        float r = radius;
        radii[0] = radii[1] = topLeft ? r : 0;
        radii[2] = radii[3] = topRight ? r : 0;
        radii[4] = radii[5] = bottomRight ? r : 0;
        radii[6] = radii[7] = bottomLeft ? r : 0;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Path path = new Path();
        path.addRoundRect(new RectF(getBounds()), radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean isStateful() {
        return color.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        updateColor();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
