package com.torviria.widget.scrollbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView of the UI kit with a fast-scroll thumb; publishes its scroll range, offset and extent.
 */
public class VFastScrollView extends ScrollView {

    public VFastScrollView(Context context) {
        super(context);
    }

    public VFastScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getHorizontalScrollRange() {
        return computeHorizontalScrollRange();
    }

    public int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    public int getHorizontalScrollOExtent() {
        return computeHorizontalScrollExtent();
    }

    public int getVerticalScrollRange() {
        return computeVerticalScrollRange();
    }

    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }
}
