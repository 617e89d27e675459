package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text row of a dialog of the UI kit. It tells its listener each time its text changes, so the
 * dialog can lay the row out again.
 */
public class VCustomTextView extends TextView {
    public interface OnTextViewChangeListener {
        void onTextViewChanged(TextView view);
    }

    public OnTextViewChangeListener textViewChangeListener;

    public VCustomTextView(Context context) {
        super(context);
    }

    public VCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTextViewChangeListener(OnTextViewChangeListener listener) {
        this.textViewChangeListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Null while the TextView constructor sets the first text.
        if (textViewChangeListener != null) {
            textViewChangeListener.onTextViewChanged(this);
        }
    }
}
