/*
 * Carries a status code from ShareLinkServiceConnection to the host's main handler and, when run,
 * reports it to the host's listener. Code 0 reports init success, and codes 1 to 3 report failure.
 * Any other code, such as 4 from onBindingDied, first clears host.service and then reports
 * failure.
 */
package app.mibera.observer;

public final class StatusRunnable implements Runnable {
    public final int action;
    public final ShareLinkServiceConnection owner;

    public StatusRunnable(ShareLinkServiceConnection obj, int i) {
        this.action = i;
        this.owner = obj;
    }

    @Override
    public final void run() {
        int i = this.action;
        ShareLinkManager shareLinkManager = this.owner.host;
        switch (i) {
            case 0:
                shareLinkManager.listener.onInitStatus(true);
                return;
            case 1:
                shareLinkManager.listener.onInitStatus(false);
                return;
            case 2:
                shareLinkManager.listener.onInitStatus(false);
                return;
            case 3:
                shareLinkManager.listener.onInitStatus(false);
                return;
            default:
                shareLinkManager.service = null;
                shareLinkManager.listener.onInitStatus(false);
                return;
        }
    }
}
