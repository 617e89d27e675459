/*
 * Shows the error_exit string as a long toast from a background thread, using the crash handler's
 * context.
 */
package app.core;

import android.os.Looper;
import android.widget.Toast;

import com.vivo.renmevex.R;

/**
 * 在独立线程中显示崩溃提示
 */

public final class CrashToastThread extends Thread {
    public final CrashHandler crashHandler;

    public CrashToastThread(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }


    @Override
    public final void run() {
        // Toast needs a Looper on the calling thread; loop() then blocks, keeping this thread
        // alive until the process is killed.
        Looper.prepare();
        Toast.makeText(crashHandler.context, R.string.error_exit, Toast.LENGTH_LONG)
                .show();
        Looper.loop();
    }

}
