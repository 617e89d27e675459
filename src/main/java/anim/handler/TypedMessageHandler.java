package anim.handler;

import com.vivo.renmevex.cast.source.transport.PcChannelHandlerHolder;
import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import androidx.appcompat.widget.VToolbarInternal;

import com.google.gson.Gson;
import com.torviria.core.utils.i;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.toolbar.VEditLayout;
import com.torviria.widget.toolbar.g_2;
import com.sp.sdk.protect.SpProtectRecord;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.cast.common.CastCommonUtils;
import com.vivo.renmevex.cast.common.VivoCastSdkInit;
import com.vivo.renmevex.cast.common.utils.ForegroundAppMonitor;
import com.vivo.renmevex.cast.common.utils.PcMirroringUtil;
import com.vivo.renmevex.cast.common.utils.ProcessMonitorHolder;
import com.vivo.renmevex.cast.sdk.common.gson.PhoneConfigInfo;
import com.vivo.renmevex.cast.source.BrightnessManager;
import com.vivo.renmevex.cast.source.MirrorService;
import com.vivo.renmevex.cast.source.PCShareManager;
import com.vivo.renmevex.cast.source.SourceHolder;
import com.vivo.renmevex.cast.source.transport.PcChannelHandler;
import com.vivo.renmevex.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import animation.SpCompositeHelper;
import app.capture.AudioCapture;
import app.cast.CastSession;
import app.cast.SessionHolder;
import app.compat.DeviceHelper;
import app.compat.LottieUrlFetcher;
import app.layout2.WindowSizeInfo;
import app.superservice.ClientState;
import app.superservice.DeathHandler;
import app.superservice.ISpServer;
import app.superservice.SpLog;
import app.superservice.SpServerStub;
import app.superservice.SuperSdk;
import app.superservice.SuperSdkHolder;
import observer.ProcessObserverRegistrar;
import reflect.ReflectionUtils;
import wake.RaiseWakeController;

/**
 * 按 type 把消息分派给不同目标对象处理的 Handler
 */
public final class TypedMessageHandler extends Handler {

    /**
     * type picks both the cast applied to target and which message codes mean what. A type paired
     * with the wrong kind of target throws ClassCastException on its first message.
     */
    public final int type;
    public final Object target;

    /**
     * Binds to the calling thread's looper, so the calling thread must already have one.
     */
    public TypedMessageHandler(Object target, int type) {
        super();
        this.type = type;
        this.target = target;
    }

