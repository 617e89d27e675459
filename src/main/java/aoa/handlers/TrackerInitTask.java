/*
 * Configures and starts the shared AppMonitor from static settings on MibeRaObserver and from the
 * observer's own monitor target, then optionally asks it to report. The order matters: init runs
 * first; callback, option and filter are set next; start runs after all of them; report follows
 * start only when reportAfter is true.
 */
package aoa.handlers;

import com.vivo.renmevex.common.util.CastUtils;
import com.vivo.renmevex.service.MibeRaObserver;

import filter.WindowTypeFilter;
import monitor.AppMonitor;

public final class TrackerInitTask implements Runnable {
    public final MibeRaObserver observer;
    public final boolean reportAfter;

    public TrackerInitTask(MibeRaObserver observer, boolean reportAfter) {
        this.observer = observer;
        this.reportAfter = reportAfter;
    }

    @Override
    public final void run() {
        MibeRaObserver obs = observer;
        AppMonitor tracker = AppMonitor.getInstance();
        tracker.init(MibeRaObserver.sMonitorType, obs.mMonitorTarget);
        tracker.callback = MibeRaObserver.sMonitorCallback;

        tracker.setOption(MibeRaObserver.sMonitorOption);
        tracker.filter = new WindowTypeFilter(16);
        tracker.start();
        if (reportAfter) {
            AppMonitor.getInstance().report();
        }
        CastUtils.isVivoPad();
    }
}
