/*
 * Forwards remote text input to an input-method-manager binder: commit, compose and delete
 * requests, as well as soft-keyboard hiding, are each invoked reflectively by method name. The
 * Method caches are static, so a lookup made by any instance is reused by every later instance. On
 * the Android T screen-core path, both hide methods first consult GlobalSettings and delegate to
 * VivoCommonApiImpl.hideSoftInputFromCast instead of using reflection. Every failure is logged and
 * swallowed.
 */
package com.vivo.renmevex.castsdk.common.wrappers;

import android.os.IInterface;

import com.vivo.renmevex.castsdk.common.GlobalSettings;

import java.lang.reflect.Method;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

/**
 * 通过反射调用系统 InputMethodManager 的扩展接口
 */
public final class InputMethodManagerEx {
    private static final String TAG = "InputMethodManagerEx";

    private final IInterface manager;

    public InputMethodManagerEx(IInterface manager) {
        this.manager = manager;
    }

    /**
     * Static, so one cached Method serves every instance; it is resolved against the class of
     * whichever manager first calls commitText.
     */
    private static Method commitText;

    public void commitText(String str) {
        CastLog.i(TAG, "commitText:", str);
        try {
            if (commitText == null) {
                commitText = manager.getClass().getMethod("commitText", String.class);
            }
            commitText.invoke(manager, str);
        } catch (Exception e) {
            CastLog.e(TAG, "commitText error", e);
        }
    }

    private static Method deleteSurroundingText;

    public void deleteSurroundingText(int leftLength, int rightLength) {
        // The values are passed to the server's (int, int) method in the order logged:
        // beforeLength first, then afterLength.
        CastLog.i(TAG, "deleteSurroundingText beforeLength:", leftLength, "    afterLength:", rightLength);
        try {
            if (deleteSurroundingText == null) {
                deleteSurroundingText = manager.getClass().getMethod("deleteSurroundingText",
                        Integer.TYPE, Integer.TYPE);
            }
            deleteSurroundingText.invoke(manager, leftLength, rightLength);
        } catch (Exception e) {
            CastLog.e(TAG, "deleteSurroundingText error", e);
        }
    }

    /**
     * hide键盘--cast
     */
    private static Method hideSoftInputFromPCShare;

    public void hideSoftInputFromPCShare() {
        // The config gate runs first, so when hiding is disabled neither the Android T path nor
        // the reflective call runs.
        if (!GlobalSettings.sSourceConfig.isHideSoftInput()) {
            CastLog.d(TAG, "hideSoftInputFromPCShare hideSoftInput is false");
            return;
        }

        if (GlobalSettings.isUseScreenCoreSdkAndroidT()) {
            // The boolean returned by the Android T call is not used here.
            VivoCommonApiImpl.hideSoftInputFromCast();
            return;
        }

        try {
            if (hideSoftInputFromPCShare == null) {
                hideSoftInputFromPCShare = manager.getClass().getMethod("hideSoftInputFromPCShare");
            }
            hideSoftInputFromPCShare.invoke(manager);
            CastLog.d(TAG, "hideSoftInputFromPCShare OK");
        } catch (Exception e) {
            CastLog.e(TAG, "hideSoftInputFromPCShare error", e);
        }
    }

    /**
     * hide键盘--sink
     */
    public void hideSoftInputFromSink() {
        if (GlobalSettings.isUseScreenCoreSdkAndroidT()) {
            VivoCommonApiImpl.hideSoftInputFromCast();
            return;
        }
        try {
            // Shares the static hideSoftInputFromPCShare cache with the method above, so whichever
            // runs first performs the lookup for both. Unlike that method, this path does not
            // check the isHideSoftInput config flag.
            if (hideSoftInputFromPCShare == null) {
                hideSoftInputFromPCShare = manager.getClass().getMethod("hideSoftInputFromPCShare");
            }
            hideSoftInputFromPCShare.invoke(manager);
            CastLog.d(TAG, "hideSoftInputFromSink ok");
        } catch (Exception e) {
            CastLog.e(TAG, "hideSoftInputFromSink error", e);
        }
    }

    private static Method setCommitText;

    public void setCommitText(String str, int newCursorPosition) {
        CastLog.i(TAG, "setCommitText:", str, "     newCursorPosition:", newCursorPosition);
        try {
            if (setCommitText == null) {
                setCommitText = manager.getClass().getMethod("setCommitText", String.class, Integer.TYPE);
            }
            // setCommitText and setComposingText both take (String, int) and are told apart on the
            // server only by method name.
            setCommitText.invoke(manager, str, newCursorPosition);
        } catch (Exception e) {
            CastLog.e(TAG, "setCommitText error", e);
        }
    }

    private static Method setComposingText;

    public void setComposingText(String str, int newCursorPosition) {
        // Only the text is logged, but newCursorPosition is still passed through to the server.
        CastLog.i(TAG, "setComposingText:", str);
        try {
            if (setComposingText == null) {
                setComposingText = manager.getClass().getMethod("setComposingText", String.class, Integer.TYPE);
            }
            setComposingText.invoke(manager, str, newCursorPosition);
        } catch (Exception e) {
            CastLog.e(TAG, "setComposingText error", e);
        }
    }



}
