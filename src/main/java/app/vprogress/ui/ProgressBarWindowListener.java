/*
 * Reacts when a VProgressBar's window is attached or detached. On attach it logs and calls d with
 * the bar's own d field. On detach it removes the listener held in the bar's N field from the view
 * tree observer, so later window events no longer reach that listener, and then calls b.
 */
package app.vprogress.ui;

import android.content.Context;
import android.view.ViewTreeObserver;

import com.torviria.core.utils.i;
import com.torviria.widget.components.progress.VProgressBar;

public final class ProgressBarWindowListener implements ViewTreeObserver.OnWindowAttachListener {
    public final VProgressBar progressBar;

    public ProgressBarWindowListener(VProgressBar vProgressBar) {
        this.progressBar = vProgressBar;
    }

    @Override // android.view.ViewTreeObserver.OnWindowAttachListener
    public final void onWindowAttached() {
        i.b("vcomponents_5.0.1.3_VProgressBar", "onWindowAttached");
        VProgressBar vProgressBar = this.progressBar;
        Context context = (Context) vProgressBar.b.get();
        vProgressBar.d(vProgressBar.d);
    }

    @Override // android.view.ViewTreeObserver.OnWindowAttachListener
    public final void onWindowDetached() {
        i.b("vcomponents_5.0.1.3_VProgressBar", "onWindowDetached");
        VProgressBar vProgressBar = this.progressBar;
        vProgressBar.getViewTreeObserver().removeOnWindowAttachListener(vProgressBar.N);
        vProgressBar.b();
    }
}
