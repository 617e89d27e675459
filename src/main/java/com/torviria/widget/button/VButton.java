package com.torviria.widget.button;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.vivo.renmevex.util.FontWeightUtils;

/**
 * Button of the UI kit. The screens and dialogs use it as a plain button (text, colour, click).
 */
public class VButton extends Button {
    public VButton(Context context) {
        super(context);
    }

    public VButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Draw type 1 is an outline in the text colour on a clear ground; others keep the background. */
    public void setDrawType(int drawType) {
        if (drawType == 1) {
            GradientDrawable outline = new GradientDrawable();
            float density = getResources().getDisplayMetrics().density;
            outline.setCornerRadius(12 * density);
            outline.setStroke(Math.round(density), getTextColors());
            setBackground(outline);
        }
    }

    public TextView getButtonTextView() {
        return this;
    }

    /** Weight on the 0 to 100 scale: 65 sets the wght axis to 650. */
    public void setFontWeight(int weight) {
        FontWeightUtils.setFontWeight(this, weight);
    }
}
