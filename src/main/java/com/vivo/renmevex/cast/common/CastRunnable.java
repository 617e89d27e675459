/*
 * Runnable whose action is picked by mode. Mode 0 asks the current encoder for a key frame. The
 * default mode replaces any dialog held by the DialogManager singleton with a new, non-cancelable,
 * two-button dialog built on the application context. That dialog is shown as an application
 * overlay after the manager is registered on the default EventBus. toString reports mode 1 as
 * EmptyRunnable.
 */
package com.vivo.renmevex.cast.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import castdialog.DialogButtonListener;
import castdialog.DialogDismissListener;
import castdialog.DialogManager;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.cast.source.encode.EncodeConfig;

import de.greenrobot.event.EventBus;

import alert.AlertBuilder;
import dialog.AlertDialogParams;
import dialog.ControlledDialog;
import dialog.VDialogBuilder;
import helpers.Logger;
import com.vivo.sdk.vivocastsdk.utils.CastLog;

// 按 mode 执行：0 请求关键帧，1 空操作，其余显示提示弹窗
public final class CastRunnable implements Runnable {
    public final int mode;

    public CastRunnable(int mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        switch (mode) {
            case 1:
                return "EmptyRunnable";
            default:
                return super.toString();
        }
    }

    private void skipAction() {
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                try {
                    // Any exception is caught and logged, including a null config or encoder, so
                    // the thread running this task isn't disrupted.
                    EncodeConfig.config.encoder.requestKeyFrame();
                } catch (Exception e) {
                    CastLog.e("VideoUtil", "requireKeyFrame error", e);
                }
                break;
            case 1:
                skipAction();
                break;
            default:
                // The shared DialogManager is created lazily on first use.
                if (DialogManager.instance == null) {
                    DialogManager.instance = new DialogManager();
                }
                DialogManager manager = DialogManager.instance;
                Context context = MibeRaApplication.instance;
                Dialog current = manager.dialog;
                // A dialog that is still showing is dismissed and dropped, so only one prompt is
                // on screen at a time.
                if (current != null && current.isShowing()) {
                    manager.dialog.dismiss();
                    manager.dialog = null;
                }
                VDialogBuilder dialogBuilder = new VDialogBuilder(context);
                // Title, message and both button labels are this app's resource ids.
                int titleResId = 2131624157;
                dialogBuilder.setTitle(titleResId);
                dialogBuilder.flags |= 0x10;
                AlertBuilder wrapper = dialogBuilder.builder;
                AlertDialogParams dialogParams = (AlertDialogParams) wrapper.params;
                int messageResId = 2131624137;
                dialogParams.message = dialogParams.context.getText(messageResId);
                dialogBuilder.builder = wrapper;
                ((AlertDialogParams) wrapper.params).cancelable = false;
                dialogBuilder.builder = wrapper;

                String okButtonStr = context.getString(2131624136);
                DialogButtonListener listener = new DialogButtonListener(0);
                dialogBuilder.setPositiveButton(okButtonStr, listener);
                String cancelButtonStr = context.getString(2131624100);

                DialogButtonListener cancelListener = new DialogButtonListener(1);
                dialogBuilder.setNegativeButton(cancelButtonStr, cancelListener);

                ControlledDialog createdDialog = dialogBuilder.create();

                manager.dialog = createdDialog;
                createdDialog.autoDismiss = false;

                Window win = createdDialog.getWindow();
                if (win != null) {
                    WindowManager.LayoutParams params = win.getAttributes();

                    if (params != null){
                        // WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        int overlayType = 2038;
                        // An overlay window type lets a dialog built on the application context,
                        // which has no activity window, appear over other apps.
                        params.type = overlayType;
                    }

                    win.setAttributes(params);
                }

                DialogDismissListener dismissListener = new DialogDismissListener();
                ControlledDialog currentDialog = manager.dialog;
                currentDialog.setOnDismissListener(dismissListener);

                // Checking first matters because the default EventBus refuses a second
                // registration of the same subscriber.
                boolean registered =
                        EventBus.getDefault()
                                .isRegistered(manager);
                if (registered != true) {
                    EventBus.getDefault()
                            .register(manager);
                }

                // A freshly created dialog is not yet showing, so this path shows it and then
                // styles its alert view.
                boolean showing = manager.dialog.isShowing();
                if (showing != true) {
                    manager.dialog.show();
                    ControlledDialog shownDialog = manager.dialog;
                    if ((shownDialog instanceof ControlledDialog)) {
                        Logger.applyDialogStyle(shownDialog.alert.view, 0);
                    }
                }
                break;
        }
    }
}
