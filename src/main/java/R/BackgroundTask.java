/*
 * Runs one of several background jobs chosen by a type code, with target and arg cast to the types
 * that code expects. Types 0 to 4 hand off to methods of the target or its class: connecting to a
 * PC, handling a posted error, stopping a controller with a latch, and starting a ping. Type 5
 * samples QUIC path RTT to switch a stuck state, and the default removes an overlay text view from
 * a window. A type paired with the wrong objects fails with ClassCastException in run().
 */
package R;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.view.WindowManager;
import android.widget.TextView;

import com.vivo.renmevex.activity.DeviceListActivity;
import com.vivo.renmevex.aoa.AoaCommandReceiver;
import com.vivo.renmevex.aoa.AoaFallbackController;
import com.vivo.renmevex.cast.common.CastCommonUtils;
import com.vivo.renmevex.common.util.NetworkUtils;
import com.vivo.renmevex.v4l2.V4L2HybridController;

import app.compat.util.DeviceCompatUtils;
import cast.net.QuicClient;
import app.tracking.TrackerHolder;

import io.netty.incubator.codec.quic.QuicChannel;
import io.netty.incubator.codec.quic.QuicConnectionPathStats;
import io.netty.util.concurrent.ImmediateEventExecutor;
import io.netty.util.concurrent.Promise;

import java.util.concurrent.CountDownLatch;

public final class BackgroundTask implements Runnable {
    public final int type;
    public final Object target;
    public final Object arg;

    public BackgroundTask(int type, Object target, Object arg) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        Object obj = this.target;
        Object arg = this.arg;
        switch (this.type) {
            case 0:
                DeviceListActivity.connectToPc((DeviceListActivity) obj, (String) arg);
                break;
            case 1:
                AoaCommandReceiver.handlePostedError((AoaCommandReceiver) obj, (String) arg);
                break;
            case 2:
                ((AoaFallbackController) obj).stopAndCountDown((CountDownLatch) arg);
                break;
            case 3:
                NetworkUtils.startPing((NetworkUtils) obj, (String) arg);
                break;
            case 4:
                ((V4L2HybridController) obj).stopAndCountDown((CountDownLatch) arg);
                break;
            case 5:
                // Every 60th tick on dual Wi-Fi, samples the QUIC path RTT and toggles the stuck state
                QuicClient client = (QuicClient) obj;
                client.getClass();
                if (NetworkUtils.getInstance().isDualWifi()) {
                    // lastSentTime serves as a tick counter here. It is read and then incremented,
                    // so ticks 0, 60, 120 and so on take a sample. It only advances while
                    // isDualWifi() is true.
                    long tick = client.lastSentTime;
                    client.lastSentTime = tick + 1;
                    if (tick % 60 == 0) {
                        // promise.sync() blocks until collectPathStats completes the promise, or
                        // rethrows its failure, which is then logged by the catch below.
                        Promise promise = ImmediateEventExecutor.INSTANCE.newPromise();
                        ((QuicChannel) arg).collectPathStats(0, promise);
                        try {
                            // rtt() is divided by 1,000,000 before the comparison with 100. For
                            // example, a raw 150,000,000 gives 150, which is over the threshold.
                            long rtt = ((QuicConnectionPathStats) promise.sync().getNow()).rtt() / 1000000;
                            long lastRtt = client.lastReceivedTime;
                            // The threshold test uses the RTT just read. The new value is saved
                            // at the end for the next sample.
                            if (rtt > 100) {
                                // retryCount counts consecutive high samples. Because the test
                                // uses the value before the increment, the stuck state turns on at
                                // the fifth high sample in a row (count 4 > 3). ready keeps it
                                // from being reported again.
                                int count = client.retryCount;
                                client.retryCount = count + 1;
                                if (count > 3 && !client.ready) {
                                    DeviceCompatUtils.notifyRenmevexStuck(true);
                                    TrackerHolder.INSTANCE.setRecording(true);
                                    client.ready = true;
                                }
                            } else {
                                // A single low sample resets the streak, and clears the stuck
                                // state if it was set.
                                client.retryCount = 0;
                                if (client.ready) {
                                    DeviceCompatUtils.notifyRenmevexStuck(false);
                                    TrackerHolder.INSTANCE.setRecording(false);
                                    client.ready = false;
                                }
                            }
                            client.lastReceivedTime = rtt;
                        } catch (Exception e) {
                            CastCommonUtils.logErrorJoined("QuicClient", e);
                        }
                    }
                }
                break;
            default: {
                // A null view or window manager skips removal. The isAttachedToWindow check avoids
                // removing a view that is not attached, and any exception from removeView is
                // logged rather than thrown.
                TextView textView = (TextView) arg;
                if (textView != null) {
                    WindowManager windowManager = (WindowManager) obj;
                    if (windowManager != null) {
                        try {
                            if (textView.isAttachedToWindow()) {
                                windowManager.removeView(textView);
                            }
                        } catch (Exception e) {
                            CastLog.e("c", "removeViewSafely Error:", e);
                        }
                    }
                }
                break;
            }
        }
    }
}
