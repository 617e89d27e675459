package com.torviria.widget.privacycompliance;

import com.torviria.widget.scrollbar.VFastScrollView;

/**
 * Task of VPrivacyComplianceView (type 15 of R/MultiActionRunnable in the first commit): shows the
 * scroll bar of its VFastScrollView.
 */
public final class ScrollBarShowTask implements Runnable {
    public final Object target;

    public ScrollBarShowTask(Object target) {
        this.target = target;
    }

    @Override
    public final void run() {
        Object obj = this.target;
        ((VFastScrollView) ((VPrivacyComplianceView) obj).d).setScrollBarShow(true);
    }
}
