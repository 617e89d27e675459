/*
 * Posts a note error to the main-thread handler inside a TaskDispatcher with selector 11. A null
 * error is posted as it is.
 */
package app.floatball.anim;

import R.TaskDispatcher;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.xfc.floatball.NoteHelper$Error;

public abstract class NoteErrorPoster {
    public static void postError(NoteHelper$Error error) {
        MibeRaApplication.getInstance().getMainThreadHandler().post(new TaskDispatcher(error, 11));
    }
}
