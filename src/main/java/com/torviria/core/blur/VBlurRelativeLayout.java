package com.torviria.core.blur;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.layout.BlurCallback;

/**
 * RelativeLayout of the UI kit with a blurred background: the blur material, its group id (-1:
 * none), the last result, and a listener told of each result.
 */
public class VBlurRelativeLayout extends RelativeLayout {
    public boolean mBlurSuccess;
    public int mBlurMaterial;
    public int mMaterialGroupId = -1;
    public BlurCallback mBlurListener;

    public VBlurRelativeLayout(Context context) {
        super(context);
    }

    public VBlurRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void notifyBlurResult(VBlurRelativeLayout layout, boolean success) {
        if (layout.mBlurListener != null) {
            layout.mBlurListener.onBlurFinished(success);
        }
    }
}
