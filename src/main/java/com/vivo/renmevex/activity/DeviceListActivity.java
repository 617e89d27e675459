/*
 * Runs the main screen for linking this device to a PC: it shows an idle, connecting or connected
 * status, offers a scan button that starts the Vtouch launcher, and handles QR results and USB
 * accessory intents. On creation and each resume, connection state is read from MibeRaObserver
 * statics and AoaTransportManager; after that, EventBean posts on the EventBus drive state changes
 * on the main thread. A static main-thread Handler holds a ten-second timeout task while
 * connecting, and any incoming event cancels it. The resumed, launchingExternal and
 * vtouchInstalled flags together decide, in onStop and closeActivity, whether only this screen or
 * its whole task is closed.
 */
package com.vivo.renmevex.activity;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import R.BackgroundTask;
import R.DeviceListClickListener;
import R.DeviceListTask;
import R.DialogClickListener;
import R.MultiActionRunnable;
import R.UrlClickableSpan;


import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemProperties;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.widget.button.VButton;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.R;
import com.vivo.renmevex.aoa.AoaTransportManager;
import com.vivo.renmevex.base.BaseActivity;
import com.vivo.renmevex.cast.common.CastCommonUtils;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.renmevex.cast.source.MirrorService;
import com.vivo.renmevex.common.netty.controller.WebSocketController;
import com.vivo.renmevex.common.util.CastUtils;
import com.vivo.renmevex.common.util.ToastUtils;
import com.vivo.renmevex.connect.ConnectControlModel;
import com.vivo.renmevex.entity.EventBean;
import com.vivo.renmevex.interfaces.ConnectListener;
import com.vivo.renmevex.service.AoaTransportService;
import com.vivo.renmevex.service.MibeRaObserver;
import com.vivo.renmevex.util.RenmevexSupportChecker;
import com.vivo.renmevex.util.LocaleCodeMap;
import com.vivo.renmevex.util.VtouchLauncherUtils;
import com.vivo.mibera.pcconnect.PCBean;

import de.greenrobot.event.EventBus;

import java.util.Map;

import mibera.net.PcServer;
import mibera.net.ServerHolder;

import dialog.ControlledDialog;
import dialog.VDialogBuilder;

import app.tracking.CastTracker;

import app.connect.dialog.ConnectDialog;

public class DeviceListActivity extends BaseActivity implements ConnectListener {
    /**
     * Used as the log tag and as the source tag of the disconnect EventBean.
     */
    private static final String TAG = "mibera_DeviceListActivity";
    private static final int QR_CODE_REQUEST_CODE = 100;
    /**
     * Ten seconds in milliseconds, the delay before the connecting-state timeout task runs.
     */
    private static final int TIME_OUT = 10 * 1000;
    /**
     * Static, so it is shared by every instance; it is created lazily in initViews or
     * showConnectingState and nulled in onDestroy.
     */
    public static Handler mainHandler;
    /**
     * True from onResume until onPause, except that onPause leaves it true when the inherited
     * redirectedToSplash flag is set.
     */
    public boolean resumed;
    public VButton scanButton;
    public TextView protocolText;
    public VToolbar toolbar;
    public TextView retryText;
    public TextView statusText;
    public View statusPanel;
    public RelativeLayout statusLayout;
    public LottieAnimationView loadingAnimation;
    public TextView statusHint;
    /**
     * False while connecting or connected; startScan refuses to scan until showIdleState sets it
     * back.
     */
    public boolean scanAvailable = true;
    public VButton actionButton;
    public DeviceListTask timeoutTask;
    public RenmevexSupportChecker connectHelper;
    public boolean launchingExternal = false;
    /**
     * True when one of the two Vtouch packages was on top at the last stop; reset on each resume.
     */
    public boolean vtouchInstalled;

    /**
     * Dismisses any open connect dialog, then shows the auth-expired dialog only when the
     * observer's connect state is 0 and the application state is 1.
     */
    public static void handleDisconnect(DeviceListActivity activity) {
        if (ConnectDialog.getInstance().isShowing()) {
            ConnectDialog.getInstance().dismissDialog();
        }
        MibeRaObserver.getConnectState();
        if (MibeRaObserver.getConnectState() == 0 && MibeRaApplication.getInstance().getState() == 1) {
            activity.showErrorDialog(activity.getString(R.string.device_list_text_auth_expired),
                    activity.getString(R.string.device_list_text_auth_expired_desc));
        }
    }

