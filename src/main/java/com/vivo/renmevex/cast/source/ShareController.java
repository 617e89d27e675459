/*
 * Binder stub that receives system share-controller callbacks for the source side and passes two
 * of them on to PCShareManager's handler. A motion event caught while forced brightness is off is
 * posted as message 5, and a new primary clip is posted as message 7 unless clip sync is disabled.
 * Posting moves the work off the binder thread onto the handler's thread. The remaining callbacks
 * log a message, return false, or do nothing.
 */
package com.vivo.renmevex.cast.source;

import android.app.IDragController;
import android.app.IEasyShareController;
import android.content.ClipData;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.inputmethod.CursorAnchorInfo;

import com.vivo.renmevex.cast.common.CastConfig;

import app.cast.SessionHolder;
import appstate.SettingsHolder;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

class ShareController extends IEasyShareController.Stub {
    public final PCShareManager manager;

    public ShareController(PCShareManager manager) {
        this.manager = manager;
    }

    @Override
    public void notifyPwdMode(boolean status) {
        // Only logs, then returns without changing any state.
        SettingsHolder config = CastConfig.settingsHolder;
        CastLog.i("PCShareManager", "notifyPwdMode: use Screen CoreSdk, so return");
    }

    @Override
    public void notifyTaskSecure(boolean protect) {
        SettingsHolder config = CastConfig.settingsHolder;
        CastLog.i("PCShareManager", "notifyTaskSecure: use Screen CoreSdk, so return");
    }

    @Override
    public void notifyForceBrightnessOffStateChanged(boolean enable) {
        SettingsHolder config = CastConfig.settingsHolder;
    }

    @Override
    public void notifyInterceptMotionEventInForceBrightnessOffState(MotionEvent event) {
        PCShareManager shareManager = this.manager;
        // The pending message 5 is removed first so only the newest event is queued; a burst of
        // events leaves just the last one.
        shareManager.handler.removeMessages(5);
        Message message = this.manager.handler.obtainMessage(5, event);
        message.sendToTarget();
    }

    @Override
    public boolean notifyShouldHandleDrop(int shadowW, int shadowH, ClipData clipData, String unionId) {
        // Always returns false, and nothing from the drop is recorded.
        return false;
    }

    @Override
    public void setDragController(IDragController control) {
    }

    @Override
    public void notifyPrimaryClip(ClipData clip) {
        // When clipSyncDisabled is set, clip changes are dropped and never reach the handler.
        if (!SessionHolder.instance.clipSyncDisabled) {
            PCShareManager shareManager = this.manager;
            Handler handler = shareManager.handler;
            // As with message 5, a pending message 7 is replaced, so only the latest clip is
            // processed.
            handler.removeMessages(7);
            Message message = handler.obtainMessage(7, clip);
            message.sendToTarget();
        }
    }

    @Override
    public void notifyDragResult(int orientation, boolean hasListener, String clipFiles) {
    }

    @Override
    public void notifyDragStartedFromPC(int orientation, int fromWhere, ClipData clip) {
    }

    @Override
    public void notifyClientReady(boolean valid) {
    }

    @Override
    public void notifyCursorAnchorInfo(CursorAnchorInfo cursorAnchorInfo) {
    }

    @Override
    public void notifyDropStartedFromPC(int orientation, int fromWhere, ClipData clip, String clipFiles) {
        CastLog.w("PCShareManager", "source side do not care about this and should never get this notification");
    }
}
