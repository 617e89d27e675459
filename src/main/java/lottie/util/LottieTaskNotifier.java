package lottie.util;

import android.util.Log;

import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieResult;
import com.airbnb.lottie.LottieTask;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Copy of Lottie's LottieTask listener notification (type 4 of R/MultiActionRunnable in the first
 * commit): hands the task's result to its success or failure listeners.
 */
public final class LottieTaskNotifier implements Runnable {
    public final Object target;

    public LottieTaskNotifier(Object target) {
        this.target = target;
    }

    @Override
    public final void run() {
        Object obj = this.target;
        // Nothing happens while result is null. Listeners are copied before iterating, so
        // a callback that adds or removes listeners does not disturb the loop.
        if (((LottieTask) obj).result != null) {
            LottieResult result = ((LottieTask) obj).result;
            Object value = result.value;
            if (value != null) {
                LottieTask composition = (LottieTask) obj;
                synchronized (composition) {
                    ArrayList listeners = new ArrayList(composition.successListeners);
                    Iterator it = listeners.iterator();
                    while (it.hasNext()) {
                        ((LottieListener) it.next()).onResult(value);
                    }
                }
            } else {
                LottieTask composition = (LottieTask) obj;
                Throwable error = result.exception;
                synchronized (composition) {
                    ArrayList errorListeners = new ArrayList(composition.failureListeners);
                    // With no failure listener, the warning is logged once per process,
                    // keyed by its message text.
                    if (errorListeners.isEmpty()) {
                        WarningLogger.warningCache.getClass();
                        if (!WarningCache.warnedMessages.contains("Lottie encountered an error but no failure listener was added:")) {
                            Log.w("LOTTIE", "Lottie encountered an error but no failure listener was added:", error);
                            WarningCache.warnedMessages.add("Lottie encountered an error but no failure listener was added:");
                        }
                    } else {
                        Iterator it2 = errorListeners.iterator();
                        while (it2.hasNext()) {
                            ((LottieListener) it2.next()).onResult(error);
                        }
                    }
                }
            }
        }
    }
}
