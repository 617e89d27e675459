package tracking;

import android.os.Handler;
import android.os.Looper;

import anim.handler.TypedMessageHandler;

import com.vivo.renmevex.cast.common.utils.ForegroundAppMonitor;
import com.vivo.renmevex.cast.common.utils.ForegroundListener;
import com.vivo.renmevex.cast.common.utils.ProcessMonitorHolder;

/**
 * Follows activity resumes reported by the activity monitors. Each resume (re)posts message 10 on
 * the main looper; the handler (type 1) then re-reads the foreground package and hands it here,
 * and it goes to the listeners of the shared ForegroundAppMonitor. PCShareManager.stop clears the
 * pending messages.
 */
public final class ForegroundTracker implements ForegroundListener {
    public static final ForegroundTracker instance = new ForegroundTracker();

    public final Handler handler = new TypedMessageHandler(this, Looper.getMainLooper(), 1);

    public void onActivityResumed(int displayId, String packageName) {
        // A burst of resumes leads to one refresh.
        handler.removeMessages(10);
        handler.sendEmptyMessage(10);
    }

    @Override
    public void onForegroundPackageChanged(String packageName) {
        ForegroundAppMonitor monitor = ProcessMonitorHolder.monitor;
        for (ForegroundListener listener : monitor.listeners) {
            try {
                listener.onForegroundPackageChanged(packageName);
            } catch (Exception ex) {
                // a failing listener must not stop the others
            }
        }
    }
}
