package com.torviria.widget.toolbar;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.torviria.core.utils.q_2;

import app.layout.BlurCallback;

/**
 * The full UI kit's VToolbar blur callback, as app/compat/LottieUrlFetcher held it in the first
 * commit; it reaches that toolbar's own members. LottieUrlFetcher.onBlurFinished does the same
 * background switch on the toolbar the program has.
 */
public final class ToolbarBlurListener implements BlurCallback {
    public final Object delegate;
    public final Object handle;

    public ToolbarBlurListener(VToolbar toolbar, Drawable background) {
        this.delegate = toolbar;
        this.handle = background;
    }

    @Override
    public void onBlurFinished(boolean z) {
        int i = VToolbar.u1;
        VToolbar vToolbar = (VToolbar) delegate;
        Drawable drawable = (Drawable) handle;
        vToolbar.j("setBackground", drawable);
        vToolbar.P0 = z;
        // A blurred toolbar gets a transparent background and takes its divider alpha from the
        // blur params. Otherwise the saved drawable is tinted and restored.
        if (z) {
            VToolbar.e(vToolbar, new ColorDrawable(0));
            vToolbar.setTitleDividerAlpha(vToolbar.getBlurParams().c);
            return;
        }
        q_2.n(drawable, VToolbar.d(vToolbar));
        VToolbar.e(vToolbar, drawable);
    }
}
