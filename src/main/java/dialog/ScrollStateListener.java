/*
 * Receives scrollable-state changes from one of a dialog's two scroll views and mirrors them into
 * the shared DialogController. Mode 1 stands for the title/content view and any other mode for the
 * button view. Each branch stores its flag, which LayoutChangeListener later reads, and keeps the
 * button panel visible whenever either view scrolls.
 */
package dialog;

import android.view.View;

public final class ScrollStateListener implements ScrollableChangeListener, ScrollableStateCallback {

    public final int mode;
    public final DialogController controller;

    public ScrollStateListener(DialogController controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    // Mode 1 tracks the title/content scroll view, any other mode the button scroll view.
    @Override
    public void onScrollableChanged(boolean scrollable) {
        switch (mode) {
            case 1: {
                String text = "topScrollView onScrollableChanged scrollable = " + scrollable;
                com.torviria.core.utils.TorviRiaLog.logDebug("VDialog/VController", text);

                controller.contentScrollable = scrollable;
                // The cover view is shown only while the content scrolls; INVISIBLE keeps its
                // space in the layout.
                controller.boundsCoverView.setVisibility(scrollable ? View.VISIBLE : View.INVISIBLE);
                controller.contentScrollView.setFocusable(controller.contentScrollable);

                boolean panelVisible = controller.contentScrollable || controller.buttonScrollable;
                // This branch changes the panel only when the cached visibility differs, whereas
                // the button branch always sets it.
                if (controller.buttonPanelVisible != panelVisible) {
                    controller.buttonPanel.setVisibility(panelVisible ? View.VISIBLE : View.INVISIBLE);
                    controller.buttonPanelVisible = panelVisible;
                }
                return;
            }
            default: {
                String text = "bottomScrollView onScrollableChanged scrollable = " + scrollable;
                com.torviria.core.utils.TorviRiaLog.logDebug("VDialog/VController", text);

                controller.buttonScrollable = scrollable;
                // The button view is clickable and focusable only while it scrolls.
                controller.buttonScrollView.setClickable(scrollable);
                controller.buttonScrollView.setFocusable(controller.buttonScrollable);
                controller.buttonPanel.setVisibility(!controller.contentScrollable && !controller.buttonScrollable ? View.INVISIBLE : View.VISIBLE);
                controller.buttonPanelVisible = controller.contentScrollable || controller.buttonScrollable;
                return;
            }
        }
    }
}
