package com.torviria.widget.listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view of the UI kit with clickable spans drawn in mSpanColor; mDefaultSpanColor is the
 * colour without system colours.
 */
public class ClickableSpanTextView extends TextView {
    public int mSpanColor;
    public int mDefaultSpanColor;

    public ClickableSpanTextView(Context context) {
        super(context);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
