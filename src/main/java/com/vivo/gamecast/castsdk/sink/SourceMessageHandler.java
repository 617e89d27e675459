/*
 * Handles text messages that the source device sends over the control WebSocket, and the
 * notification messages handled by a private main-thread Handler. onMessage picks a branch by the
 * message's prefix and strips the prefix. Most branches parse the rest as JSON with a shared Gson
 * into PhoneConfigInfo or DeskTopInfo, then pass its fields to the privacy callback, CastSink or
 * the EventBus. The Handler turns RECEIVED_NOTIFICATION messages into calls on the notification
 * callback registered with CastSinkManager. setPrivacyCallback must be called before any message
 * arrives whose branch uses that callback.
 */
package com.vivo.gamecast.castsdk.sink;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.gamecast.castsdk.sdk.common.eventbus.ConfigScreenStatusEvent;
import com.vivo.gamecast.castsdk.sdk.common.gson.DeskTopInfo;
import com.vivo.gamecast.castsdk.sdk.common.gson.PhoneConfigInfo;
import com.vivo.gamecast.castsdk.sdk.common.settings.CastSettingManager;
import com.vivo.gamecast.castsdk.sdk.sink.CastSink;
import com.vivo.gamecast.castsdk.sdk.sink.IReceiveNotificationCallback;
import com.vivo.gamecast.castsdk.sdk.sink.ISinkAppPrivacyCallback;

import de.greenrobot.event.EventBus;

import okio.ByteString;

import logging.CastLogger;

public class SourceMessageHandler {

    public static final String TAG = SourceMessageHandler.class.getSimpleName();
    /**
     * One Gson instance is reused by every branch of onMessage rather than built per message.
     */
    private static final Gson gson = new Gson();
    /**
     * handleMessage acts on this what-code only; any other code falls through to the empty default
     * branch.
     */
    public static final int RECEIVED_NOTIFICATION = 1;
    private static final int RECEIVED_ITEMS = 2;
    private static final int RECEIVED_TEXT = 3;
    /**
     * Public flag with a getter and setter; nothing else in this class reads or changes it.
     */
    public boolean mIsOpenFile = false;

    /**
     * Bound to the main looper, so handleMessage and the callback it invokes run on the UI thread
     * whichever thread sends the message.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
       @Override
       public void handleMessage(Message msg) {
          super.handleMessage(msg);
          switch (msg.what) {
             case RECEIVED_NOTIFICATION:
                IReceiveNotificationCallback iReceiveTrigger =
                   CastSinkManager.get().getReceiveNotificationCallback();
                // A notification callback must be registered with CastSinkManager before a
                // RECEIVED_NOTIFICATION message is handled; otherwise this throws on the main
                // thread.
                if (iReceiveTrigger == null) {
                   throw new NullPointerException("itrigger == null");
                }
                CastLogger.i(TAG, "start doTrigger");
                // msg.obj carries the package name and must be non-null; arg1 and arg2 go to the
                // callback unchanged.
                String packageName=msg.obj.toString();
                // Type 1 is the default; a message from the package named by
                // CastSettingManager.LINK_PACKAGE_NAME is reported as type 5 instead.
                int notificationType=1;
                if(!TextUtils.isEmpty(packageName)&& CastSettingManager.LINK_PACKAGE_NAME.equals(packageName)){
                   notificationType=5;
                }
                iReceiveTrigger.onNotificationReceive(msg.obj.toString(), msg.arg1, msg.arg2,notificationType);
                break;
             default:
                break;
          }
       }
    };

    public boolean isOpenFile() {
        return mIsOpenFile;
    }

    public void setIsOpenFile(boolean isOpenFile) {
        this.mIsOpenFile = isOpenFile;
    }

    public void fileHasBeenOpenedAndOccupied() {
    }

    /**
     * Branches are tried in order and the first matching prefix wins; a message with no known
     * prefix is only logged. Each substring offset equals its prefix length including the colon,
     * e.g. 27 for NAVIGATION_GESTURE_ENABLED:, so the payload is everything after the colon.
     */
    public void onMessage(String event) {
       CastLogger.d(TAG, "SourceMessageHandler WebSocket onMessage: " + event);
       if (event.startsWith("NAVIGATION_GESTURE_ENABLED:")) {
          String configStr = event.substring(27);
          CastLogger.v(TAG, "PhoneConfigInfo ",
             configStr);
          PhoneConfigInfo phoneConfigInfo = gson.fromJson(configStr, PhoneConfigInfo.class);
          mPrivacyCallback.onPhoneConfigInfo(phoneConfigInfo);
       } else if (event.startsWith("PHONE_TO_PC_UPLOAD_IS_LAUNCHER:")) {
          String isLauncherStr = event.substring(31);
          PhoneConfigInfo phoneConfigInfo =
             gson.fromJson(isLauncherStr, PhoneConfigInfo.class);
          mPrivacyCallback.onPhoneIsLauncher(phoneConfigInfo.isLauncher(),
             phoneConfigInfo.getPackageName());
       } else if (event.startsWith("PHONE_TO_PC_IS_LOOK:")) {
          String isLookStr = event.substring(20);
          PhoneConfigInfo phoneConfigInfo =
             gson.fromJson(isLookStr, PhoneConfigInfo.class);
          mPrivacyCallback.onPhoneIsLock(phoneConfigInfo.isLock());
       } else if (event.startsWith("PHONE_TO_PAD_EXIT_BACKGROUND_SCREEN:")) {
          CastLogger.d(TAG, "  EXIT_BACKGROUND_SCREEN  ");
          mPrivacyCallback.onExitBackgroundScreen();
       } else if (event.startsWith("PHONE_TO_PAD_EXIT_LOADING:")) {
          CastLogger.d(TAG, "  PHONE_TO_PAD_EXIT_LOADING  ");
          mPrivacyCallback.onExitLoading();
       } else if (event.startsWith("NOTIFY_PC_SHOW_FORCE_BRIGHTNESS_OFF_DIALOG:")) {
          // This prefix is only logged; no callback is invoked.
          CastLogger.d(TAG, "Received NOTIFY_PC_SHOW_FORCE_BRIGHTNESS_OFF_DIALOG");
       } else if (event.startsWith("PHONE_TO_PAD_UNREAD_COUNT:")) {
          String unReadCountStr = event.substring(26);
          CastLogger.d(TAG, "  PHONE_TO_PAD_UNREAD_COUNT  " + unReadCountStr);
          DeskTopInfo deskTopInfo = gson.fromJson(unReadCountStr, DeskTopInfo.class);
          // The unread count parsed from the JSON payload is stored on the CastSink singleton.
          CastSink.getInstance().setUnReadCount(deskTopInfo.getUnReadCount());
       }  else if (event.startsWith("CONFIG_SCREEN_STATUS:")) {
          // The raw text after the 21-character prefix is posted to EventBus subscribers as-is,
          // without JSON parsing.
          EventBus.getDefault().post(new ConfigScreenStatusEvent(event.substring(21)));
       }
    }


    /**
     * Receives the parsed phone state from onMessage; it stays null until setPrivacyCallback is
     * called.
     */
    private ISinkAppPrivacyCallback mPrivacyCallback;

    public void setPrivacyCallback(ISinkAppPrivacyCallback privacyCallback) {
        this.mPrivacyCallback = privacyCallback;
    }


    public void onMessage(ByteString bytes) {

    }



}
