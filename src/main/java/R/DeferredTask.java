/*
 * Runs one of several one-shot actions, chosen by an integer code fixed at construction, so
 * callers can post it to a handler or scheduler. Codes 0 through 9 each forward to a short static
 * call, such as ending the process, notifying the cast controllers or starting a server. Any other
 * code, including negatives, adds a nearly invisible overlay view through WindowManager. That
 * overlay path keeps its last timestamp and current view in static WindowHelper fields, which
 * every instance shares.
 */
package R;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.content.Context;
import android.os.Process;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.activity.SplashActivity;
import com.vivo.renmevex.cast.source.httpServer.controller.ControlEventController;
import com.vivo.renmevex.cast.source.httpServer.controller.ScreenController;
import com.vivo.renmevex.service.AoaTransportService;
import com.vivo.renmevex.service.MibeRaObserver;
import app.compat.util.DeviceCompatUtils;
import app.floatball.window.WindowHelper;
import cast.net.HttpServer;
import cast.net.QuicClientHolder;
import mibera.net.PcServer;
import mibera.net.ServerHolder;
import app.tracking.CastTracker;

import java.lang.ref.WeakReference;

public final class DeferredTask implements Runnable {
    /**
     * Selects the branch in run(). It is final, so one instance performs the same action each time
     * it runs.
     */
    public final int type;

    public DeferredTask(int type) {
        this.type = type;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {  // 强制退出
                int i = SplashActivity.DEFAULT_CODE;
                // Killing its own pid ends the app at once. SplashButtonListener schedules this
                // code 500 ms after the refuse button is pressed.
                Process.killProcess(Process.myPid());
                break;
            }
            case 1: {  // ControlEventController.sendHideZero()
                ControlEventController.sendHideZero();
                break;
            }
            case 2: {  // ImplKeyEventController.exceptionCaught
                ControlEventController.unregisterHighlightReceiver();
                break;
            }
            case 3: {  // ImplKeyEventController.channelInactive
                ControlEventController.unregisterHighlightReceiver();
                break;
            }
            case 4: {  // ScreenController.startQuicConnect()
                ScreenController.startQuicConnect();
                break;
            }
            case 5: {  // ScreenController.streamScreen()
                ScreenController.streamScreen();
                break;
            }
            case 6: {  // 检查多链路支持后启动 QuicHttpClient
                try {
                    DeviceCompatUtils.initWifiManager();
                    // The WifiManager method is reached through reflection on the shared
                    // wifiManager. Any failure, such as a missing method or a null manager, is
                    // only logged, and the QUIC datagram channel below is opened either way.
                    boolean multiLinkSupported = ((Boolean) Class.forName("android.net.wifi.WifiManager")
                            .getDeclaredMethod("isMultiLinkRenmevexSupported")
                            .invoke(DeviceCompatUtils.wifiManager)).booleanValue();
                } catch (Exception e) {
                    CastLog.e("DualWifiUtils", "isMultiLinkRenmevexSupported error!", e);
                }
                try {
                    // An InterruptedException from openDatagramChannel() is logged and not rethrown.
                    QuicClientHolder.state.openDatagramChannel();
                } catch (InterruptedException e) {
                    CastLog.e(HttpServer.tag, "start QuicHttpClient error: ", e);
                }
                break;
            }
            case 7: {
                AoaTransportService.forceKillWatchdog();
                break;
            }
            case 8: {
                int connectType = MibeRaObserver.connectType;
                String tag = PcServer.TAG;
                ServerHolder.instance.start();
                break;
            }
            case 9: {  // CastTracker.killAndExit()
                CastTracker.killAndExit();
                break;
            }
            default: {  // 添加一个几乎透明的临时窗口视图 (200ms 内只执行一次)
                // A call within 200 ms of the previous one does nothing. The timestamp is stored
                // before the context and manager checks, so a call that stops early on null still
                // blocks the next 200 ms.
                if (System.currentTimeMillis() - WindowHelper.lastShownTime < 200)
                    break;
                WindowHelper.lastShownTime = System.currentTimeMillis();
                Context appContext = MibeRaApplication.instance;
                if (appContext == null)
                    break;
                WindowManager windowManager = (WindowManager) appContext.getSystemService("window");
                if (windowManager == null)
                    break;
                // 窗口隐藏 (removeViewSafely)
                TextView existingView = (TextView) WindowHelper.contextRef.get();
                if (existingView != null)
                    try {
                        if (existingView.isAttachedToWindow()) {
                            windowManager.removeView(existingView);
                        }
                    } catch (Exception e) {
                        CastLog.e("c", "removeViewSafely Error:", e);
                    }
                // The reference is cleared whether or not removal succeeded, so no stale view is
                // left in it if the add below throws.
                WindowHelper.contextRef.clear();
                // 窗口创建
                WindowManager.LayoutParams params = WindowHelper.createLayoutParams();
                params.x = 0;
                params.y = 0;
                TextView tipView = new TextView(appContext);
                // Alpha 0.01 and a single dot keep the wrap-content view nearly invisible, while
                // WindowManager still gets a real view to place at 0,0.
                tipView.setAlpha(0.01f);
                tipView.setText(".");
                ViewGroup.LayoutParams viewParams = new ViewGroup.LayoutParams(-2, -2);
                tipView.setLayoutParams(viewParams);
                windowManager.addView(tipView, params);
                WindowHelper.contextRef = new WeakReference<>(tipView);
                // The new view is held only weakly. BackgroundTask mode 6 receives the same
                // manager and view and is posted on the view to run 50 ms after the add.
                tipView.postDelayed(new BackgroundTask(6, windowManager, tipView), 50);
                break;
            }
        }
    }
}
