/*
 * A RelativeLayout list row that holds its divider child and an optional Handler. onFinishInflate
 * finds the divider, the list calls adjustListItemSelectionBounds to keep the selection off that
 * divider, and configuration changes are passed to the handler as a single delayed message.
 */
package com.torviria.widget.popup;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import androidx.annotation.RestrictTo;

import com.torviria.core.utils.TorviRiaDebugUtils;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
public class VListItemView extends RelativeLayout implements AbsListView.SelectionBoundsAdjuster {
    public Handler handler;
    public View itemDivider;

    public VListItemView(Context context) {
        this(context, (AttributeSet) null);
    }

    public VListItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VListItemView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i, 0);
        TorviRiaDebugUtils.showDebugBadge(this, "5.0.2.5");
    }

    @Override
    public final void adjustListItemSelectionBounds(Rect rect) {
        View view = this.itemDivider;
        if (view != null && view.getVisibility() == 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.itemDivider.getLayoutParams();
            rect.top += this.itemDivider.getHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        Handler handler2 = this.handler;
        if (handler2 != null) {
            Message obtainMessage = handler2.obtainMessage(100);
            // Removing any pending messages with what 100 first means rapid configuration changes
            // leave only one message, delivered 100 ms after the last change. With no handler set,
            // nothing is sent.
            this.handler.removeMessages(obtainMessage.what);
            this.handler.sendMessageDelayed(obtainMessage, 100);
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        this.itemDivider = findViewById(R$id.item_divider);
    }

    public void setHandler(Handler handler2) {
        this.handler = handler2;
    }
}
