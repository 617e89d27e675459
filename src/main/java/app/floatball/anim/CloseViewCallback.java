/*
 * Consumer that ignores the emitted value and changes a CloseView according to mode. Mode 0 acts
 * only when both the open animation and the icon exist: it hides and stops the animation, rewinds
 * it to progress 0 so the next run starts from the beginning, and shows the icon. Every other mode
 * hides the expand view. The values 8 and 0 are View.GONE and View.VISIBLE.
 */
package app.floatball.anim;

import io.reactivex.functions.Consumer;

import com.vivo.renmevex.xfc.floatball.CloseView;

public final class CloseViewCallback implements Consumer {
    public final int mode;
    public final CloseView closeView;

    public CloseViewCallback(CloseView closeView, int mode) {
        this.mode = mode;
        this.closeView = closeView;
    }

    @Override
    public final void accept(Object value) {
        switch(mode) {
        default:
            closeView.expandView.setVisibility(8); break;
        case 0:
            CloseView view = closeView;
            if(view.openAnimation != null && view.iconView != null) {
                view.openAnimation.setVisibility(8);
                view.openAnimation.cancelAnimation();
                view.openAnimation.setProgress(0.0f);
                view.iconView.setVisibility(0);
            } break;
        }
    }
}
