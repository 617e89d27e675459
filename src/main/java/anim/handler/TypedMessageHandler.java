/*
 * Serves several unrelated objects with one Handler class: the type given at construction picks
 * both the branch in handleMessage and the class the target is cast to. Type 1 expects a
 * ForegroundListener, 2 an AudioCapture, 4 a BrightnessManager, 5 a MirrorService and 6 a
 * PCShareManager. A target of the wrong class throws ClassCastException on the first message that
 * casts it. Several branches reach shared singletons such as PcChannelHandlerHolder.INSTANCE,
 * SourceHolder.helper and RaiseWakeController.instance, and some send prefixed text messages to
 * the sink.
 */
package anim.handler;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import util.ByteAndStringUtils;
import com.vivo.renmevex.cast.source.transport.PcChannelHandlerHolder;
import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;


import com.google.gson.Gson;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.cast.common.CastCommonUtils;
import com.vivo.renmevex.cast.common.VivoCastSdkInit;
import com.vivo.renmevex.cast.common.utils.ForegroundAppMonitor;
import com.vivo.renmevex.cast.common.utils.PcMirroringUtil;
import com.vivo.renmevex.cast.common.utils.ForegroundListener;
import com.vivo.renmevex.cast.sdk.common.gson.PhoneConfigInfo;
import com.vivo.renmevex.cast.source.BrightnessManager;
import com.vivo.renmevex.cast.source.MirrorService;
import com.vivo.renmevex.cast.source.PCShareManager;
import com.vivo.renmevex.cast.source.SourceHolder;
import com.vivo.renmevex.cast.source.transport.PcChannelHandler;


import app.capture.AudioCapture;
import app.cast.SessionHolder;
import appstate.SettingsHolder;
import app.compat.DeviceHelper;
import wake.RaiseWakeController;

/**
 * 按 type 把消息分派给不同目标对象处理的 Handler
 */
public final class TypedMessageHandler extends Handler {

    /**
     * Set once per instance; type 3 and any value not listed in the switch fall to the base
     * Handler.
     */
    public final int type;
    public final Object target;

    /**
     * Uses the Looper of the constructing thread, so the thread must already have one or the
     * Handler constructor throws.
     */
    public TypedMessageHandler(Object target, int type) {
        super();
        this.type = type;
        this.target = target;
    }

    /**
     * Binds message delivery to the given looper, so handleMessage runs on that looper's thread.
     */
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
                // Only what 10 is acted on; other codes are ignored after the base call.
                if (message.what == 10) {
                    // The refreshed foreground package goes to the target's foreground listener.
                    String foregroundPackage = ForegroundAppMonitor.refreshForegroundPackage();
                    ((ForegroundListener) this.target).onForegroundPackageChanged(foregroundPackage);
                }

                return;

            // Every message, whatever its what, restores stream 3 (music) to the saved volume with
            // no flags, then clears volumeSaved.
            case 2: {
                super.handleMessage(message);
                AudioCapture capture = (AudioCapture) this.target;
                capture.audioManager.setStreamVolume(3, capture.volume, 0);
                capture.volumeSaved = false;
                return;
            }

