/*
 * Colors a clickable span's text with a fixed color and no underline; clicks do nothing unless a
 * subclass overrides onClick.
 */
package com.vivo.renmevex.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class CastClickText extends ClickableSpan {
    public final int color;

    public CastClickText(int color) {
        this.color = color;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        // Super runs first so that its link color and underline settings are then overridden.
        super.updateDrawState(textPaint);
        textPaint.setColor(this.color);
        textPaint.setUnderlineText(false);
    }
}
