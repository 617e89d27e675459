/*
 * Animator listener that recolours a character range as an alpha animation runs. On every frame it
 * reads the Float property named alpha, passes it with view.b to ClickableSpanTextView.a and sets
 * the result as the colour of a ForegroundColorSpan from start to end; all four mode values take
 * the same path.
 */
package ui.privacy;

import android.animation.ValueAnimator;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

import com.torviria.widget.privacycompliance.ClickableSpanTextView;

public final class AlphaSpanUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final ClickableSpanTextView view;
    public final Spannable spannable;
    public final int start;
    public final int end;
    public final int mode;


    public AlphaSpanUpdater(ClickableSpanTextView clickableSpanTextView, Spannable spannable, int start, int end, int mode) {
        this.mode = mode;
        view = clickableSpanTextView;
        this.spannable = spannable;
        this.start = start;
        this.end = end;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must define a Float property named alpha; without it getAnimatedValue
        // returns null and floatValue throws.
        switch (mode) {
            case 0: {
                // Flag 18 is Spannable.SPAN_INCLUSIVE_INCLUSIVE, so text inserted at either edge
                // of the range also takes the colour.
                spannable.setSpan(new ForegroundColorSpan(ClickableSpanTextView.a(view.b,
                        ((Float) valueAnimator.getAnimatedValue("alpha")).floatValue())), start, end, 18);
                return;
            }
            case 1: {
                spannable.setSpan(new ForegroundColorSpan(ClickableSpanTextView.a(view.b,
                        ((Float) valueAnimator.getAnimatedValue("alpha")).floatValue())), start, end, 18);
                return;
            }
            case 2: {
                spannable.setSpan(new ForegroundColorSpan(ClickableSpanTextView.a(view.b,
                        ((Float) valueAnimator.getAnimatedValue("alpha")).floatValue())), start, end, 18);
                return;
            }
            default: {
                spannable.setSpan(new ForegroundColorSpan(ClickableSpanTextView.a(view.b,
                        ((Float) valueAnimator.getAnimatedValue("alpha")).floatValue())), start, end, 18);
                break;
            }
        }
    }
}
