/*
 * Reports which competing screen-sharing or cooperation feature is active by reading three
 * settings, and sends broadcasts that ask other packages to disconnect. checkConnectionMutex calls
 * the three private checks, each reading one setting through the application context held in
 * MibeRaApplication.instance, and folds their codes into one. The two broadcast methods build
 * intents aimed at a fixed component or guarded by a receiver permission.
 */
package com.vivo.renmevex.common.util;

import app.compat.util.DeviceCompatUtils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.vivo.renmevex.MibeRaApplication;

public class CheckConnectionMutexTools {
    private static final String TAG = "CheckConnectionMutexTools";
    public static final String VIVO_SCREEN_RECORD_SWITCH_SETTING = "vivo_screen_record_switch_setting";
    public static final String VIVO_CAST_STATE = "vivo_cast_state";

    /**
     * pad端传屏
     */
    private static String PACKAGE_NAME_FOR_CAST = "com.vivo.upnpserver";
    private static String ACTION_FOR_PAD_SCREEN = "com.vivo.cast.ACTION_DISCONNECT";
    private static String ACTION_FOR_PAD_CAST = "com.vivo.castmodule.common.VivoCastReceiver";
    private static String PERMISSION_FOR_PAD_SCREEN = "com.vivo.castsdk.permission.COMPONENTS";

    /**
     * 协同互控
     */
    private static String ACTION_CAST_DISCONNECT_FOR_AWC = "com.vivo.awc.ACTION_CAST_DISCONNECT";
    private static String PERMISSION_FOR_AWC = "com.vivo.anywherecontrol.permission";
    private static final String ANYWHERE_CONTROL_SHARING = "anywhere_control_sharing";
    private static final int DISCONNECT_COOPERATION_DELAY = 1000;

    /**
     * Returns 3 when casting is active, whatever else is on; otherwise 4 when cooperation (1) and
     * screen recording (2) are both on, the single active code when only one is, and 0 when none
     * is. Example: cooperation on, recording on, cast off gives 1 and 2, so the result is 4.
     */
    public static int checkConnectionMutex() {
        int result;
        // All three settings are read before any branching, so each call reads every setting even
        // when the cast code wins.
        int keyboardResult = checkKeyboardMouseMutex();
        int screenRecordResult = checkSystemScreenRecordingMutex();
        int castResult = checkVivoCastScreenMutex();

        if (castResult > 0) {
            result = castResult;
        } else {
            if (keyboardResult > 0) {
                if (screenRecordResult > 0) {
                    result = 4;
                } else {
                    result = keyboardResult;
                }
            } else {
                if (screenRecordResult > 0) {
                    result = screenRecordResult;
                } else {
                    result = 0;
                }
            }
        }
        return result;
    }

    /**
     * 分享协同
     */
    private static int checkKeyboardMouseMutex() {
        // Requires MibeRaApplication.instance to be set already, or this throws
        // NullPointerException.
        Context context = MibeRaApplication.instance.getApplicationContext();
        boolean isCooperation = isCooperationConnect(context);
        if (isCooperation) {
            return 1;
        } else{
            return 0;
        }
    }

    /**
     * 判断系统传屏
     */
    private static int checkSystemScreenRecordingMutex() {
        Context context = MibeRaApplication.instance.getApplicationContext();
        boolean isSystemScreenRecording = isSystemScreenRecording(context);
        if (isSystemScreenRecording) {
            return 2;
        } else{
            return 0;
        }
    }

    /**
     * 判断vivo传屏
     */
    private static int checkVivoCastScreenMutex() {
        Context context = MibeRaApplication.instance.getApplicationContext();
        boolean isVivoCastScreen = isVivoCastScreenState(context);
        if (isVivoCastScreen) {
            return 3;
        } else{
            return 0;
        }
    }

    /**
     * @return true or false
     * true 协同中
     * false 协同未连接
     */
    public static boolean isCooperationConnect(Context context) {
        // Only the exact value 1 counts as connected; a missing setting reads as the default 0,
        // and values such as 2 also count as not connected.
        return (Settings.System.getInt(
                context.getContentResolver(), ANYWHERE_CONTROL_SHARING, 0) == 1);
    }

    /**
     * 当前是否存在系统传屏
     *
     * @return true or false
     * true 系统传屏开启中
     * false 系统传屏未开启
     */
    private static boolean isSystemScreenRecording(Context context) {
        int systemRecording = Settings.System.getInt(context.getContentResolver(), VIVO_SCREEN_RECORD_SWITCH_SETTING, 0);
        // Any positive value counts as on, unlike the cooperation check, which needs exactly 1; a
        // missing setting reads as 0.
        return systemRecording > 0;
    }

    /**
     * 判断当前是否Vivo传屏
     */
    private static boolean isVivoCastScreenState(Context context){
        // Read from the secure table, not the system table like the other two settings; a missing
        // entry reads as 0.
        int vivoCastScreenState = Settings.Secure.getInt(context.getContentResolver(), VIVO_CAST_STATE, 0);
        return vivoCastScreenState > 0;
    }

    /**
     * The intent sets an explicit component, so it reaches only that receiver class in that
     * package. With switchOn the send is handed to DeviceCompatUtils.scheduleParallelTask with
     * 200L; otherwise it is sent at once on the caller's thread.
     */
    public static void sendBroadcastForPadCast(Context context, boolean switchOn) {
        if (switchOn) {
            DeviceCompatUtils.scheduleParallelTask(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction(ACTION_FOR_PAD_SCREEN);
                    intent.setComponent(new ComponentName(PACKAGE_NAME_FOR_CAST,
                            ACTION_FOR_PAD_CAST));
                    // context is captured by the runnable, so it must stay usable until the task
                    // runs.
                    context.sendBroadcast(intent);
                }
            }, 200L);
        } else {
            Intent intent = new Intent();
            intent.setAction(ACTION_FOR_PAD_SCREEN);
            intent.setComponent(new ComponentName(PACKAGE_NAME_FOR_CAST,
                    ACTION_FOR_PAD_CAST));
            context.sendBroadcast(intent);
        }
    }

    public static void sendCooperationBroadcast(Context context) {
        DeviceCompatUtils.scheduleParallelTask(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction(ACTION_CAST_DISCONNECT_FOR_AWC);
                // The second argument is a receiver permission: only receivers holding it get the
                // broadcast.
                context.sendBroadcast(intent, PERMISSION_FOR_AWC);
            }
        }, 200L);
    }
}