            // what 1 saves the current brightness and dims the screen, 2 has no effect, 3 restores
            // brightness when raise-up wake is enabled, and 4 toggles the raise-wake listener;
            // other codes do nothing.
            case 4: {
                int what = message.what;
                BrightnessManager manager = (BrightnessManager) this.target;
                if (what != 1) {
                    if (what != 2) {
                        if (what != 3) {
                            if (what == 4) {
                                // obj must be a Boolean, since a null would fail on unboxing; the
                                // listener is registered only when both the message and
                                // forceWakeUp are true.
                                if ((Boolean) message.obj && manager.forceWakeUp) {
                                    RaiseWakeController.instance.register();
                                } else {
                                    RaiseWakeController.instance.unregister();
                                }
                            }
                        } else if (Settings.System.getInt(manager.context.getContentResolver(), "bbk_raiseup_wake_enable_setting", 0) == 1) {
                            manager.restoreBrightness();
                        }
                    } else {
                        boolean autoMode = manager.autoBrightnessMode;
                    }
                } else {
                    Context context = manager.context;
                    int brightness;
                    try {
                        // If the read fails it is logged and 0 is saved, so a savedBrightness of 0
                        // may also mean the read failed.
                        brightness = Settings.System.getInt(context.getContentResolver(), "screen_brightness");
                    } catch (Exception e) {
                        CastLog.e("BrightnessUtil", "getScreenBrightness error", e);
                        brightness = 0;
                    }

                    manager.savedBrightness = brightness;
                    Context modeContext = manager.context;
                    boolean autoMode;
                    try {
                        // A mode value of 1 means automatic brightness; a read failure counts as
                        // manual.
                        autoMode = Settings.System.getInt(modeContext.getContentResolver(), "screen_brightness_mode") == 1;
                    } catch (Exception e) {
                        CastLog.e("BrightnessUtil", "isAutoAdjustBrightness error", e);
                        autoMode = false;
                    }

                    manager.autoBrightnessMode = autoMode;
                    // With a non-zero unusedLevel nothing is dimmed and what 2 is only queued
                    // after 300000 ms (5 minutes).
                    if (manager.unusedLevel != 0) {
                        this.sendEmptyMessageDelayed(2, 300000L);
                    } else {
                        // Automatic mode is switched to manual (0) before the level is lowered,
                        // and only when it was on, so the mode saved above still records the
                        // user's choice.
                        if (autoMode) {
                            Context settingsContext = manager.context;
                            DeviceHelper.updateSystemInt(settingsContext, 0, "screen_brightness_mode");
                        }

                        CastCommonUtils.setBrightness(manager.context, 2);
                        manager.brightnessRestorePending = true;
                        // what 2 comes back to this same branch after 8 seconds.
                        this.sendEmptyMessageDelayed(2, 8000L);
                    }
                }

                return;
            }

