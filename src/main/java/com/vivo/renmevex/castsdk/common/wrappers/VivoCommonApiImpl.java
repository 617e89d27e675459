/*
 * Static facade over VivoCommonApi: most methods pass their arguments straight through and return
 * its result. Calls that take an ApiListener get an anonymous listener that only logs the ApiError
 * at info level, so errors the SDK reports that way never reach the caller. Only isFeatureSupport
 * and removeAllTask catch anything themselves; the other methods let SDK exceptions propagate.
 * InputMethodManagerEx calls hideSoftInputFromCast on its Android T path.
 */
package com.vivo.renmevex.castsdk.common.wrappers;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.os.ResultReceiver;
import android.view.Display;
import android.view.inputmethod.CursorAnchorInfo;

import com.vivo.sdk.vivocastsdk.api.VivoCommonApi;
import com.vivo.sdk.vivocastsdk.bean.ApiError;
import com.vivo.sdk.vivocastsdk.listener.ApiListener;

import java.util.List;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

/**
 * vivo 系统服务公共API的封装类
 */
public class VivoCommonApiImpl {
    private static final String TAG = "VivoCommonApiImpl";
    public static final String VIVO_SETTINGS_PROVIDER = "settings_provider";

    /**
     * 判断 vivo 手机的特定功能是否支持；
     *
     * @param featureName 特性的名称
     * @return 返回特定功能是否支持, 系统没有该接口时返回 false
     */
    public static boolean isFeatureSupport(String featureName) {
        // false is the fallback when the installed SDK lacks this method.
        boolean isSupport = false;
        try {
            isSupport = VivoCommonApi.isFeatureSupport(featureName);
        } catch (NoSuchMethodError noSuchMethodError) {
            CastLog.w(TAG, "isFeatureSupport NoSuchMethodError!");
        }

        CastLog.i(TAG, "isFeatureSupport  feature:", featureName, "     flag:", isSupport);
        return isSupport;

    }

    /**
     * API 说明： 该方法用于设置系统非模拟电池模式的开关；
     *
     * @param isOpen 表示开关状态
     * @param packageName 调用的包名
     */
    public static void setFakePowerMode(boolean isOpen, String packageName) {
        // No catch here: a missing method or an exception from the SDK reaches the caller, as in
        // the other plain pass-throughs.
        VivoCommonApi.setFakePowerMode(isOpen, packageName);
    }

    /**
     * @return 返回系统非模拟电池模式的开关。
     */
    public static boolean isFakePowerMode() {
        return VivoCommonApi.isFakePowerMode();
    }

    /**
     * 该方法用于获取 vivo 系统增加的接口的版本号
     *
     * @return 返回获取vivo 系统增加的接口的版本号
     */
    public static int getFrameworkApiVersion() {
        return VivoCommonApi.getFrameworkApiVersion();
    }

    /**
     * This and the next two list-based calls hand the package list to the SDK as given, with no
     * null or empty check here.
     */
    public static void AdbIntercept(List<String> packageList) {
        VivoCommonApi.AdbIntercept(packageList);
    }

    public static void AoaIntercept(List<String> packageList) {
        VivoCommonApi.AoaIntercept(packageList);
    }

    public static void SetOomConfig(List<String> packageList) {
        VivoCommonApi.SetOomConfig(packageList);
    }

    /**
     * 设置输入法作用的 displayId
     *
     * @param displayId 显示id
     */
    public static void interceptSoftInputShow(int displayId) {
        VivoCommonApi.interceptSoftInputShow(displayId);
    }

    /**
     * 判断此屏幕类型是否为密码类型
     *
     * @param displayId
     * @return secure 是否为密码类型
     */
    public static boolean isPasswordWindow(int displayId) {
        // The value returned after an SDK-reported error is decided by the SDK; the listener only
        // logs it.
        return VivoCommonApi.isPasswordWindow(displayId, new ApiListener() {
            @Override
            public void onCallError(ApiError e) {
                CastLog.i(TAG, "isSecureWindow apiError:", e);
            }
        });
    }

    /**
     * 判断此屏幕类型是否安全
     *
     * @param displayId
     * @return secure 是否为加密类型
     */
    public static boolean isSecureWindow(int displayId) {
        // Same pattern as isPasswordWindow, but queries the secure-window state for displayId.
        return VivoCommonApi.isSecureWindow(displayId, new ApiListener() {
            @Override
            public void onCallError(ApiError e) {
                CastLog.i(TAG, "isSecureWindow apiError:", e);
            }
        });
    }