    public TypedMessageHandler(Object target, Looper looper, int type) {
        super(looper);
        this.type = type;
        this.target = target;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (this.type) {
            case 1:
                super.handleMessage(message);
                if (message.what == 10) {
                    // The refreshed foreground package is reported together with the monitor's
                    // current uid read at the same moment.
                    String foregroundPackage = ForegroundAppMonitor.refreshForegroundPackage();
                    int currentUid = ProcessMonitorHolder.monitor.currentUid;
                    ((ProcessObserverRegistrar) this.target).onForegroundChanged(currentUid, foregroundPackage);
                }

                return;

            case 2: {
                super.handleMessage(message);
                AudioCapture capture = (AudioCapture) this.target;
                // Restores stream 3 (STREAM_MUSIC) to the saved volume with no UI flags, then
                // marks the saved volume as no longer held.
                capture.audioManager.setStreamVolume(3, capture.volume, 0);
                capture.volumeSaved = false;
                return;
            }

            case 3:
                super.handleMessage(message);
                // Only what 0xFF is handled. Targets come from the toolbar's nav button, logo and
                // every menu child, then from the edit layout's left and right buttons.
                if (0xFF == message.what) {
                    g_2 hoverHelper = (g_2) this.target;
                    hoverHelper.c();
                    if (hoverHelper.a != null) {
                        WindowSizeInfo responsiveState = hoverHelper.e.mResponsiveState;
                        if (responsiveState != null && responsiveState.deviceType == 2 && hoverHelper.b) {
                            ArrayList targets = new ArrayList<>();
                            ArrayList targetRects = new ArrayList<>();
                            ArrayList targetShapes = new ArrayList<>();
                            VToolbarInternal toolbar = hoverHelper.e;
                            if (toolbar != null) {
                                g_2.a(targets, targetRects, targetShapes, toolbar.getNavButtonView());
                                g_2.a(targets, targetRects, targetShapes, hoverHelper.e.getLogoView());
                                ViewGroup menuLayout = hoverHelper.e.getMenuLayout();
                                int childCount = menuLayout.getChildCount();

                                for (int index = 0; index < childCount; ++index) {
                                    g_2.a(targets, targetRects, targetShapes, menuLayout.getChildAt(index));
                                }
                            }

                            VEditLayout editLayout = hoverHelper.f;
                            if (editLayout != null) {
                                g_2.a(targets, targetRects, targetShapes, editLayout.getLeftButton());
                                g_2.a(targets, targetRects, targetShapes, hoverHelper.f.getRightButton());
                            }

                            Object scene;
                            try {
                                // If SegmentScene cannot be created, scene stays null and is still
                                // passed on. Only a missing Scene class skips registration.
                                scene = Class.forName("com.vivo.widget.hover.scene.SegmentScene")
                                        .getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
                            } catch (Exception e) {
                                i.c(e, "ReflectionUtils", "newInstance: ");
                                scene = null;
                            }

                            Class sceneClass = null;
                            try {
                                sceneClass = Class.forName("com.vivo.widget.hover.base.Scene");
                            } catch (Exception e) {
                                // 没有悬停框架时不注册悬停目标
                            }

                            // The Scene class is part of the reflective method signature, so
                            // without it nothing can be registered.
                            if (sceneClass != null) {
                                // The trailing 8 is passed through as given.
                                // updateAllTargetsPosition is invoked right after adding, on the
                                // same object.
                                ReflectionUtils.invokeInstanceMethod(hoverHelper.a, "addHoverTargets", new Class[]{List.class, View.class, sceneClass, List.class, List.class, int.class}, new Object[]{targets, hoverHelper.c, scene, targetRects, targetShapes, 8});
                                ReflectionUtils.invokeInstanceMethod(hoverHelper.a, "updateAllTargetsPosition", new Class[0], new Object[0]);
                            }
                        }
                    }
                }

                return;

            case 4: {
                // This branch does not call super. Only what 1 to 4 have effects; other codes are
                // ignored.
                int what = message.what;
                BrightnessManager manager = (BrightnessManager) this.target;
                if (what != 1) {
                    if (what != 2) {
                        if (what != 3) {
                            if (what == 4) {
                                // obj must be a non-null Boolean. Raise-to-wake is registered only
                                // when forceWakeUp is also set; every other case unregisters.
                                if ((Boolean) message.obj && manager.forceWakeUp) {
                                    RaiseWakeController.instance.register();
                                } else {
                                    RaiseWakeController.instance.unregister();
                                }
                            }
                        } else if (Settings.System.getInt(manager.context.getContentResolver(), "bbk_raiseup_wake_enable_setting", 0) == 1) {
                            // Runs only when the setting reads 1. A missing setting defaults to 0,
                            // so nothing happens.
                            manager.onWakeTrigger();
                        }
                    } else {
                        boolean autoMode = manager.autoBrightnessMode;
                    }
                } else {
                    Context context = manager.context;
                    int brightness;
                    try {
                        // The current brightness and mode are saved before anything below
                        // overwrites them. A failed read stores 0 and manual mode instead.
                        brightness = Settings.System.getInt(context.getContentResolver(), "screen_brightness");
                    } catch (Exception e) {
                        CastCommonUtils.logError("BrightnessUtil", "getScreenBrightness error", e);
                        brightness = 0;
                    }

                    manager.savedBrightness = brightness;
                    Context modeContext = manager.context;
                    boolean autoMode;
                    try {
                        autoMode = Settings.System.getInt(modeContext.getContentResolver(), "screen_brightness_mode") == 1;
                    } catch (Exception e) {
                        CastCommonUtils.logError("BrightnessUtil", "isAutoAdjustBrightness error", e);
                        autoMode = false;
                    }

                    manager.autoBrightnessMode = autoMode;
                    // With a non-zero unusedLevel, brightness is left alone and message 2 is only
                    // scheduled 300000 ms (5 minutes) out.
                    if (manager.unusedLevel != 0) {
                        this.sendEmptyMessageDelayed(2, 300000L);
                    } else {
                        // Auto mode is switched to manual (0) only when it was on, before
                        // brightness 2 is applied.
                        if (autoMode) {
                            Context settingsContext = manager.context;
                            DeviceHelper.updateSystemInt(settingsContext, 0, "screen_brightness_mode");
                        }

                        CastCommonUtils.setBrightness(manager.context, 2);
                        // The pending-restore flag is set before message 2 is queued 8000 ms out.
                        manager.brightnessRestorePending = true;
                        this.sendEmptyMessageDelayed(2, 8000L);
                    }
                }

                return;
            }

            case 5:
                super.handleMessage(message);
                if (message.what == 100) {
                    // Gesture state is read through the static MirrorService instance. It is
                    // stored on target and then sent as JSON after the prefix.
                    boolean gestureOn = SpLog.isNavigationGestureOn(MirrorService.instance);
                    MirrorService service = (MirrorService) this.target;
                    service.navGestureOn = gestureOn;
                    PhoneConfigInfo info = new PhoneConfigInfo();
                    info.navigationGestureOn = service.navGestureOn;
                    PcChannelHandlerHolder.INSTANCE.sendTextMessageToSink("NAVIGATION_GESTURE_ENABLED:" + new Gson().toJson(info));
                }

                return;

            case 6:
                switch (message.what) {
                    case 2: {
                        String text = (String) message.obj;
                        break;
                    }
                    case 3: {
                        PCShareManager shareManager = (PCShareManager) this.target;
                        // arg1 of 1 means locked. Screen state ORs both locks, so clearing one
                        // keeps the screen locked while the other holds.
                        boolean safetyLocked = message.arg1 == 1;
                        shareManager.safetyLocked = safetyLocked;
                        shareManager.setScreenState(safetyLocked || shareManager.passwordLocked);
                        break;
                    }
                    case 4: {
                        PCShareManager shareManager = (PCShareManager) this.target;
                        // obj must be a non-null Boolean or unboxing throws.
                        boolean passwordLocked = shareManager.passwordLocked = (Boolean) message.obj;
                        shareManager.setScreenState(shareManager.safetyLocked || passwordLocked);
                        break;
                    }
                    case 5: {
                        PCShareManager shareManager = (PCShareManager) this.target;
                        MotionEvent event = (MotionEvent) message.obj;
                        int action = event.getAction();
                        // DOWN (0) clears the flag, MOVE (2) sets it, and UP (1) wakes only if no
                        // MOVE arrived since DOWN. A still tap wakes the screen; a drag does not.
                        if (action == 0) {
                            shareManager.pendingFlag = false;
                        } else if (action == 1) {
                            if (!shareManager.pendingFlag) {
                                SourceHolder.helper.onWakeTrigger();
                            }
                        } else if (action == 2) {
                            shareManager.pendingFlag = true;
                        }
                        break;
                    }
                    case 6: {
                        PCShareManager shareManager = (PCShareManager) this.target;
                        boolean enabled = (Boolean) message.obj;
                        // On disable, unlocked becomes true only when neither lock is set.
                        if (!enabled) {
                            boolean safetyLocked = shareManager.safetyLocked;
                            boolean passwordLocked = shareManager.passwordLocked;
                            shareManager.unlocked = !safetyLocked && !passwordLocked;
                            shareManager.setScreenState(safetyLocked || passwordLocked);
                        }

                        BrightnessManager brightnessManager = SourceHolder.helper;
                        // Nothing more happens when brightness control is disabled or forceWakeUp
                        // already matches the request, so repeated messages have no effect.
                        if (!brightnessManager.enabled || brightnessManager.forceWakeUp == enabled) {
                            break;
                        }

                        brightnessManager.forceWakeUp = enabled;
                        brightnessManager.brightnessAdjusted = false;
                        if (!enabled) {
                            // The skip flag is one-shot. It is consumed and cleared, and this
                            // turn-off then skips both userActivity and the raise-to-wake
                            // unregister.
                            if (CastConfig.skipBrightnessRestore) {
                                CastConfig.skipBrightnessRestore = false;
                                break;
                            }

                            long uptimeMillis = SystemClock.uptimeMillis();
                            try {
                                // The method is looked up once and cached in a static field. A
                                // failed lookup or call is only logged, and the unregister below
                                // still runs.
                                if (BrightnessManager.userActivityMethod == null) {
                                    BrightnessManager.userActivityMethod = brightnessManager.powerManager.getClass()
                                            .getDeclaredMethod("userActivity", long.class, boolean.class);
                                }
                                BrightnessManager.userActivityMethod.invoke(brightnessManager.powerManager, uptimeMillis, Boolean.FALSE);
                            } catch (Exception e) {
                                CastCommonUtils.logError("ForceBrightnessManager", "userActivity error", e);
                            }

                            RaiseWakeController.instance.unregister();
                            int level = brightnessManager.unusedLevel;
                            if (level == 0 && level == 0) {
                                CastSession session = CastConfig.session;
                            }
                            break;
                        }

                        // The off-tip is sent only the first time, because the key's presence in
                        // the "app" preferences gates it.
                        if (!brightnessManager.context.getSharedPreferences("app", 0).contains("show_force_brightness_off_tip")) {
                            SharedPreferences.Editor editor = brightnessManager.context.getSharedPreferences("app", 0).edit();
                            editor.putInt("show_force_brightness_off_tip", 1);
                            editor.apply();
                            PcChannelHandlerHolder.INSTANCE.sendTextMessageToSink("NOTIFY_PC_SHOW_FORCE_BRIGHTNESS_OFF_DIALOG:");
                        }

                        if (Settings.System.getInt(brightnessManager.context.getContentResolver(), "bbk_raiseup_wake_enable_setting", 0) == 1) {
                            RaiseWakeController.instance.register();
                        }

                        // Brightness is forced only when unusedLevel is 0, connectionState is 0
                        // and the screen status is false. Otherwise only forceWakeUp changes.
                        if (brightnessManager.unusedLevel == 0 && SessionHolder.instance.connectionState == 0
                                && !VivoCastSdkInit.getInstance().getScreenStatus()) {
                            BrightnessManager.setForceBrightness(true);
                        }
                        break;
                    }
                    case 7: {
                        ClipData clipData = (ClipData) message.obj;
                        if (clipData == null) {
                            break;
                        }

                        // Only the first item is read. Plain text wins over HTML; an item with
                        // neither sends nothing.
                        ClipData.Item item = clipData.getItemAt(0);
                        if (item == null) {
                            break;
                        }

                        if (item.getText() != null) {
                            String text = item.getText().toString();
                            PcChannelHandlerHolder.INSTANCE.sendTextMessageToSink("PC_SHARE_COPY_TEXT:" + text);
                            break;
                        }

                        if (item.getHtmlText() != null) {
                            String htmlText = item.getHtmlText();
                            PcChannelHandlerHolder.INSTANCE.sendTextMessageToSink("PC_SHARE_COPY_TEXT:" + htmlText);
                        }
                        break;
                    }
                    case 9: {
                        String foregroundPackageName = PcMirroringUtil.getForegroundPackageName(SessionHolder.instance.getDisplayId());
                        String launcherInfo = "PHONE_TO_PC_UPLOAD_IS_LAUNCHER:"
                                + new Gson().toJson(new PhoneConfigInfo(foregroundPackageName));
                        PcChannelHandler channel = PcChannelHandlerHolder.INSTANCE;
                        // Launcher info is sent before the exit message on the same channel.
                        channel.sendTextMessage(launcherInfo);
                        channel.sendTextMessage("PHONE_TO_PAD_EXIT_BACKGROUND_SCREEN:");
                        break;
                    }
                    default:
                        break;
                }

                return;

            case 7: {
                int what = message.what;
                // In what 0 and 1, a failed guard (s1 set, or p at least 11 with t2 non-zero)
                // skips the re-post, so that loop ends.
                VMoveBoolButton button = (VMoveBoolButton) this.target;
                if (what != 0) {
                    if (what != 1) {
                        if (what != 3) {
                            if (what == 4) {
                                boolean debugLog = VMoveBoolButton.w2;
                                button.e();
                            }
                        } else if (button.A && !button.q) {
                            // Each what 3 tick runs only while A is set and q is clear.
                            if (!(button.p >= 11.0F) || button.t2 == 0) {
                                float step = button.c2;
                                // a2 grows by c2 each tick and resets to 0 before it could pass
                                // Float.MAX_VALUE.
                                if ((button.a2 += step) >= Float.MAX_VALUE - step) {
                                    button.a2 = 0.0F;
                                }

                                if (button.z) {
                                    // Fade-out drops alpha 15 per tick, so 255 reaches 0 in 17
                                    // ticks (about 272 ms at 16 ms). Fade-in adds 20, so 0 reaches
                                    // 255 in 13 ticks.
                                    int alpha = Math.max(button.b2.getAlpha() - 15, 0);
                                    button.b2.setAlpha(alpha);
                                    if (alpha == 0) {
                                        button.A = false;
                                        button.y = false;
                                        button.z = false;
                                    }
                                } else if (button.y) {
                                    int alpha = Math.min(button.b2.getAlpha() + 20, 255);
                                    button.b2.setAlpha(alpha);
                                    if (alpha == 255) {
                                        button.y = false;
                                        button.z = false;
                                    }
                                }

                                button.postInvalidate();
                                // The tick re-posts itself. Once A is cleared or q is set, the
                                // next tick takes the else path and removes pending ticks.
                                button.P1.sendEmptyMessageDelayed(3, 16L);
                            }
                        } else {
                            button.P1.removeMessages(3);
                        }
                    } else if (!button.s1 && (!(button.p >= 11.0F) || button.t2 == 0)) {
                        // q2 moves halfway toward r2 every 20 ms and snaps when within 2. From 0
                        // to 100 it steps 50, 75, 87, 93, 96, 98, 100.
                        int current = button.q2;
                        int destination = button.r2;
                        if (current != destination) {
                            if (Math.abs(current - destination) <= 2) {
                                button.q2 = button.r2;
                            } else {
                                int start = button.q2;
                                button.q2 = (button.r2 - start) / 2 + start;
                            }

                            button.n2 = button.q2;
                            button.invalidate();
                            button.P1.sendEmptyMessageDelayed(1, 20L);
                        } else {
                            // Once q2 equals r2 the loop stops re-posting and e() runs.
                            button.e();
                            button.invalidate();
                        }
                    }
                } else if (!button.s1 && (!(button.p >= 11.0F) || button.t2 == 0)) {
                    // progress is the time since s2 divided by 250 ms, so 125 ms gives 0.5. Only
                    // the interpolator input is clamped to 0..1.
                    float progress = (SystemClock.elapsedRealtime() - button.s2) / 250.0F;
                    float clamped = Math.max(Math.min(progress, 1.0F), 0.0F);
                    float interpolation = button.l2.getInterpolator().getInterpolation(clamped);
                    int start = button.q2;
                    button.n2 = start + (int) ((button.r2 - start) * interpolation);
                    if (progress > 0.27F) {
                        float delayedClamped = Math.max(Math.min(progress - 0.27F, 1.0F), 0.0F);
                        button.l2.getInterpolator().getInterpolation(delayedClamped);
                    }

                    // The loop re-posts immediately until progress reaches 1.27, which is 317.5 ms
                    // after s2. Message 4 follows after 20 ms, or 200 ms when accessibility is
                    // enabled.
                    boolean running = progress - 0.27F < 1.0F;
                    button.invalidate();
                    if (running) {
                        button.P1.sendEmptyMessage(0);
                    } else if (!((AccessibilityManager) button.a.getSystemService("accessibility")).isEnabled()) {
                        button.P1.sendEmptyMessageDelayed(4, 20L);
                    } else {
                        button.P1.sendEmptyMessageDelayed(4, 200L);
                    }
                }

                return;
            }

            case 8: {
                int what = message.what;
                if (what != 1) {
                    if (what == 2) {
                        SpCompositeHelper helper = (SpCompositeHelper) this.target;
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

                        Handler retryHandler = (TypedMessageHandler) helper.extraData;
                        if (retryHandler != null) {
                            // Removing pending 2 first keeps at most one retry queued, 1000 ms
                            // out.
                            retryHandler.removeMessages(2);
                            retryHandler.sendEmptyMessageDelayed(2, 1000L);
                        }
                    }
                } else {
                    SpCompositeHelper helper = (SpCompositeHelper) this.target;
                    try {
                        // A null binder throws here too and takes the same path as a failed link.
                        // Pending 1 is removed first, then one retry is queued after 1000 ms.
                        LottieUrlFetcher.getInstance().getSpsBinder().linkToDeath(new DeathHandler(helper, 0), 0);
                    } catch (Exception e) {
                        Log.w("SuperProcessSdk", "linkToDeath failed", e);
                        Handler retryHandler = (TypedMessageHandler) helper.extraData;
                        if (retryHandler != null) {
                            retryHandler.removeMessages(1);
                            retryHandler.sendEmptyMessageDelayed(1, 1000L);
                        }
                    }
                }

                return;
            }

            default:
                super.handleMessage(message);
                return;
        }
    }
}