            case 5:
                super.handleMessage(message);
                if (message.what == 100) {
                    // The flag is read from the static MirrorService.instance but stored on this
                    // handler's target, so the two may differ.
                    boolean gestureOn = ByteAndStringUtils.isPrivacyEnabled(MirrorService.instance);
                    MirrorService service = (MirrorService) this.target;
                    service.privacyEnabled = gestureOn;
                    PhoneConfigInfo info = new PhoneConfigInfo();
                    info.navigationGestureOn = service.privacyEnabled;
                    // The sink receives the prefix followed by the Gson JSON of a PhoneConfigInfo
                    // holding only the gesture flag.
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
                        // arg1 of 1 means locked. The secure-window state ORs both locks, so
                        // clearing one keeps the screen locked while the other holds.
                        boolean passwordLocked = message.arg1 == 1;
                        shareManager.passwordLocked = passwordLocked;
                        shareManager.setSecureWindowShown(passwordLocked || shareManager.safetyLocked);
                        break;
                    }
                    case 4: {
                        PCShareManager shareManager = (PCShareManager) this.target;
                        // obj must be a Boolean; the secure window stays shown while either lock
                        // holds.
                        boolean safetyLocked = shareManager.safetyLocked = (Boolean) message.obj;
                        shareManager.setSecureWindowShown(shareManager.passwordLocked || safetyLocked);
                        break;
                    }
                    // Restores brightness on a tap: a down (0) clears pendingFlag, a move (2) sets
                    // it, and an up (1) restores only when no move came after the down.
                    case 5: {
                        PCShareManager shareManager = (PCShareManager) this.target;
                        MotionEvent event = (MotionEvent) message.obj;
                        int action = event.getAction();
                        if (action == 0) {
                            shareManager.pendingFlag = false;
                        } else if (action == 1) {
                            if (!shareManager.pendingFlag) {
                                SourceHolder.helper.restoreBrightness();
                            }
                        } else if (action == 2) {
                            shareManager.pendingFlag = true;
                        }
                        break;
                    }
                    case 6: {
                        PCShareManager shareManager = (PCShareManager) this.target;
                        boolean enabled = (Boolean) message.obj;
                        if (!enabled) {
                            boolean passwordLocked = shareManager.passwordLocked;
                            boolean safetyLocked = shareManager.safetyLocked;
                            // The field is set to the opposite of the value then passed to
                            // setSecureWindowShown, so the stored value always differs from the
                            // incoming one when the setter runs.
                            shareManager.secureWindowShown = !passwordLocked && !safetyLocked;
                            shareManager.setSecureWindowShown(passwordLocked || safetyLocked);
                        }

                        BrightnessManager brightnessManager = SourceHolder.helper;
                        // Nothing more happens unless unusedFlag is set and forceWakeUp actually
                        // changes, so repeated messages with the same value are ignored.
                        if (!brightnessManager.unusedFlag || brightnessManager.forceWakeUp == enabled) {
                            break;
                        }

                        brightnessManager.forceWakeUp = enabled;
                        brightnessManager.brightnessForced = false;
                        // A pending dim step would otherwise still lower brightness and turn off
                        // auto mode, and no restore path would undo it.
                        brightnessManager.handler.removeMessages(1);
                        if (!enabled) {
                            // A one-shot flag: when set it is cleared and the wake-up call and
                            // listener unregistration are skipped for this disable only.
                            if (CastConfig.skipBrightnessRestore) {
                                CastConfig.skipBrightnessRestore = false;
                                break;
                            }

                            long uptimeMillis = SystemClock.uptimeMillis();
                            try {
                                // userActivity(long, boolean) is looked up by reflection on the
                                // runtime class of powerManager once and cached in a static field;
                                // any failure is only logged, so disabling still goes on.
                                if (BrightnessManager.fallbackWakeUpMethod == null) {
                                    BrightnessManager.fallbackWakeUpMethod = brightnessManager.powerManager.getClass()
                                            .getDeclaredMethod("userActivity", long.class, boolean.class);
                                }
                                BrightnessManager.fallbackWakeUpMethod.invoke(brightnessManager.powerManager, uptimeMillis, Boolean.FALSE);
                            } catch (Exception e) {
                                CastLog.e("ForceBrightnessManager", "userActivity error", e);
                            }

                            RaiseWakeController.instance.unregister();
                            int level = brightnessManager.unusedLevel;
                            if (level == 0 && level == 0) {
                                SettingsHolder settingsHolder = CastConfig.settingsHolder;
                            }
                            break;
                        }

                        // The tip key's presence in the "app" preferences marks the dialog as
                        // requested, so only the first enable asks the sink to show it; apply()
                        // writes the key asynchronously.
                        if (!brightnessManager.context.getSharedPreferences("app", 0).contains("show_force_brightness_off_tip")) {
                            SharedPreferences.Editor editor = brightnessManager.context.getSharedPreferences("app", 0).edit();
                            editor.putInt("show_force_brightness_off_tip", 1);
                            editor.apply();
                            PcChannelHandlerHolder.INSTANCE.sendTextMessageToSink("NOTIFY_PC_SHOW_FORCE_BRIGHTNESS_OFF_DIALOG:");
                        }

                        // As in case 4 of the brightness branch, the raise-wake listener is used
                        // only when the setting is 1.
                        if (Settings.System.getInt(brightnessManager.context.getContentResolver(), "bbk_raiseup_wake_enable_setting", 0) == 1) {
                            RaiseWakeController.instance.register();
                        }

                        // The lock state is sent only when unusedLevel is 0, deviceType is 0 and
                        // the SDK reports the screen status as false.
                        if (brightnessManager.unusedLevel == 0 && SessionHolder.instance.deviceType == 0
                                && !VivoCastSdkInit.getInstance().getScreenStatus()) {
                            BrightnessManager.sendPhoneLockState(true);
                        }
                        break;
                    }
                    // Only the first clip item is read; plain text wins over HTML, both go out
                    // with the same prefix, and an item with neither sends nothing.
                    case 7: {
                        ClipData clipData = (ClipData) message.obj;
                        if (clipData == null) {
                            break;
                        }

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
                    // Sends two messages in this order: the foreground package as launcher info,
                    // then the exit-background-screen command.
                    case 9: {
                        String foregroundPackageName = PcMirroringUtil.getForegroundPackageName(SessionHolder.instance.getContext());
                        String launcherInfo = "PHONE_TO_PC_UPLOAD_IS_LAUNCHER:"
                                + new Gson().toJson(new PhoneConfigInfo(foregroundPackageName));
                        PcChannelHandler channel = PcChannelHandlerHolder.INSTANCE;
                        channel.sendTextMessageToSink(launcherInfo);
                        channel.sendTextMessageToSink("PHONE_TO_PAD_EXIT_BACKGROUND_SCREEN:");
                        break;
                    }
                    default:
                        break;
                }

                return;

            // The base Handler.handleMessage does nothing, so messages to other types are dropped.
            default:
                super.handleMessage(message);
                return;
        }
    }
}