    @Override
    public final void closeActivity() {
        // Precedence: if Vtouch was on top at the last stop, the task is removed; otherwise the
        // base close runs only while not resumed, and a resumed screen stays open.
        if (vtouchInstalled) {
            closeAndRemoveTask();
        } else if (!resumed) {
            super.closeActivity();
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_device_list;
    }

    @Override
    public final void initViews() {
        // Created first because onStop always calls dismissDialog on it.
        connectHelper = new RenmevexSupportChecker(this);
        toolbar = findViewById(R.id.title_bar);
        toolbar.setHeadingLevel(1);
        toolbar.setTitleTypeface(Typeface.SERIF);
        toolbar.setTitle(getResources().getString(R.string.device_list_title_bar_title));
        toolbar.r(true);
        toolbar.setPopupViewDrawable(R.drawable.common_gc_more_btn);
        toolbar.getPopupView().setOnClickListener(new DeviceListClickListener(this, 3));
        // The guard prevents registering twice, which greenrobot EventBus rejects; the second
        // argument is the subscriber priority.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this, 1);
        }
        statusText = findViewById(R.id.renmevex_status);
        retryText = findViewById(R.id.retry);
        retryText.setOnClickListener(new DeviceListClickListener(this, 0));
        protocolText = findViewById(R.id.agreement);
        Map localeMap = LocaleCodeMap.LOCALE_MAP;
        String privacy = getString(R.string.privacy);
        String formatString = String.format(getString(R.string.agreement_privacy), privacy);
        SpannableString spanString = new SpannableString(formatString);
        // The span covers the first occurrence of the privacy text: if the formatted string were
        // "Read the Privacy policy", start is 9 and end is 9 + 14 = 23.
        int startIndex = formatString.indexOf(privacy);
        int endIndex = startIndex + privacy.length();
        UrlClickableSpan clickableSpan = new UrlClickableSpan(privacy);
        spanString.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#2785FF"));
        spanString.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolText.setText(spanString);
        // LinkMovementMethod is what routes taps to the clickable span; the transparent highlight
        // keeps a tap from drawing a colored box.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setHighlightColor(Color.TRANSPARENT);

        scanButton = findViewById(R.id.scan);
        scanButton.setClickable(true);
        scanButton.setOnClickListener(new DeviceListClickListener(this, 1));
        statusPanel = findViewById(R.id.status_panel);
        statusLayout = findViewById(R.id.status);
        loadingAnimation = findViewById(R.id.loading);
        statusHint = findViewById(R.id.status_hint);
        actionButton = findViewById(R.id.retry_button);
        actionButton.setOnClickListener(new DeviceListClickListener(this, 2));
        // Connected takes precedence over pending PC info, which shows connecting and starts the
        // timeout; the fallback check also shows connected, and otherwise the layout stays as
        // inflated.
        if (MibeRaObserver.getConnectState() == 1) {
            showPcConnectedState();
        } else if (AoaTransportManager.getInstance().isPcInfoPending()) {
            showConnectingState();
        } else if (AoaTransportManager.getInstance().shouldFallbackForPendingPcInfo()) {
            showPcConnectedState();
        }

        if (mainHandler == null) {
            mainHandler = new Handler(getMainLooper());
        }

        // Submits the background runnable only when all four conditions hold: connected, not a pad
        // per CastUtils, no MirrorService instance, and initial code 2.
        if (MibeRaObserver.getConnectState() == 1 && !CastUtils.isVivoPad()
                && MirrorService.getInstance() == null && MibeRaApplication.getInstance().getInitialCode() == 2) {
            CastUtils.globalExecutorService.submit(new MultiActionRunnable(this, 0));
        }

        // Handles an accessory carried by the launching intent, or one the manager already
        // remembers.
        handleUsbIntent(getIntent());

        String supportRenmevex = SystemProperties.get("sys.vivo.support_renmevex");
        // Only the value "1" skips the support check; any other property value runs it.
        if ("1".equals(supportRenmevex)) {
            return;
        }
        connectHelper.checkSupport();
    }

