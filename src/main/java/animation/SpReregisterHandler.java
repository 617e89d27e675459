package animation;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.sp.sdk.protect.SpProtectRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.compat.LottieUrlFetcher;
import app.superservice.ClientState;
import app.superservice.DeathHandler;
import app.superservice.ISpServer;
import app.superservice.SpLog;
import app.superservice.SpServerStub;
import app.superservice.SuperSdk;
import app.superservice.SuperSdkHolder;
import observer.ProcessObserverRegistrar;

/**
 * The "sp_reregister" thread's handler of a SpCompositeHelper: message 1 links to the super
 * process service's death, message 2 re-registers the observers and protect records with it.
 */
public final class SpReregisterHandler extends Handler {
    public final SpCompositeHelper target;

    public SpReregisterHandler(SpCompositeHelper target, Looper looper) {
        super(looper);
        this.target = target;
    }

    @Override
    public final void handleMessage(Message message) {
        int what = message.what;
        if (what != 1) {
            if (what == 2) {
                SpCompositeHelper helper = this.target;
                IBinder binder = LottieUrlFetcher.getInstance().getSpsBinder();
                ISpServer server;
                // With no binder, server stays null and all three blocks are skipped.
                // Execution then falls through to the reschedule, so message 2 repeats
                // every second.
                if (binder != null) {
                    server = SpServerStub.asInterface(binder);
                } else {
                    server = null;
                }

                if (server != null) {
                    HashMap clients = (HashMap) helper.target;
                    synchronized (clients) {
                        for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) helper.target).entrySet()) {
                            ClientState state = (ClientState) entry.getValue();
                            // status counts the retries left. Success sets it to 0, and
                            // failure decrements it, logging when it reaches 0.
                            if (state.status > 0) {
                                if (SpCompositeHelper.registerObserver(null, null, null)) {
                                    state.status = 0;
                                    continue;
                                }

                                int status = state.status;
                                if (status > 0) {
                                    state.status = status - 1;
                                }

                                if (state.status == 0) {
                                    SpLog.logWarn("Retried failed");
                                }
                            }
                        }
                    }
                }

                if (server != null) {
                    SpLog.logDebug("doReAddProtect");
                    ArrayList records = (ArrayList) helper.auxData;
                    synchronized (records) {
                        if (((ArrayList) helper.auxData).size() <= 0) {
                            SpLog.logWarn("protect list is null");
                        } else {
                            Iterator iterator = ((ArrayList) helper.auxData).iterator();
                            while (iterator.hasNext()) {
                                SpProtectRecord record = (SpProtectRecord) iterator.next();
                                // Null records are logged and left in the list.
                                if (record == null) {
                                    SpLog.logWarn("protect Record is null");
                                    continue;
                                }

                                // Integer division floors the time to whole minutes, so
                                // 150 s counts as 2. If timeout is 30 and 10 minutes
                                // have passed, it becomes 20; at 0 or less the record is
                                // removed.
                                int elapsedMinutes = (int) ((SystemClock.uptimeMillis() - record.timestamp) / 1000L / 60L);
                                int remaining = record.timeout - elapsedMinutes;
                                if (remaining > 0) {
                                    record.timeout = remaining;
                                    record.timestamp += elapsedMinutes * 60000L;
                                    continue;
                                }

                                iterator.remove();
                                SpLog.logWarn("protect Record is timeout");
                            }

                            boolean highVersion = SuperSdk.isHighVersion;
                            SuperSdk sdk = SuperSdkHolder.instance;
                            ProcessObserverRegistrar protectClient = sdk.getSpServer();
                            int myUid = android.os.Process.myUid();
                            int myPid = android.os.Process.myPid();
                            String packageName;
                            synchronized (sdk) {
                                packageName = sdk.packageName;
                            }

                            ArrayList protectList = (ArrayList) helper.auxData;
                            // The whole remaining list is re-added while the list lock is
                            // still held.
                            ProcessObserverRegistrar.registerProcessObserver(true, myUid, myPid, packageName, protectList);
                        }
                    }
                }

                if (server != null) {
                    HashMap clients = (HashMap) helper.target;
                    synchronized (clients) {
                        // 没有待重试的客户端时不再重新调度
                        Iterator iterator = ((HashMap) helper.target).entrySet().iterator();
                        do {
                            if (!iterator.hasNext()) {
                                return;
                            }
                        } while (((ClientState) ((Map.Entry) iterator.next()).getValue()).status <= 0);
                    }
                }

                Handler retryHandler = (Handler) helper.extraData;
                if (retryHandler != null) {
                    // Removing pending 2 first keeps at most one retry queued, 1000 ms
                    // out.
                    retryHandler.removeMessages(2);
                    retryHandler.sendEmptyMessageDelayed(2, 1000L);
                }
            }
        } else {
            SpCompositeHelper helper = this.target;
            try {
                // A null binder throws here too and takes the same path as a failed link.
                // Pending 1 is removed first, then one retry is queued after 1000 ms.
                LottieUrlFetcher.getInstance().getSpsBinder().linkToDeath(new DeathHandler(helper, 0), 0);
            } catch (Exception e) {
                Log.w("SuperProcessSdk", "linkToDeath failed", e);
                Handler retryHandler = (Handler) helper.extraData;
                if (retryHandler != null) {
                    retryHandler.removeMessages(1);
                    retryHandler.sendEmptyMessageDelayed(1, 1000L);
                }
            }
        }
    }
}