    /**
     * 移除 displayId 上的全部任务, 出错时只打印异常
     *
     * @param displayId
     * @param destroyContentOnRemoval
     */
    public static void removeAllTask(int displayId, boolean destroyContentOnRemoval) {
        try {
            // Failures can arrive two ways: the SDK may report through the listener, which logs
            // them, or it may throw, which the catch below prints. Both are swallowed.
            VivoCommonApi.removeAllTask(displayId, destroyContentOnRemoval, new ApiListener() {
                @Override
                public void onCallError(ApiError e) {
                    CastLog.i(TAG, "removeAllTask apiError:", e);
                }
            });
        } catch (Throwable e) {
            // Catching Throwable means even a NoSuchMethodError from an older SDK is swallowed
            // here.
            e.printStackTrace();
        }
        // Logged after the attempt whether it succeeded or not.
        CastLog.i(TAG, "VivoCommonApi.removeAllTask", displayId);
    }

    /**
     * 转换context
     *
     * @param display 显示
     * @param context 上下文
     * @return
     */
    public static Context convertContext(Display display, Context context) {
        // The Context returned after an SDK-reported error is whatever the SDK gives back; the
        // listener only logs.
        return VivoCommonApi.convertContext(display, context, new ApiListener() {
            @Override
            public void onCallError(ApiError e) {
                CastLog.i(TAG, "convertContext apiError:", e);
            }
        });
    }

    public static boolean isSysSupportScreenShare() {
        return VivoCommonApi.isSysSupportScreenShare();
    }

    /**
     * 通过第三方 SDK 向系统发送拖拽事件
     *
     * @param action
     * @param x
     * @param y
     * @param description
     * @param clip
     * @param listener
     */
    public static void dispatchDragEvent(int action, int x, int y, ClipDescription description, ClipData clip, String listener) {
        // Here listener is a String rather than an ApiListener and is forwarded untouched.
        VivoCommonApi.dispatchDragEvent(action, x, y, description, clip, listener);
    }

    /**
     * 提交输入法上屏内容
     *
     * @param str
     * @param newCursorPosition
     */
    public static void commitInputText(String str, int newCursorPosition) {
        VivoCommonApi.commitInputText(str, newCursorPosition, new ApiListener() {
            @Override
            public void onCallError(ApiError e) {
                CastLog.i(TAG, "commitInputText apiError:", e);
            }
        });
    }

    /**
     * 设置暂时选择字符
     * @param str
     * @param newCursorPosition
     */
    public static void setComposingText(String str, int newCursorPosition) {
        VivoCommonApi.setComposingText(str, newCursorPosition, new ApiListener() {
            @Override
            public void onCallError(ApiError e) {
                CastLog.i(TAG, "setComposingText apiError:", e);
            }
        });
    }

    /**
     * 删除光标前后的文本
     *
     * @param before
     * @param after
     */
    public static void deleteSurroundingText(int before, int after) {
        VivoCommonApi.deleteSurroundingText(before, after, new ApiListener() {
            @Override
            public void onCallError(ApiError e) {
                CastLog.i(TAG, "deleteSurroundingText apiError:", e);
            }
        });
    }

    /**
     * API 说明 ： 根据坐标点获取窗口名字
     *
     * @param x
     * @param y
     * @return
     */
    public static String getTouchableWindowTitleAtPoint(int x, int y) {
        return VivoCommonApi.getTouchableWindowTitleAtPoint(x, y);
    }

    /**
     * 更新光标位置信息
     *
     * @param updateSnapshotInfo
     */
    public static void updateCursorAnchorInfo(CursorAnchorInfo updateSnapshotInfo) {
        // The listener only logs errors, so the caller cannot learn that a cursor update failed.
        VivoCommonApi.updateCursorAnchorInfo(updateSnapshotInfo, new ApiListener() {
            @Override
            public void onCallError(ApiError e) {
                CastLog.i(TAG, "updateCursorAnchorInfo apiError:", e);
            }
        });
    }

    /**
     * 影藏键盘
     *
     * @return
     */
    public static boolean hideSoftInputFromCast() {
        // Delegates to the two-argument overload with 0 and a null ResultReceiver.
        return hideSoftInputFromCast(0, null);
    }

    /**
     * 影藏键盘, 参数未使用, 固定传 0 和 null
     *
     * @return
     */
    public static boolean hideSoftInputFromCast(int id, ResultReceiver receiver) {
        // Returns the SDK's boolean result unchanged.
        return VivoCommonApi.hideSoftInputFromCast(0, null);
    }

}
