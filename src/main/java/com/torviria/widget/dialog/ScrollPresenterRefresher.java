package com.torviria.widget.dialog;

import dialog.DialogControllerHolder;
import scroll.ScrollPresenter;

/**
 * Task of a dialog's VCustomScrollView (type 14 of R/MultiActionRunnable in the first commit):
 * refreshes the scroll presenter of its controller holder, when there is one.
 */
public final class ScrollPresenterRefresher implements Runnable {
    public final Object target;

    public ScrollPresenterRefresher(Object target) {
        this.target = target;
    }

    @Override
    public final void run() {
        Object obj = this.target;
        DialogControllerHolder holder = ((VCustomScrollView) obj).a;
        if (holder != null) {
            ScrollPresenter presenter = holder.controller;
            if (presenter != null) {
                presenter.refresh();
            }
        }
    }
}
