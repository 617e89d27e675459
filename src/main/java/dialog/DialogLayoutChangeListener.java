/*
 * Recomputes the height of a dialog's button scroll area whenever the dialog background changes
 * height or moves vertically, dividing the room between the title/content scroll view and the
 * button scroll view. Sizes and scroll ranges are read from the DialogController given at
 * construction. The button area's first measured height is recorded in originButtonHeight. Every
 * new height goes through resetButtonScrollViewHeight, which clamps it to the controller's bounds.
 * The hasScrollTop and hasScrollBottom flags choose among three rules.
 */
package dialog;

import android.view.View;

import helper.ToStringHelper;

public final class DialogLayoutChangeListener implements View.OnLayoutChangeListener {
    public final DialogController controller;

    public DialogLayoutChangeListener(DialogController controller) {
        this.controller = controller;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View roundRectLayout, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int currentHeight = bottom - top;
        int oldHeight = oldBottom - oldTop;
        // Only a change of height or a move of the top edge triggers work; a change of width alone
        // is ignored.
        if (currentHeight != oldHeight || top != oldTop) {
            com.torviria.core.utils.TorviRiaLog.logDebug("VDialog/VController", "dialogBackgroundLayout onLayoutChange layoutHeight = " + currentHeight);
            final DialogController controller = this.controller;
            // Both scroll views must exist. The bottom-only and both-flags branches also
            // dereference roundRectLayout, so it must be set there.
            if (controller.scrollView != null && controller.buttonScrollView != null) {
                // The first measured height becomes the upper bound; later it is replaced by the
                // button scroll range whenever that range differs.
                if (controller.originButtonHeight <= 0) {
                    controller.originButtonHeight = controller.buttonScrollView.getMeasuredHeight();
                    ToStringHelper.logAppended(new StringBuilder("originButtonHeight = "), controller.originButtonHeight, "VDialog/VController");
                }
                // Nothing is resized when the buttons never needed more than the minimum height or
                // when neither scroll flag is set.
                if (controller.originButtonHeight < controller.minButtonHeight || (!controller.hasScrollTop && !controller.hasScrollBottom)) {
                    return;
                }
                int titleContentScrollRange = controller.scrollView.getVerticalScrollRange();
                int currentButtonScrollRange = controller.buttonScrollView.getVerticalScrollRange();
                int titleContentScrollHeight = controller.scrollView.getHeight();
                int currentButtonHeight = controller.buttonScrollView.getHeight();
                int totalScrollHeight = currentButtonHeight + titleContentScrollHeight;
                if (com.torviria.core.utils.TorviRiaLog.debugEnabled) {
                    StringBuilder sb = new StringBuilder("updateScrollViewState titleContentRange = ");
                    sb.append(titleContentScrollRange);
                    sb.append(", titleContentHeight = ");
                    sb.append(titleContentScrollHeight);
                    sb.append(", buttonHeight = ");
                    sb.append(currentButtonHeight);
                    sb.append(", totalHeight = ");
                    sb.append(totalScrollHeight);
                    sb.append(", originButtonHeight = ");
                    sb.append(controller.originButtonHeight);
                    sb.append(", currentBottomHeight = ");
                    sb.append(currentButtonScrollRange);
                    com.torviria.core.utils.TorviRiaLog.logDebug("VDialog/VController", sb.toString());
                }
                // titleContentHalfHeight is the button height minus the content view's hidden
                // overflow (range minus visible height), raised to at least half the combined
                // height. Example: content visible 400 and range 500, buttons 300; the total is
                // 700 and half is 350, and 300 - 100 = 200 is raised to 350.
                int halfTotalScrollHeight = totalScrollHeight / 2;
                int titleContentHalfHeight = currentButtonHeight - (titleContentScrollRange - titleContentScrollHeight);
                if (titleContentHalfHeight < halfTotalScrollHeight) {
                    titleContentHalfHeight = halfTotalScrollHeight;
                }
                // Keeps the upper clamp in step with the buttons' full scroll range, so it follows
                // their content.
                if (controller.originButtonHeight != currentButtonScrollRange) {
                    controller.originButtonHeight = currentButtonScrollRange;
                    controller.resetButtonScrollViewHeight(currentButtonScrollRange);
                }
                // Top-only: when the content view is more than 1 px taller than the button bound,
                // nothing changes. Otherwise the buttons get half the total if the content range
                // exceeds that half, else titleContentHalfHeight. In the example above, 500
                // exceeds 351, so the buttons get 350.
                if (controller.hasScrollTop && !controller.hasScrollBottom) {
                    if (titleContentScrollHeight > controller.originButtonHeight + 1) {
                        return;
                    } else if (titleContentScrollRange > halfTotalScrollHeight + 1) {
                        controller.resetButtonScrollViewHeight(halfTotalScrollHeight);
                    } else {
                        controller.resetButtonScrollViewHeight(titleContentHalfHeight);
                    }
                }
                // Bottom-only: when the content view is taller than the button bound, the buttons
                // get their full bound. When it is taller than the current buttons, the split
                // matches the top-only case. Otherwise the buttons may grow into the room that the
                // round-rect layout's maximum height leaves beside the content.
                if (!controller.hasScrollTop && controller.hasScrollBottom) {
                    if (titleContentScrollHeight > controller.originButtonHeight + 1) {
                        controller.resetButtonScrollViewHeight(controller.originButtonHeight);
                    } else if (titleContentScrollHeight > currentButtonHeight + 1) {
                        if (titleContentScrollRange > halfTotalScrollHeight + 1) {
                            controller.resetButtonScrollViewHeight(halfTotalScrollHeight);
                        } else {
                            controller.resetButtonScrollViewHeight(titleContentHalfHeight);
                        }
                    } else {
                        int maxRoundRectHeight = controller.roundRectLayout.getMaxHeight();
                        if (com.torviria.core.utils.TorviRiaLog.debugEnabled) {
                            com.torviria.core.utils.TorviRiaLog.logDebug("VDialog/VController", "updateScrollViewState maxHeight = " + maxRoundRectHeight);
                        }
                        // Example: max 1000, content 300, buttons 400, bound 800. The total of 700
                        // is under 1000 and 800 + 300 reaches 1000, so the buttons get 1000 - 300
                        // = 700.
                        if (totalScrollHeight < maxRoundRectHeight) {
                            if (controller.originButtonHeight + titleContentScrollHeight >= maxRoundRectHeight) {
                                controller.resetButtonScrollViewHeight(maxRoundRectHeight - titleContentScrollHeight);
                            } else {
                                controller.resetButtonScrollViewHeight(controller.originButtonHeight);
                            }
                        }
                    }
                }
                // Both flags: applies only while the round-rect layout is within its maximum
                // height, using the same half-or-titleContentHalfHeight split.
                if (controller.hasScrollTop && controller.hasScrollBottom && controller.roundRectLayout.getMeasuredHeight() <= controller.roundRectLayout.getMaxHeight()) {
                    if (titleContentScrollRange > halfTotalScrollHeight + 1) {
                        controller.resetButtonScrollViewHeight(halfTotalScrollHeight);
                        return;
                    }
                    controller.resetButtonScrollViewHeight(titleContentHalfHeight);
                }
            }
        }
    }
}