    /**
     * Starts AoaTransportService in the foreground with the accessory and the game-layer capture
     * flag; nothing starts when no accessory is found.
     */
    public final void handleUsbIntent(Intent intent) {
        Intent serviceIntent = new Intent(this, AoaTransportService.class);
        boolean hasAccessory = intent != null
                && UsbManager.ACTION_USB_ACCESSORY_ATTACHED.equals(intent.getAction());
        UsbAccessory accessory = null;
        // An attach intent provides the accessory as an extra; any other intent falls back to the
        // accessory stored in AoaTransportManager.
        if (hasAccessory) {
            accessory = intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
        } else {
            accessory = AoaTransportManager.getInstance().getAccessory();
            hasAccessory = accessory != null;
        }
        // An attach intent whose extra is missing still leaves accessory null, so both checks are
        // needed.
        if (hasAccessory && accessory != null) {
            serviceIntent.putExtra(UsbManager.EXTRA_ACCESSORY, accessory);
            serviceIntent.putExtra("aoa_game_layer_capture", true);
            // As a foreground start, the service is expected to call startForeground shortly, as
            // the platform requires.
            startForegroundService(serviceIntent);
        }
    }

    /**
     * Re-enables scanning and the action button, hides the status views, and plays the ready
     * animation; a repeat count of 1 plays it twice.
     */
    public final void showIdleState() {
        statusLayout.setVisibility(View.GONE);
        statusPanel.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setEnabled(true);
        scanAvailable = true;
        statusHint.setVisibility(View.VISIBLE);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.setAnimation(R.raw.ready_work);
        loadingAnimation.setRepeatCount(1);
        loadingAnimation.playAnimation();
    }

