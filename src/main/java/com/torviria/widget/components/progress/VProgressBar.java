package com.torviria.widget.components.progress;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

/**
 * The UI kit's loading spinner, on the platform's indeterminate ProgressBar. a is its animated
 * drawable, which MultiActionRunnable types 8 and 9 start again.
 */
public class VProgressBar extends ProgressBar {
    public Drawable a;

    public VProgressBar(Context context) {
        super(context);
        this.a = getIndeterminateDrawable();
    }
}
