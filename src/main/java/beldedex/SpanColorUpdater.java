/*
 * Recolors a fixed range of a Spannable on each frame of a ValueAnimator. Each update builds a new
 * ForegroundColorSpan whose color comes from ClickableSpanTextView.a, given the view's b and the
 * animator's current "alpha" value, and sets it from start to end. The variant chosen at
 * construction picks a switch branch.
 */
package beldedex;

import android.animation.ValueAnimator;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

import com.torviria.widget.vclickdrawable.ClickableSpanTextView;

public final class SpanColorUpdater implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Any int is accepted; values other than 0, 1 and 2 take the default branch.
     */
    public final int variant;
    public final int end;
    public final Spannable spannable;
    public final int start;
    public final ClickableSpanTextView view;

    public SpanColorUpdater(ClickableSpanTextView clickableSpanTextView, Spannable spannable, int start, int end, int variant) {
        this.variant = variant;
        this.view = clickableSpanTextView;
        this.spannable = spannable;
        this.start = start;
        this.end = end;
    }

    /**
     * The animator must carry a Float value named "alpha"; if it has none, unboxing the null
     * result throws NullPointerException.
     */
    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Every variant applies the animated alpha to the span color in the same way.
        switch (this.variant) {
            case 0: {
                ClickableSpanTextView textView = this.view;
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ClickableSpanTextView.a(textView.b, ((Float) valueAnimator.getAnimatedValue("alpha")).floatValue()));
                // Flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE, so text inserted at either edge of
                // the range also takes the color. start and end must lie within the text, or
                // setSpan throws.
                this.spannable.setSpan(colorSpan, this.start, this.end, 18);
                return;
            }
            case 1: {
                ClickableSpanTextView textView = this.view;
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ClickableSpanTextView.a(textView.b, ((Float) valueAnimator.getAnimatedValue("alpha")).floatValue()));
                this.spannable.setSpan(colorSpan, this.start, this.end, 18);
                return;
            }
            case 2: {
                ClickableSpanTextView textView = this.view;
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ClickableSpanTextView.a(textView.b, ((Float) valueAnimator.getAnimatedValue("alpha")).floatValue()));
                this.spannable.setSpan(colorSpan, this.start, this.end, 18);
                return;
            }
            default: {
                ClickableSpanTextView textView = this.view;
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ClickableSpanTextView.a(textView.b, ((Float) valueAnimator.getAnimatedValue("alpha")).floatValue()));
                this.spannable.setSpan(colorSpan, this.start, this.end, 18);
                return;
            }
        }
    }
}
