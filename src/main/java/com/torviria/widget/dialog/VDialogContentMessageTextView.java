package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The message row of a dialog of the UI kit.
 */
public class VDialogContentMessageTextView extends VCustomTextView {
    public VDialogContentMessageTextView(Context context) {
        super(context);
    }

    public VDialogContentMessageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
