package com.torviria.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Rounded panel of a dialog of the UI kit, never taller than its maximum height.
 */
public class VCustomRoundRectLayout extends LinearLayout {
    /** Corner radius in pixels, read by the dialog's outline provider. */
    public float a;
    private int maxHeight = Integer.MAX_VALUE;
    /** Colour of the panel without blur or system colours. */
    public int mDefaultColor = Color.WHITE;

    public VCustomRoundRectLayout(Context context) {
        super(context);
    }

    public VCustomRoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VCustomRoundRectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight != Integer.MAX_VALUE) {
            int size = View.MeasureSpec.getSize(heightMeasureSpec);
            int mode = View.MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(mode == View.MeasureSpec.UNSPECIFIED ? maxHeight : Math.min(size, maxHeight), View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Fallback when the blurred background fails: the panel's own colour.
     */
    public void setViewDefaultColor() {
        setBackgroundColor(mDefaultColor);
    }

    /**
     * Re-applies the rounded outline after a layout.
     */
    public static void a(VCustomRoundRectLayout layout) {
        layout.setClipToOutline(true);
        layout.invalidateOutline();
    }
}
