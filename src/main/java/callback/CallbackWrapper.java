package callback;

import R.MultiActionRunnable;

import app.compat.CompatWrapper;

import com.vivo.renmevex.cast.sdk.common.gson.Session;

/**
 * The start's callback on the cast session, attached to MirrorService's session subscriber. info
 * holds the PC's name that the ongoing notification shows.
 */
public final class CallbackWrapper {
    public final CompatWrapper info;

    public CallbackWrapper(CompatWrapper info) {
        this.info = info;
    }

    /** A sink has started the screen: the ongoing notification names the PC. */
    public void onSessionConnected(Session session) {
        new MultiActionRunnable(this, 1).run();
    }
}
