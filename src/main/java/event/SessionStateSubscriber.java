package event;

import callback.CallbackWrapper;

import com.vivo.renmevex.cast.source.eventbus.ConnectedEvent;

/**
 * MirrorService's EventBus subscriber: hands the session events of the screen server on to the
 * start's callback, when one is attached.
 */
public final class SessionStateSubscriber {
    public CallbackWrapper current;

    public void onEventMainThread(ConnectedEvent event) {
        CallbackWrapper callback = current;
        if (callback != null) {
            callback.onSessionConnected(event.session);
        }
    }
}
