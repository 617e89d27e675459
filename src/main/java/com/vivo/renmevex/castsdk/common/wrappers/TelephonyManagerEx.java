/*
 * Answers or ends the current phone call by reflectively invoking answerRingingCall or endCall on
 * a telephony binder. A null manager makes both methods return silently. Otherwise each method
 * caches its Method on first use, and a lookup or invocation failure is only logged.
 */
package com.vivo.renmevex.castsdk.common.wrappers;

import android.os.IInterface;

import java.lang.reflect.Method;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

/**
 * 通过反射调用系统 Telephony 的接口
 */
public final class TelephonyManagerEx {
    private static final String TAG = "TelephonyManagerEx";

    private final IInterface manager;

    public TelephonyManagerEx(IInterface manager) {
        this.manager = manager;
    }

    private Method answerRingingCall;

    public void answerRingingCall() {
        // The constructor accepts null, so this is the only guard. Returning here avoids the error
        // log that a NullPointerException from getClass would otherwise produce in the catch
        // below.
        if (manager == null) {
            return;
        }

        try {
            if (answerRingingCall == null) {
                answerRingingCall = manager.getClass().getMethod("answerRingingCall");
            }
            answerRingingCall.invoke(manager);
        } catch (Exception e) {
            CastLog.e(TAG, "answerRingingCall error", e);
        }
    }

    private Method endCall;

    public void endCall() {
        // Same null guard as answerRingingCall, with the same effect.
        if (manager == null) {
            return;
        }

        try {
            if (endCall == null) {
                endCall = manager.getClass().getMethod("endCall");
            }
            endCall.invoke(manager);
        } catch (Exception e) {
            CastLog.e(TAG, "endCall error", e);
        }
    }


}
