/*
 * Runs one process-wide action chosen by type, with no target object. The actions are killing the
 * app's own process, starting or stopping the control, key-event and screen controllers, starting
 * the QUIC client, stopping the watchdog, starting the server, and exiting through CastTracker.
 * The default re-adds a near-invisible overlay view. Every branch works only through static state
 * and the application instance, so the same instance can be posted repeatedly.
 */
package R;

import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.activity.SplashActivity;
import com.vivo.renmevex.cast.source.httpServer.controller.ControlEventController;
import com.vivo.renmevex.cast.source.httpServer.controller.ScreenController;
import com.vivo.renmevex.service.AoaTransportService;
import com.vivo.renmevex.service.MibeRaObserver;

import mibera.net.ServerHolder;
import mibera.net.PcServer;
import common.LogUtils;
import overlay.OverlayWindowHelper;
import quic.QuicClientManager;
import quic.QuicHttpClient;
import app.tracking.CastTracker;

import java.lang.ref.WeakReference;

public final class SystemTaskRunnable
        implements Runnable {

    /**
     * Selects the action. Values 0 through 9 each have a case, and any other value shows the
     * overlay.
     */
    public final int type;

    public SystemTaskRunnable(int type) {
        this.type = type;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                int defaultCode = SplashActivity.DEFAULT_CODE;
                // Ends the current process at once, so nothing after this call runs.
                android.os.Process.killProcess(android.os.Process.myPid());
                return;
            case 1:
                ControlEventController.startController();
                return;
            case 2:
                ControlEventController.ImplKeyEventController.startKeyEvents();
                return;
            case 3:
                ControlEventController.ImplKeyEventController.stopKeyEvents();
                return;
            case 4:
                ScreenController.startScreen();
                return;
            case 5:
                ScreenController.stopScreen();
                return;
            case 6:
                try {
                    try {
                        // isMultiLinkRenmevexSupported is looked up on WifiManager by reflection.
                        // Any failure there is logged and does not stop the QUIC client from
                        // starting.
                        LogUtils.initWifiManager();
                        ((Boolean) Class.forName("android.net.wifi.WifiManager").getDeclaredMethod("isMultiLinkRenmevexSupported", new Class[0]).invoke(LogUtils.wifiManager, new Object[0])).booleanValue();
                    } catch (Exception e) {
                        LogUtils.logError("DualWifiUtils", "isMultiLinkRenmevexSupported error!", e);
                    }
                    // Lets the compiler accept the InterruptedException handler below.
                    if (false) {
                        throw (InterruptedException) null;
                    }
                    QuicClientManager.instance.start();
                    return;
                } catch (InterruptedException e) {
                    LogUtils.logError(QuicHttpClient.TAG, "start QuicHttpClient error: ", e);
                    return;
                }
            case 7:
                AoaTransportService.forceKillWatchdog();
                return;
            case 8:
                int status = MibeRaObserver.connectState;
                String tag = PcServer.TAG;
                ServerHolder.instance.start();
                return;
            case 9:
                CastTracker.killAndExit();
                return;
            default:
                // Runs at most once per 200 ms. If the last show was at 1000 ms, a call at 1150 ms
                // does nothing and one at 1200 ms proceeds, updating lastShowTime first.
                if (System.currentTimeMillis() - OverlayWindowHelper.lastShowTime >= 200) {
                    OverlayWindowHelper.lastShowTime = System.currentTimeMillis();
                    Context context = MibeRaApplication.instance;
                    if (context != null) {
                        WindowManager windowManager = (WindowManager) context.getSystemService("window");
                        if (windowManager != null) {
                            // A previous overlay is removed only while it is still attached, and
                            // removal errors are logged. The weak reference is cleared either way.
                            TextView textView = (TextView) OverlayWindowHelper.viewRef.get();
                            if (textView != null) {
                                try {
                                    if (textView.isAttachedToWindow()) {
                                        windowManager.removeView(textView);
                                    }
                                } catch (Exception e) {
                                    LogUtils.logError("c", "removeViewSafely Error:", e);
                                }
                            }
                            OverlayWindowHelper.viewRef.clear();
                            // The new view is a single-character TextView at alpha 0.01, placed at
                            // 0,0 with wrap-content size. It is tracked only through a weak
                            // reference.
                            WindowManager.LayoutParams layoutParams = OverlayWindowHelper.createLayoutParams();
                            layoutParams.y = 0;
                            layoutParams.x = 0;
                            TextView textView2 = new TextView(context);
                            textView2.setAlpha(0.01f);
                            textView2.setText(".");
                            textView2.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                            windowManager.addView(textView2, layoutParams);
                            OverlayWindowHelper.viewRef = new WeakReference(textView2);
                            // PairTaskRunnable type 3 receives the window manager and the new
                            // view, and runs 50 ms after the view is added.
                            textView2.postDelayed(new PairTaskRunnable(3, windowManager, textView2), 50L);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
