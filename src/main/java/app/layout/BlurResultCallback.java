/*
 * Reports a blur outcome back to a VBlurLinearLayout, with a log label chosen by mode. The two
 * branches differ only in their log text. On success each passes the layout and its d field to
 * g_2.i and replaces the background with a transparent ColorDrawable. For either outcome each then
 * calls the layout's a method with the layout and the result.
 */
package app.layout;

import android.graphics.drawable.ColorDrawable;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.g_2;
import com.torviria.core.utils.i;

public final class BlurResultCallback implements BlurCallback {
    // 0: result of blurBackground, any other value: result of blurBackgroundCustomized
    public final int mode;
    public final VBlurLinearLayout mBlurLayout;

    public BlurResultCallback(VBlurLinearLayout blurLayout, int mode) {
        this.mode = mode;
        this.mBlurLayout = blurLayout;
    }

    @Override
    public final void onBlurFinished(boolean success) {
        switch (mode) {
            case 0:
                // Logging happens only when the flag i.a is set.
                if (i.a) {
                    i.b("VBlurLinearLayout", "blurBackground-result:" + success + ",blurAlpha:" + this.mBlurLayout.d);
                }
                if (success) {
                    g_2.i(this.mBlurLayout, this.mBlurLayout.d);
                    // Color 0 is fully transparent; the background is replaced only when the blur
                    // succeeded.
                    this.mBlurLayout.setBackground(new ColorDrawable(0));
                } else {
                    int i = VBlurLinearLayout.z;
                }
                // Runs for both outcomes, after any background change.
                this.mBlurLayout.a(this.mBlurLayout, success);
                return;
            default:
                if (i.a) {
                    i.b("VBlurLinearLayout", "blurBackgroundCustomized-result:" + success + ",blurAlpha:" + this.mBlurLayout.d);
                }
                if (success) {
                    g_2.i(this.mBlurLayout, this.mBlurLayout.d);
                    this.mBlurLayout.setBackground(new ColorDrawable(0));
                } else {
                    int i = VBlurLinearLayout.z;
                }
                this.mBlurLayout.a(this.mBlurLayout, success);
                return;
        }
    }
}
