package com.torviria.widget.toolbar;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.torviria.core.utils.ViewAnimUtils;

/**
 * Picks the toolbar view that gets an accessibility hover, after VEditLayout's title changes.
 */
public final class EditLayoutHoverRunnable implements Runnable {

    public Object ref;
    public boolean shouldWait;

    public EditLayoutHoverRunnable(VEditLayout ref, boolean shouldWait) {
        this.ref = ref;
        this.shouldWait = shouldWait;
    }

    @Override
    public final void run() {
        // ref is the toolbar layout and shouldWait means title first. With it,
        // the order is center title, left button, right button; without it, the left
        // button comes first. A view counts only when it is visible and its text is not
        // empty.
        VEditLayout ref = (VEditLayout) this.ref;
        final boolean shouldWait = this.shouldWait;
        View view = null;
        if (shouldWait) {
            if (ViewAnimUtils.isVisible(ref.centerTitle) && !TextUtils.isEmpty("" + ref.centerTitle.getText())) {
                view = ref;
            } else if (ViewAnimUtils.isVisible(ref.leftButton) && !TextUtils.isEmpty("" + ViewAnimUtils.getText(ref.leftButton))) {
                view = ref.leftButton;
            } else if (ViewAnimUtils.isVisible(ref.rightButton) && !TextUtils.isEmpty("" + ViewAnimUtils.getText(ref.rightButton))) {
                view = ref.rightButton;
            }
        } else {
            if (ViewAnimUtils.isVisible(ref.leftButton) && !TextUtils.isEmpty("" + ViewAnimUtils.getText(ref.leftButton))) {
                view = ref.leftButton;
            } else if (ViewAnimUtils.isVisible(ref.centerTitle) && !TextUtils.isEmpty("" + ref.centerTitle.getText())) {
                view = ref;
            } else if (ViewAnimUtils.isVisible(ref.rightButton) && !TextUtils.isEmpty("" + ViewAnimUtils.getText(ref.rightButton))) {
                view = ref.rightButton;
            }
        }
        if (view != null) {
            boolean isTitle = false;
            // When the left button comes first, the title can still be chosen, but
            // updateCenterTitleState then gets false.
            if (shouldWait) {
                if (view == ref) {
                    isTitle = true;
                }
            }

            if (isTitle) {
                ref.updateCenterTitleState(true);
            } else {
                ref.updateCenterTitleState(false);
            }

            // The hover-enter event goes to the chosen view. Nothing is sent when no view
            // has text.
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        }
    }
}
