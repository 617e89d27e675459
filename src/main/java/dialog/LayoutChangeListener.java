/*
 * Rebalances a dialog's height between its title/content scroll view and its button scroll view
 * after the background layout changes. It reads scroll ranges and heights from the shared
 * DialogController, whose scrollable flags ScrollStateListener keeps current. Only the button area
 * is resized, through setButtonScrollViewHeight.
 */
package dialog;

import android.view.View;

import helper.ToStringHelper;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {

    public final DialogController controller;

    public LayoutChangeListener(DialogController controller) {
        this.controller = controller;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int layoutHeight = bottom - top;
        int oldLayoutHeight = oldBottom - oldTop;
        // Only height or vertical position changes matter; a pure horizontal move or width change
        // is ignored.
        if (layoutHeight != oldLayoutHeight || top != oldTop) {
            String text = "dialogBackgroundLayout onLayoutChange layoutHeight = " + layoutHeight;
            com.torviria.core.utils.TorviRiaLog.logDebug("VDialog/VController", text);
            DialogController controller = this.controller;
            if (controller.contentScrollView != null) {
                View buttonScrollView = controller.buttonScrollView;
                if (buttonScrollView != null) {
                    // A zero or negative value means the button height is not yet known, so the
                    // first measured height is stored.
                    if (controller.originButtonHeight <= 0) {
                        controller.originButtonHeight = buttonScrollView.getMeasuredHeight();
                        ToStringHelper.logAppended(new StringBuilder("originButtonHeight = "), controller.originButtonHeight, "VDialog/VController");
                    }
                    // Splits the height between the title/content area and the button area when either one scrolls.
                    if (controller.originButtonHeight >= controller.minButtonHeight && (controller.contentScrollable || controller.buttonScrollable)) {
                        // Scroll ranges are full content heights while getHeight gives visible
                        // heights; the button range is what the button area needs to show
                        // everything without scrolling.
                        int currentBottomHeight = controller.buttonScrollView.getVerticalScrollRange();
                        int titleContentRange = controller.contentScrollView.getVerticalScrollRange();
                        int titleContentHeight = controller.contentScrollView.getHeight();
                        int buttonHeight = controller.buttonScrollView.getHeight();
                        int totalHeight = titleContentHeight + buttonHeight;
                        boolean debug = com.torviria.core.utils.TorviRiaLog.debugEnabled;
                        if (debug) {
                            StringBuilder builder = ToStringHelper.concat("updateScrollViewState titleContentRange = ", titleContentRange, ", titleContentHeight = ", titleContentHeight, ", buttonHeight = ");
                            ToStringHelper.appendAll(builder, buttonHeight, ", totalHeight = ", totalHeight, ", originButtonHeight = ");
                            com.torviria.core.utils.TorviRiaLog.logDebug("VDialog/VController", builder.append(controller.originButtonHeight).append(", currentBottomHeight = ").append(currentBottomHeight).toString());
                        }
                        int halfHeight = totalHeight / 2;
                        // fitHeight shrinks the button area by the amount the content overflows,
                        // but never below half. For example, content showing 300 of 500 with
                        // buttons at 400 gives total 700, half 350 and 400 - 200 = 200, so
                        // fitHeight is 350.
                        int fitHeight = Math.max(halfHeight, buttonHeight - (titleContentRange - titleContentHeight));
                        // When the button content height changes, the stored origin follows it and
                        // the button area is first set to the full button height; the cases below
                        // may then shrink it.
                        if (controller.originButtonHeight != currentBottomHeight) {
                            controller.originButtonHeight = currentBottomHeight;
                            controller.setButtonScrollViewHeight(currentBottomHeight);
                        }
                        // Content scrolls but buttons do not. Nothing more is done while the
                        // content is taller than the origin plus one pixel of slack. Otherwise the
                        // buttons get half the total if the content would overflow that half, else
                        // fitHeight.
                        if (controller.contentScrollable && !controller.buttonScrollable) {
                            if (titleContentHeight > controller.originButtonHeight + 1) {
                                return;
                            }
                            if (titleContentRange > halfHeight + 1) {
                                controller.setButtonScrollViewHeight(halfHeight);
                            } else {
                                controller.setButtonScrollViewHeight(fitHeight);
                            }
                        }
                        // Buttons scroll but content does not; content taller than the origin
                        // gives the buttons their full origin height.
                        if (!controller.contentScrollable && controller.buttonScrollable) {
                            int originHeight = controller.originButtonHeight;
                            if (titleContentHeight > originHeight + 1) {
                                controller.setButtonScrollViewHeight(originHeight);
                            } else {
                                // When the content is no taller than the buttons, the buttons grow
                                // toward the origin within maxHeight. For example, max 800,
                                // content 200 and origin 700 give 900, which is too much, so the
                                // buttons get 600. A total already at or above max changes
                                // nothing.
                                if (titleContentHeight <= buttonHeight + 1) {
                                    int maxHeight = controller.roundRectLayout.getMaxHeight();
                                    if (debug) {
                                        com.torviria.core.utils.TorviRiaLog.logDebug("VDialog/VController", "updateScrollViewState maxHeight = " + maxHeight);
                                    }
                                    if (totalHeight < maxHeight) {
                                        int restoredHeight = controller.originButtonHeight;
                                        if (titleContentHeight + restoredHeight < maxHeight) {
                                            controller.setButtonScrollViewHeight(restoredHeight);
                                            return;
                                        }
                                        controller.setButtonScrollViewHeight(maxHeight - titleContentHeight);
                                    }
                                    return;
                                }
                                // Content taller than the buttons but within the origin falls back
                                // to the same half-or-fit split.
                                if (titleContentRange > halfHeight + 1) {
                                    controller.setButtonScrollViewHeight(halfHeight);
                                } else {
                                    controller.setButtonScrollViewHeight(fitHeight);
                                }
                            }
                        }
                        // When both scroll, the half-or-fit split applies only while the rounded
                        // layout has not grown past its maximum height.
                        if (controller.contentScrollable && controller.buttonScrollable && controller.roundRectLayout.getMeasuredHeight() <= controller.roundRectLayout.getMaxHeight()) {
                            if (titleContentRange > halfHeight + 1) {
                                controller.setButtonScrollViewHeight(halfHeight);
                            } else {
                                controller.setButtonScrollViewHeight(fitHeight);
                            }
                        }
                    }
                }
            }
        }

    }
}
