/*
 * A HoldingLayout subclass that adds info logging when inflation finishes and when a child is
 * added; child removal defers to the parent class alone.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.RestrictTo;

import com.torviria.core.utils.TorviRiaLog;
import com.vivo.common.animation.HoldingLayout;

@Deprecated
@RestrictTo({RestrictTo.Scope.TESTS})
public class VHoldingLayout extends HoldingLayout {
    private static final String TAG = "VHoldingLayout";

    public VHoldingLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        TorviRiaLog.logInfo(TAG, "onFinishInflate: ");
    }

    @Override
    public final void onViewAdded(View view) {
        super.onViewAdded(view);
        // Logs the child's string form as the child is added.
        TorviRiaLog.logInfo(TAG, "onViewAdded: child = " + view);
    }

    @Override
    public final void onViewRemoved(View view) {
        super.onViewRemoved(view);
    }
}
