/*
 * ConstraintLayout that, on each draw, rebuilds a rounded rectangle with 18 dp corners as a Path
 * and a Region. The rectangle spans the width between the left and right padding and the full
 * stored height. Size comes from the last onSizeChanged, so before the first layout the rectangle
 * is empty. A TouchRangeListener can be stored through its setter.
 */
package com.vivo.renmevex.xfc.floatball;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import listener.TouchRangeListener;

import com.vivo.renmevex.R;
import com.vivo.renmevex.util.AppUtils;

public class TouchRangeLayout extends ConstraintLayout {
    /**
     * ARGB with alpha 0x99, so black at about 60% opacity.
     */
    public final int maskColor = Color.parseColor("#99000000");
    public TouchRangeListener touchRangeListener;
    public float viewWidth;
    public float viewHeight;
    public final Paint paint;
    public final Path path;
    public final RectF rectF;
    public final Region clipRegion;
    public final Region boundsRegion;
    public float cornerRadius;
    public boolean clipEnabled;

    public TouchRangeLayout(Context context) {
        this(context, null);
    }

    public TouchRangeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchRangeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.path = new Path();
        this.rectF = new RectF();
        this.clipRegion = new Region();
        this.boundsRegion = new Region();
        this.clipEnabled = false;
        this.cornerRadius = 0.0f;
        if (attrs != null) {
            TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.DefaultCloseView, 0, 0);
            arr.recycle();
        }
        // Replaces the 0 set above with 18 dp converted to pixels.
        this.cornerRadius = AppUtils.dpToPx(18.0f);
        this.paint = new Paint();
        this.paint.setColor(this.maskColor);
        this.paint.setStrokeWidth(10.0f);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
        // ViewGroups skip onDraw by default, so this is needed for onDraw to run and rebuild the
        // region.
        setWillNotDraw(false);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.path.reset();
        this.paint.setColor(this.maskColor);
        // Top and bottom padding are ignored. For example, width 400 with 20 px side padding gives
        // a rectangle from 20 to 380.
        this.rectF.set(getPaddingLeft(), 0.0f, this.viewWidth - getPaddingRight(), this.viewHeight);
        this.path.addRoundRect(this.rectF, this.cornerRadius, this.cornerRadius, Path.Direction.CW);
        // The casts truncate fractional sizes toward zero.
        this.boundsRegion.set(getPaddingLeft(), 0, (int) (this.viewWidth - getPaddingRight()), (int) this.viewHeight);
        // Intersects the rounded path with the bounds, so clipRegion holds the rounded-rectangle
        // area and not its corners.
        this.clipRegion.setPath(this.path, this.boundsRegion);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stored for onDraw, which builds the rectangle from these values instead of from getWidth
        // or getHeight.
        this.viewWidth = w;
        this.viewHeight = h;
    }

    public void setTouchRangeListener(TouchRangeListener listener) {
        this.touchRangeListener = listener;
    }
}
