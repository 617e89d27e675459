package com.torviria.widget.components.divider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Divider line of the UI kit; mDefaultColor is the colour it shows without system colours.
 */
public class VDivider extends View {
    public int mDefaultColor;

    public VDivider(Context context) {
        super(context);
    }

    public VDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
