/*
 * Runnable whose integer type selects one of three actions when run. Type 0 asks the encoder's
 * hybrid controller for a key frame and logs any failure. Type 1 does nothing. Any other type
 * builds and shows a modal two-button dialog held in the shared EventSubscriber. That subscriber
 * is also registered on the default EventBus, so it can receive events while the dialog is up.
 */
package com.vivo.renmevex.cast.common;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.renmevex.cast.source.encode.EncodeConfig;

import com.vivo.renmevex.MibeRaApplication;

import de.greenrobot.event.EventBus;

import app.connect.dialog.DialogButtonListener;
import app.connect.dialog.DialogDismissListener;
import app.connect.dialog.EventSubscriber;
import app.compat.util.DeviceCompatUtils;
import dialog.AlertDialogParams;
import dialog.ControlledDialog;
import dialog.VDialogBuilder;
import alert.AlertBuilder;

public final class FileTypeRegistry implements Runnable {
    public final int type;

    public FileTypeRegistry(int type) {
        this.type = type;
    }

    private final void doNothing() {

    }

    @Override
    public String toString() {
        // Only the no-op type 1 gets a readable name. Every other type keeps the default Object
        // text.
        switch (this.type) {
            case 1:
                return "EmptyRunnable";
            default:
                return super.toString();
        }
    }

    @Override
    public void run() {
        switch (this.type) {
            case 0:
                try {
                    EncodeConfig.config.hybridController.requestKeyFrame();
                } catch (Exception e) {
                    CastLog.e("VideoUtil", "requireKeyFrame error", e);
                }
                return;
            case 1:
                break;
            default:
                {
                    // The subscriber is created lazily on first use and reused after that, so
                    // every dialog run shares one holder.
                    if (EventSubscriber.instance == null) {
                        EventSubscriber.instance = new EventSubscriber();
                    }

                    EventSubscriber dialog = EventSubscriber.instance;
                    Context conte = MibeRaApplication.instance;
                    Dialog currentDialog = dialog.dialog;
                    // Any dialog already showing is dismissed first, so at most one of these
                    // dialogs is on screen at a time.
                    if (currentDialog != null && currentDialog.isShowing()) {
                        dialog.dialog.dismiss();
                        dialog.dialog = null;
                    }

                    VDialogBuilder builder = new VDialogBuilder(conte);
                    builder.setTitle(2131624157);
                    builder.flags |= 0x10;
                    AlertBuilder alertBuilder = builder.builder;
                    AlertDialogParams params = (AlertDialogParams) alertBuilder.params;
                    params.message = params.context.getText(2131624137);
                    builder.builder = alertBuilder;
                    ((AlertDialogParams) alertBuilder.params).cancelable = false;
                    builder.builder = alertBuilder;
                    builder.setPositiveButton(conte.getString(2131624136), new DialogButtonListener(0));
                    builder.setNegativeButton(conte.getString(2131624100), new DialogButtonListener(1));
                    ControlledDialog controlledDialog = builder.create();

                    dialog.dialog = controlledDialog;
                    // autoDismiss is turned off on the dialog before its window type is changed.
                    // The window type is set before show() so that it applies when the dialog
                    // first appears.
                    controlledDialog.autoDismiss = false;
                    Window window = controlledDialog.getWindow();
                    if (window != null) {
                        WindowManager.LayoutParams layoutParams = window.getAttributes();
                        if (layoutParams != null) {
                            layoutParams.type = 2038;
                        }

                        window.setAttributes(layoutParams);
                    }

                    dialog.dialog.setOnDismissListener(new DialogDismissListener());
                    // The check stops the same subscriber from being registered on the EventBus
                    // twice when the dialog is shown again.
                    if (!EventBus.getDefault().isRegistered(dialog)) {
                        EventBus.getDefault().register(dialog);
                    }

                    // After showing, night mode is set to 0 on the message view through
                    // DeviceCompatUtils.
                    if (!dialog.dialog.isShowing()) {
                        dialog.dialog.show();
                        ControlledDialog shownDialog = dialog.dialog;
                        if (shownDialog instanceof ControlledDialog) {
                            DeviceCompatUtils.setViewNightMode(shownDialog.controller.messageView, 0);
                        }
                    }
                    break;
                }
        }
    }

}
