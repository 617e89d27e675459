/*
 * Decides whether a call that needs a minimum SDK API version and Android SDK level may run.
 * Failures are reported to an optional listener, and in debug mode the check can also throw.
 * Results are kept in a static concurrent map keyed by the two minimums, so a later check with the
 * same pair skips the version lookups. In debug mode VivoDebugApi supplies both current versions
 * in place of Build.VERSION.SDK_INT and the cast manager's SDK version. Callers can test the
 * returned code with isSupport or use the boolean overload.
 */
package com.vivo.sdk.vivocastsdk.utils;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.car.annotations.AndroidVersion;
import com.vivo.car.annotations.ApiVersion;
import com.vivo.sdk.vivocastsdk.api.ApiFactory;
import com.vivo.sdk.vivocastsdk.api.VivoDebugApi;
import com.vivo.sdk.vivocastsdk.bean.ApiError;
import com.vivo.sdk.vivocastsdk.listener.ApiListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CheckUtil {

    private static final String TAG = "CheckUtil";
    private static final int RESULT_OK = 0;
    private static final int RESULT_ERROR_API_VERSION = 1;
    private static final int RESULT_ERROR_ANDROID_VERSION = 2;
    private static final int RESULT_UNKNOW = 3;

    private static final String ERROR_API_VERSION = "call %s() error :The current api_version:%s is less than the min supported api_version:%s";
    private static final String ERROR_ANDROID_VERSION = "call %s() error :The current android_SDK_version:%s is less than the min supported android_SDK_version:%s";

    /**
     * Maps "<minApi>and<minAndroid>" to one of the RESULT_ codes. The method name is not part of
     * the key, so different methods with equal minimums share one entry.
     */
    private static final Map<String, Integer> methodMap = new ConcurrentHashMap<>();

    public static final int checkVersion(int minApiVersion, int minAndroidSDKVersion, String methodId, ApiListener... listenerArray) {
        CastLog.d(TAG, methodId + " start checkVersion ");

        // For example, minApiVersion 3 and minAndroidSDKVersion 29 give the key "3and29".
        final String id = minApiVersion + "and" + minAndroidSDKVersion;
        // A cached result returns early, without throwing. A cached failure still notifies the
        // first listener.
        if(isSuppord(id) != RESULT_UNKNOW) {
            int result = isSuppord(id);
            CastLog.r(TAG, " return cache result:" + result);
            if (result != RESULT_OK && listenerArray != null && listenerArray.length > 0 && listenerArray[0] != null) {
                listenerArray[0].onCallError(new ApiError(result, "call " + methodId + "() error :cached result:" + result));
            }
            return result;
        }

        int curAndroidSDKVersion = Build.VERSION.SDK_INT;
        int curApiVersion = ApiFactory.getCastManager().getSDKVersion();
        boolean isDebug = VivoDebugApi.isIsDeBug();
        boolean throwException = VivoDebugApi.isThrowException();

        if (isDebug) {
            curAndroidSDKVersion = VivoDebugApi.getAndroidVersion();
            curApiVersion = VivoDebugApi.getApiVersion();
        }

        CastLog.r(TAG, methodId + " check curApiV = " + curApiVersion + ",targetApiV = " + minApiVersion +
                ",curAndroidV =" + curAndroidSDKVersion + ",targetAndroidV =" + minAndroidSDKVersion);
        CastLog.d(TAG, "isDebug = " + isDebug + ",throwException = " + throwException);

        // The Android level is tested first, so when both versions are too low the result is
        // RESULT_ERROR_ANDROID_VERSION (2). For example, current 28 against minimum 29 returns 2
        // without looking at the API version.
        if (curAndroidSDKVersion < minAndroidSDKVersion) {
            String errorInfo = String.format(ERROR_ANDROID_VERSION, methodId, curAndroidSDKVersion, minAndroidSDKVersion);
            CastLog.e(TAG, errorInfo);
            if(listenerArray != null && listenerArray.length > 0 && listenerArray[0] != null) {
                CastLog.r(TAG,"return by listener");
                // Error code 2 equals RESULT_ERROR_ANDROID_VERSION, and only the first listener is
                // told.
                listenerArray[0].onCallError(new ApiError(2, errorInfo));
            }

            // The throw comes before cacheResult, so this failure is not cached and every later
            // call repeats the check and throws again.
            if (isDebug && throwException) {
                throw new RuntimeException(errorInfo);
            }

            cacheResult(id, RESULT_ERROR_ANDROID_VERSION);

            CastLog.r(TAG, methodId + " need call on android version:" + minAndroidSDKVersion);
            return RESULT_ERROR_ANDROID_VERSION;
        } else {
            // Reached only when the Android level is high enough. Equal versions pass because the
            // test is strictly less-than.
            if (curApiVersion < minApiVersion) {
                String errorInfo = String.format(ERROR_API_VERSION, methodId, curApiVersion, minApiVersion);
                CastLog.e(TAG, errorInfo);
                if (listenerArray != null && listenerArray.length > 0) {
                    ApiListener listener = listenerArray[0];
                    if (listener != null) {
                        listener.onCallError(new ApiError(1, errorInfo));
                        CastLog.r(TAG, "checkVersion return by listener");
                    }
                }
                if (isDebug && throwException) {
                    throw new RuntimeException(errorInfo);
                }
                cacheResult(id, RESULT_ERROR_API_VERSION);
                CastLog.r(TAG, methodId + " need call on api version:" + minApiVersion);
                return RESULT_ERROR_API_VERSION;
            } else {
                // The outcome is cached for this id, so later checks with the same minimums return
                // it early.
                cacheResult(id, RESULT_OK);
                CastLog.r(TAG, methodId + " is OK");
                return RESULT_OK;
            }
        }
    }

    public static final boolean checkVersion(ApiVersion apiVersion, AndroidVersion androidVersion) {
        // The null listener array is covered by the null checks in the other overload; this
        // returns true only for RESULT_OK.
        return checkVersion(apiVersion.getApiVersion(), androidVersion.getSdkInt(), null) == RESULT_OK;
    }

    private static void cacheResult(String id, int result) {
        if(!TextUtils.isEmpty(id)) {
            // The first result stored for an id is kept, and later results for the same id are
            // ignored.
            if(!methodMap.containsKey(id)) {
                methodMap.put(id, result);
            }
        }
        try {
            // Logs the whole map as JSON on every call; a serialisation failure is only logged.
            CastLog.r(TAG, "cache version " + new Gson().toJson(methodMap));
        }catch (Exception e) {
            CastLog.e(TAG, "cache version error", e);
        }
    }

    private static int isSuppord(String id) {
        // RESULT_UNKNOW (3) means no entry, which makes checkVersion skip its cached-result return
        // and run the full check.
        return methodMap.containsKey(id) ? methodMap.get(id) : RESULT_UNKNOW;
    }

    public static boolean isSupport(int result) {
        return result == RESULT_OK;
    }
}
