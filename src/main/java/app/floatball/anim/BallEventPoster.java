/*
 * Posts a ball event to the main-thread handler inside a TaskDispatcher with selector 10, so it
 * runs later on the UI thread. A null event is dropped before anything is posted.
 */
package app.floatball.anim;

import R.TaskDispatcher;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.xfc.floatball.BallSocketHandle$EventBall;

public abstract class BallEventPoster {
    public static final int EVENT_NONE = 0;

    public static void postBallEvent(BallSocketHandle$EventBall eventBall) {
        if(eventBall == null) return;
        MibeRaApplication.getInstance().getMainThreadHandler().post(new TaskDispatcher(eventBall, 10));
    }
}