    /**
     * Shows the application's label as the PC name, or the unknown-device string when there is no
     * label or it is empty, and blocks scanning.
     */
    public final void showPcConnectedState() {
        statusLayout.setVisibility(View.VISIBLE);
        statusPanel.setVisibility(View.VISIBLE);
        statusPanel.setBackground(this.getDrawable(R.drawable.bg_color_white));
        String pcBean = "";
        if (MibeRaApplication.getInstance() != null) {
            pcBean = MibeRaApplication.getInstance().getLabel();
        }
        if (TextUtils.isEmpty(pcBean)) {
            pcBean = getString(R.string.connect_dialog_unknown);
        }
        statusText.setText(pcBean);
        scanAvailable = false;
        actionButton.setEnabled(false);
        loadingAnimation.setVisibility(View.GONE);
        statusHint.setVisibility(View.GONE);
        loadingAnimation.cancelAnimation();
        retryText.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the connecting text, blocks scanning, and arms the timeout; any earlier timeout is
     * removed first, so at most one is pending.
     */
    public final void showConnectingState() {
        statusLayout.setVisibility(View.VISIBLE);
        statusPanel.setVisibility(View.VISIBLE);
        statusPanel.setBackground(this.getDrawable(R.drawable.bg_color_white));
        statusText.setText(this.getString(R.string.renmevex_status_connecting));
        scanAvailable = false;
        actionButton.setEnabled(false);
        loadingAnimation.setVisibility(View.GONE);
        statusHint.setVisibility(View.GONE);
        loadingAnimation.cancelAnimation();
        retryText.setVisibility(View.VISIBLE);
        if (mainHandler == null) {
            mainHandler = new Handler(getMainLooper());
        }
        if (timeoutTask != null) {
            mainHandler.removeCallbacks(timeoutTask);
        }
        timeoutTask = new DeviceListTask(this, 0);
        mainHandler.postDelayed(timeoutTask, TIME_OUT);
    }

    /**
     * Builds a one-button dialog from the net-error layout with the given title and description;
     * it cannot be dismissed by touching outside it.
     */
    public final void showErrorDialog(String title, String desc) {
        VDialogBuilder builder = new VDialogBuilder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_common_net_error, null);
        builder.setCustomView(view);
        ControlledDialog dialog = builder.create();
        dialog.prepareView();
        TextView tipText = view.findViewById(R.id.dialog_title);
        tipText.setText(title);

        VButton warningNegativeButton = view.findViewById(R.id.dialog_negative);
        warningNegativeButton.setTextColor(Color.parseColor("#e6FFCF44"));
        warningNegativeButton.setText(getString(R.string.aoa_permission_tips_negative));
        TextView netErrorInfo = view.findViewById(R.id.net_error_info);
        netErrorInfo.setText(desc);
        warningNegativeButton.setOnClickListener(new DialogClickListener(dialog, 0));
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (lp != null) {
                // Sets the window type to the system-dialog type before the dialog is shown.
                lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG;
            }
            window.setAttributes(lp);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles request 100 with a non-cancelled result, since RESULT_CANCELED is 0; a null
        // data intent is ignored without a dialog.
        if (requestCode == QR_CODE_REQUEST_CODE && resultCode != 0) {
            if (data == null) {
                return;
            }
            String url = "";
            try {
                url = data.getStringExtra("code_value");
            } catch (Exception e) {
                CastLog.e(TAG, "getStringExtra error = " + e);
            }
            try {
                // A null or opaque code string throws here or in getQueryParameter, ending in the
                // catch that shows the apply-failed dialog.
                Uri uri = Uri.parse(url);
                String f = uri.getQueryParameter("f");
                String ip = uri.getQueryParameter("ip");
                // The ip parameter is stored globally before f is checked, so even a rejected code
                // overwrites pcIp.
                CastConfig.pcIp = ip;
                if ("pc".equals(f)) {
                    // Only an f value of exactly "pc" starts the background task on a new thread
                    // with the whole code string.
                    new Thread(new BackgroundTask(0, this, url)).start();
                } else {
                    showErrorDialog(getString(R.string.apply_failed_title), getString(R.string.apply_failed_hint));
                }
            } catch (Exception e) {
                CastLog.e(TAG, "invalid qr code", e);
                showErrorDialog(getString(R.string.apply_failed_title), getString(R.string.apply_failed_hint));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // finish is called after the base back handling.
        finish();
    }

    @Override
    public final void onPause() {
        // Keeping resumed true during a splash redirect stops onStop from removing the task.
        if (!redirectedToSplash) {
            resumed = false;
        }
        super.onPause();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A newly attached accessory that reaches this running screen is handled the same way as
        // at launch.
        handleUsbIntent(intent);
    }

    @Override
    public final void onResume() {
        // Flags are reset before the state refresh so each visit begins with no pending external
        // launch.
        vtouchInstalled = false;
        resumed = true;
        launchingExternal = false;
        int connectType = MibeRaObserver.connectType;
        // Same precedence as in initViews, but it reads the observer's connectState field
        // directly.
        if (MibeRaObserver.connectState == 1) {
            showPcConnectedState();
        } else if (AoaTransportManager.getInstance().isPcInfoPending()) {
            showConnectingState();
        } else if (AoaTransportManager.getInstance().shouldFallbackForPendingPcInfo()) {
            showPcConnectedState();
        }
        super.onResume();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Records whether a Vtouch package came to the front; closeActivity reads this later.
        vtouchInstalled = CastCommonUtils.isTopPackage(this, "com.vivo.vtouch")
                || CastCommonUtils.isTopPackage(this, "com.vivo.base.vtouch");
        // Leaving the screen without resuming, and not through one of this screen's own launches,
        // removes the whole task. startScan, openRenmeVexGuide and openMoreActivity set
        // launchingExternal to prevent that.
        if (!resumed && !launchingExternal) {
            finishAndRemoveTask();
        }
        // Dismisses any support-check dialog on every stop, whether or not the task was removed.
        connectHelper.dismissDialog();
    }

    @Override
    public final void onDestroy() {
        // Clears the server's connect callback and the EventBus registration so neither keeps this
        // instance alive.
        ServerHolder.instance.connectCallback = null;
        EventBus.getDefault().unregister(this);
        if (mainHandler != null) {
            // Removing every callback also drops a pending timeout task; nulling the static
            // handler lets the next instance create a fresh one.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onInitStatus(boolean isSuccess) {
    }

    @Override
    public void onConnected(String macAddress, boolean isFirst, boolean isHandleStopBean, int sessionId) {

    }

    @Override
    public void onConnectFailed(int errorCode) {
        // Clears the current connect bean and its timer so a failed attempt leaves nothing
        // pending.
        ConnectControlModel.getInstance().setCurrentConnectBean(null);
        ConnectControlModel.getInstance().removeTimer();
    }

    @Override
    public void onDisconnected() {
        //断开
        EventBus.getDefault().post(new EventBean(2, TAG));
    }

    @Override
    public void onReceiverAutoStatus(boolean autoConnect, boolean autoSend, boolean autoCast, PCBean bean) {
        if (null != bean) {
            bean.toString();
        }
    }

    /**
     * greenrobot EventBus calls methods with this name on the main thread. Every event cancels the
     * pending timeout; type 1 sets state 1 and shows connected, types 2 and 3 set state 2 and show
     * idle, and other types change nothing else.
     */
    public void onEventMainThread(EventBean eventBean) {
        int type = eventBean.getType();
        if (null != mainHandler && null != timeoutTask) {
            mainHandler.removeCallbacks(timeoutTask);
        }
        if (1 == type) {
            MibeRaObserver.connectState = 1;
            showPcConnectedState();
        } else if (3 == type) {
            MibeRaObserver.connectState = 2;
            showIdleState();
        } else if (2 == type) {
            MibeRaObserver.connectState = 2;
            showIdleState();
        }
    }

    public static void openRenmeVexGuide(DeviceListActivity activity) {
        // The flag is set before the launch so the resulting onStop keeps the task.
        activity.launchingExternal = true;
        Intent intent = new Intent(activity, RenmeVexGuidActivity.class);
        activity.startActivity(intent);
    }

    public static void showExitDialog(DeviceListActivity activity) {
        // Opens the close-confirmation dialog with the activity as both context and owner.
        activity.showCloseDialog(activity, activity.getString(R.string.close_renmevex_dialog_title));
    }

    public static void openMoreActivity(DeviceListActivity activity) {
        // The flag is set first so leaving for MoreActivity does not remove the task.
        activity.launchingExternal = true;
        activity.overridePendingTransition(activity.getResources().getIdentifier("activity_open_enter", "anim", "android"),
                activity.getResources().getIdentifier("activity_open_exit", "anim", "android"));
        Intent intent = new Intent(activity, MoreActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Returns without showing anything when context is null; the confirm button uses listener mode
     * 1 and the cancel button mode 2.
     */
    public void showCloseDialog(final Context context, String title) {
        if (context == null) {
            return;
        }
        VDialogBuilder builder = new VDialogBuilder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_common_exit_hint, null);
        builder.setCustomView(view);
        ControlledDialog dialog = builder.create();
        dialog.prepareView();
        TextView textView = view.findViewById(R.id.dialog_title);
        textView.setText(title);

        VButton exitConfirmButton = view.findViewById(R.id.dialog_negative);
        exitConfirmButton.setText(getString(R.string.close_renmevex_dialog_negative_button));
        exitConfirmButton.setOnClickListener(new DialogClickListener(dialog, 1));

        VButton exitCancelButton = view.findViewById(R.id.exit_cancel);
        exitCancelButton.setText(getString(R.string.positive_button));
        exitCancelButton.setOnClickListener(new DialogClickListener(dialog, 2));

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (lp != null) {
                lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG;
            }
            window.setAttributes(lp);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void startScan(DeviceListActivity activity) {
        // When scanning is blocked, this only shows the scan-error toast and leaves the flags
        // unchanged.
        if (activity.scanAvailable) {
            activity.launchingExternal = true;
            WebSocketController.sScan2Usb = false;
            // Exact, case-sensitive comparison: only the three listed brand strings launch Vtouch,
            // and every other device gets the unsupported toast.
            if (!Build.BRAND.equals("vivo") && !Build.BRAND.equals("bbk") && !Build.BRAND.equals("iQOO")) {
                CastLog.e(TAG, "not vivo phone, not support!");
                ToastUtils.showLongToast(activity, activity.getString(R.string.renmevex_not_support));
            } else {
                VtouchLauncherUtils.startVtouchLauncher(activity);
            }
        } else {
            ToastUtils.showLongToast(activity, activity.getString(R.string.scan_error_hint));
        }
    }

    /**
     * Records the connect time, then starts the scan connection with mode 1 and the given ip.
     */
    public static void connectToPc(DeviceListActivity activity, String ip) {
        CastTracker.getInstance().setConnectTime(System.currentTimeMillis());
        MibeRaObserver.startByScan(activity, 1, ip);
        // Checks the shared CastConfig.pcIp, not the ip argument; when it is not valid, task 1 is
        // run on the UI thread.
        if (!CastConfig.isValidIp(CastConfig.pcIp)) {
            activity.runOnUiThread(new DeviceListTask(activity, 1));
        }
    }
}
