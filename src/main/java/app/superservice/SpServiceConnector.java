/*
 * Finds the remote service binder, links a death recipient to it once, and caches the interface it
 * yields. The first lookup round sets checked when it succeeds or runs out of tries, and later
 * lookups no longer retry or sleep. Its DeathHandler in mode 1 resets linked and server when the
 * remote dies, so a later getServer links the new binder.
 */
package app.superservice;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import app.compat.LottieUrlFetcher;

public final class SpServiceConnector {
    public boolean checked;
    public final DeathHandler deathRecipient;
    public boolean linked;
    public volatile ISpServer server;

    public SpServiceConnector() {
        this.linked = false;
        this.checked = false;
        this.deathRecipient = new DeathHandler(this, 1);
    }

    public final ISpServer getServer() {
        int i = 0;
        IBinder iBinder;
        if (!this.checked) {
            // On the first call, retry up to 20 times until the binder is available.
            int i2 = 0;
            while (true) {
                int i3 = i2;
                iBinder = LottieUrlFetcher.getInstance().getSpsBinder();
                if (iBinder != null) {
                    break;
                }
                StringBuilder sb = new StringBuilder("check sps_rms failed, retried count=");
                sb.append(i3);
                SpLog.info(sb.toString());
                i = i3 + 1;
                i2 = i;
                // The loop gives up when i reaches 21. That is 21 failed lookups with a 200 ms
                // sleep after each of the first 20, about 4 seconds spent blocking the calling
                // thread.
                if (i <= 20) {
                    SystemClock.sleep(200L);
                } else {
                    this.checked = true;
                    StringBuilder sb2 = new StringBuilder("check sps_rms finally failed, retried count=");
                    sb2.append(i);
                    SpLog.info(sb2.toString());
                    break;
                }
            }
            if (iBinder != null) {
                if (i > 0) {
                    StringBuilder sb3 = new StringBuilder("check sps_rms successed, has retried count=");
                    sb3.append(i);
                    SpLog.info(sb3.toString());
                }
                // checked is also set on success, so later calls take the single-lookup path even
                // after the binder goes away.
                this.checked = true;
            }
        } else {
            iBinder = LottieUrlFetcher.getInstance().getSpsBinder();
        }
        if (iBinder != null) {
            synchronized (this) {
                // linked stops the same recipient from being registered twice; it is set before
                // linkToDeath and rolled back if linking throws because the binder is already
                // dead.
                if (!this.linked) {
                    this.linked = true;
                    try {
                        iBinder.linkToDeath(this.deathRecipient, 0);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        this.linked = false;
                    }
                }
            }
            this.server = SpServerStub.asInterface(iBinder);
            return this.server;
        }
        // With no binder this returns the previously cached interface, which is null after a death
        // notification or if none was ever obtained.
        return this.server;
    }
}
