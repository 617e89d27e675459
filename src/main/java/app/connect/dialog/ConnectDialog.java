/*
 * Builds and drives one overlay dialog that shows a device connection's progress, kept in a lazily
 * created instance whose fields hold the views, callbacks, timer and registrations.
 * showConnectDialog must run first: it clears any earlier dialog and timer, registers for
 * EventBus, inflates and binds the layout, wires the buttons and may start a connection.
 * showDialog then fills in the texts and makes the dialog visible. EventBus events on the main
 * thread switch it to one of two animations and arm a delayed runnable on the main-looper handler.
 * dismissDialog releases the timer, receiver and callbacks, nulling each field after release so a
 * repeated call skips what is already gone.
 */
package app.connect.dialog;

import R.MultiActionRunnable;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.widget.button.VButton;
import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.R;
import com.vivo.renmevex.common.util.CastUtils;
import com.vivo.renmevex.common.util.VivoNightModeUtils;
import com.vivo.renmevex.connect.ConnectModel;
import com.vivo.renmevex.entity.EventBean;
import com.vivo.renmevex.receiver.UsbWorkBroadCast;
import com.vivo.renmevex.service.MibeRaObserver;
import com.vivo.renmevex.util.DeviceInfo2;
import com.vivo.renmevex.util.FontWeightUtils;

import app.compat.util.DeviceMode;

import de.greenrobot.event.EventBus;

import dialog.ControlledDialog;
import dialog.DialogUtils;
import dialog.VDialogBuilder;

public final class ConnectDialog {

    /**
     * Created by getInstance, which also makes the handler; an instance made with new has a null
     * handler, so it never arms a timeout.
     */
    public static ConnectDialog instance;
    /**
     * Static and set on every showConnectDialog call; showDialog reads it to choose subtitle
     * handling and whether to enter the waiting state. Stays -1 until the first call.
     */
    public static int connectType = -1;

    // Callbacks for connect/cancel actions
    public StatusCallback connectCallback;
    /**
     * Called by the secondary button before dismissal, as connectCallback is by the primary
     * button; either may be null, and then the click only changes or closes the dialog.
     */
    public StatusCallback cancelCallback;

    // Auto link flag
    public boolean autoLink;

    // The actual dialog
    public ControlledDialog dialog;

    // UI references
    public TextView subtitle;
    public TextView titleText;
    public TextView nameText;
    public TextView rightLabel;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public ImageView statusImage;
    public LottieAnimationView statusAnimation;
    public ScrollView scrollView;
    public RelativeLayout actionLayout;
    public LinearLayout nameContainer;
    public LinearLayout rightContainer;
    public LinearLayout subtitleContainer;
    public TextView footerText;
    public VButton primaryButton;
    /**
     * The layout's single button: it starts as cancel-and-dismiss (mode 1) and is switched to
     * plain dismiss (mode 0) by the first handled event.
     */
    public VButton retryButton;
    public VButton secondaryButton;

    // Content resolver for night mode checks
    public ContentResolver contentResolver;

    // Handler and pending delayed runnable
    public Handler handler;
    /**
     * Removed from the handler and nulled by dismissDialog, showConnectDialog and every event
     * other than type 48.
     */
    public Runnable pendingTimeout;

    // USB receiver
    public UsbWorkBroadCast usbReceiver;
    // Component callbacks registered for the current root view
    private NightModeCallbacks nightModeCallbacks;
    // Display metrics for layout adjustments
    public DisplayMetrics displayMetrics;
    // Text shown as subtitle and device name
    public String message;

    /** Singleton accessor */
    public static ConnectDialog getInstance() {
        if (instance == null) {
            instance = new ConnectDialog();
            instance.autoLink = false;
            // Bound to the main looper, so delayed runnables run on the UI thread whatever thread
            // called getInstance.
            instance.handler = new Handler(Looper.getMainLooper());
        }
        return instance;
    }

    /** Dismiss the current dialog and clean up */
    public final void dismissDialog() {
        Dialog d = dialog;
        // EventBus registration and the dialog reference are released only when the dialog is
        // showing; a built dialog that was never shown stays referenced.
        if (d != null && d.isShowing()) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            d.dismiss();
            dialog = null;
        }

        // The timeout is removed even when no dialog is showing, so a queued runnable cannot run
        // after this call.
        Runnable timeout = pendingTimeout;
        if (timeout != null) {
            handler.removeCallbacks(timeout);
            pendingTimeout = null;
        }

        UsbWorkBroadCast receiver = usbReceiver;
        if (receiver != null) {
            MibeRaApplication.instance.unregisterReceiver(receiver);
            usbReceiver = null;
        }

        // Each registration is released once because its field is nulled right after, and the step
        // is skipped when nothing is registered.
        if (nightModeCallbacks != null) {
            MibeRaApplication.instance.unregisterComponentCallbacks(nightModeCallbacks);
            nightModeCallbacks = null;
        }
    }

    /** Switch UI to the connected state, which closes after 2000 ms */
    public final void showWaitingState() {
        // Needs the views bound by showConnectDialog; before that titleText is null.
        titleText.setText(2131624105);
        // State 1 lets showDialog open straight into this state when a dialog is shown.
        MibeRaObserver.connectState = 1;
        MibeRaApplication.instance.cancelPendingTask();

        statusAnimation.setAnimation(2131558402);
        statusAnimation.setRepeatCount(0);
        statusAnimation.playAnimation();
        statusAnimation.setVisibility(View.VISIBLE);

        // INVISIBLE rather than GONE keeps the image's space, so the layout does not shift while
        // the animation plays.
        statusImage.setVisibility(View.INVISIBLE);

        VivoNightModeUtils.setNightMode(statusImage, 0);
        VivoNightModeUtils.setImageResource(statusImage.getContext().getContentResolver(), statusImage,
                2131165386, 2131165386);

        Handler h = handler;
        if (h != null) {
            // The runnable gets this dialog and code 18 and runs on the main looper 2000 ms later,
            // unless dismissDialog, showConnectDialog or a new event removes it first.
            pendingTimeout = new MultiActionRunnable(this, 18);
            h.postDelayed(pendingTimeout, 2000L);
        }
    }

    /** Switch UI to the connecting state, with the single cancel button */
    public final void showFailedState() {
        titleText.setText(2131624112);
        // With state 0, showDialog does not switch to the waiting state.
        MibeRaObserver.connectState = 0;

        // The single button stays as the only visible button and keeps its current listener, mode
        // 1 on a freshly built dialog.
        primaryButton.setVisibility(View.GONE);
        secondaryButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
        subtitle.setVisibility(View.GONE);
        actionLayout.setVisibility(View.VISIBLE);
        statusImage.setVisibility(View.INVISIBLE);
    }

    /** Build the connection dialog for the given type */
    public final void showConnectDialog(int type, String deviceId) {
        connectType = type;
        Dialog existing = dialog;
        // A showing dialog is closed directly, not through dismissDialog, so the EventBus
        // registration, USB receiver and configuration callbacks carry over and are reused or
        // replaced below.
        if (existing != null && existing.isShowing()) {
            existing.dismiss();
            dialog = null;
        }

        Runnable pending = pendingTimeout;
        if (pending != null) {
            handler.removeCallbacks(pending);
            pendingTimeout = null;
        }

        // greenrobot EventBus throws when a subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        contentResolver = MibeRaApplication.instance.getContentResolver();
        // Inflated from the application context with no parent; the view is handed to
        // VDialogBuilder below.
        View root = LayoutInflater.from(MibeRaApplication.instance).inflate(2131427380, null);

        // These metrics feed isPortrait and updateLayoutHeight here and on later configuration
        // changes; they are read only here.
        displayMetrics = root.getResources().getDisplayMetrics();

        // Bind UI components
        subtitle = root.findViewById(R.id.tv_subtitle);
        titleText = root.findViewById(R.id.text_big_title);
        TextView statusText = root.findViewById(R.id.text_little_title);
        scrollView = root.findViewById(R.id.scrollView);
        actionLayout = root.findViewById(R.id.status_layout);
        statusImage = root.findViewById(R.id.status_image);
        statusAnimation = root.findViewById(R.id.av_loading);
        retryButton = root.findViewById(R.id.single_btn);
        nameText = root.findViewById(R.id.name);
        leftIcon = root.findViewById(R.id.icon_first);
        rightIcon = root.findViewById(R.id.icon_end);
        rightLabel = root.findViewById(R.id.tv_end);
        nameContainer = root.findViewById(R.id.ll_first);
        rightContainer = root.findViewById(R.id.ll_end);
        footerText = root.findViewById(R.id.single_btn_bottom_tips_text);
        subtitleContainer = root.findViewById(R.id.sub_tips_tv);

        // Night mode icons
        VivoNightModeUtils.setNightMode(rightIcon, 0);
        VivoNightModeUtils.setNightMode(leftIcon, 0);

        // Single button cancels the connection and dismisses (mode 1)
        retryButton.setOnClickListener(new ConnectButtonListener(this, 1));

        DeviceInfo2.getDeviceModel();
        isPortrait();

        FontWeightUtils.setFontWeight(titleText, 75);
        FontWeightUtils.setFontWeight(subtitle, 55);
        FontWeightUtils.setFontWeight(footerText, 55);

        primaryButton = root.findViewById(R.id.vbtn_primary);
        // The primary button reports to connectCallback and shows the one-button state; the
        // secondary button's mode 3 falls to the default case, which reports to cancelCallback and
        // dismisses.
        primaryButton.setOnClickListener(new ConnectButtonListener(this, 2));

        secondaryButton = root.findViewById(R.id.vbtn_secondary);
        secondaryButton.setOnClickListener(new ConnectButtonListener(this, 3));

        // Edits the layout params of scrollView, titleText and both buttons, so it must run after
        // they are bound.
        updateLayoutHeight();

        VDialogBuilder builder = new VDialogBuilder(MibeRaApplication.instance);
        builder.setCustomView(root);
        ControlledDialog dlg = builder.create();
        dialog = dlg;
        dlg.optionEnabled = false;

        Window window = dlg.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (lp != null) {
                // An application-overlay window lets a dialog built on the application context
                // appear outside any activity; Android requires the draw-over-other-apps
                // permission for this type.
                lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
            window.setAttributes(lp);
        }

        DeviceInfo2.getDeviceModel();
        // Each call replaces the callback with one for its own root view.
        if (nightModeCallbacks != null) {
            MibeRaApplication.instance.unregisterComponentCallbacks(nightModeCallbacks);
        }
        // The callback keeps this root view so it can look up views in this layout on
        // configuration changes.
        nightModeCallbacks = new NightModeCallbacks(this, root);
        MibeRaApplication.instance.registerComponentCallbacks(nightModeCallbacks);

        DialogUtils.compatEnabled = true;
        // Back presses and outside touches do not close the dialog.
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);

        // Types 1 and 4 show the one-button state and start connecting to deviceId; type 0 shows
        // the same state and listens for USB state broadcasts; any other type keeps the layout's
        // buttons as they are.
        if (1 != type && 4 != type) {
            if (type == 0) {
                showFailedState();

                IntentFilter filter = new IntentFilter();
                filter.addAction("android.hardware.usb.action.USB_STATE");

                // Registered only when no receiver is held, so repeated type-0 calls do not stack
                // receivers; RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps.
                if (usbReceiver == null) {
                    usbReceiver = new UsbWorkBroadCast();
                    MibeRaApplication.instance.registerReceiver(usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                }
            }
        } else {
            showFailedState();
            // Connecting starts while the dialog is built but not yet visible; showDialog still
            // has to be called.
            ConnectModel.getInstance().startConnect(deviceId);
        }
    }

    /** Returns true if the screen is in portrait orientation */
    public final boolean isPortrait() {
        DisplayMetrics metrics = displayMetrics;
        // Without metrics it reports portrait; a square screen, e.g. 1080 by 1080, counts as
        // landscape because the test is strict.
        return metrics == null || metrics.heightPixels > metrics.widthPixels;
    }

    /** Returns true if the dialog is currently visible */
    public final boolean isShowing() {
        Dialog dlg = dialog;
        return dlg != null && dlg.isShowing();
    }

    /** Sets the scroll view height and margins for the screen type and orientation */
    public final void updateLayoutHeight() {
        // DeviceMode type 2 takes the tablet path. Every branch sets the scroll view to wrap its
        // content (-2 is WRAP_CONTENT), so the branches differ only in which margin set follows.
        boolean isTablet = DeviceMode.deviceType == 2;
        if (isTablet) {
            DisplayMetrics metrics = displayMetrics;
            // With no cached metrics isPortrait reports true, and portrait margins follow.
            if (metrics == null) {
                isPortrait();
                DeviceInfo2.getDeviceModel();
                if (isPortrait() && "PD2178".equals(DeviceInfo2.getDeviceModel())) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                    lp.height = -2;
                    scrollView.setLayoutParams(lp);
                } else {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                    lp.height = -2;
                    scrollView.setLayoutParams(lp);
                }
                applyPortraitMargins();
                return;
            }
            int height = metrics.heightPixels;
            int width = metrics.widthPixels;
            // Beyond a 2:1 ratio either way, e.g. 800 by 1700 where 1700 exceeds 1600, the margins
            // follow orientation; at 2:1 or less, tablets get portrait margins even in landscape.
            if (height > width * 2 || width > height * 2) {
                if (isPortrait()) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                    lp.height = -2;
                    scrollView.setLayoutParams(lp);
                    applyPortraitMargins();
                } else {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                    lp.height = -2;
                    scrollView.setLayoutParams(lp);
                    applyLandscapeMargins();
                }
            } else {
                isPortrait();
                DeviceInfo2.getDeviceModel();
                if (isPortrait() && "PD2178".equals(DeviceInfo2.getDeviceModel())) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                    lp.height = -2;
                    scrollView.setLayoutParams(lp);
                } else {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                    lp.height = -2;
                    scrollView.setLayoutParams(lp);
                }
                applyPortraitMargins();
            }
        } else {
            // Other devices choose margins by orientation alone.
            if (!isPortrait()) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                lp.height = -2;
                scrollView.setLayoutParams(lp);
                applyLandscapeMargins();
            } else {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                lp.height = -2;
                scrollView.setLayoutParams(lp);
                applyPortraitMargins();
            }
        }
    }

    /**
     * Resets autoLink, then sets it only when deviceName equals the fixed pattern and no device is
     * stored under bind_auto_link_device, where a missing key counts as none. A null deviceName
     * throws.
     */
    public final void checkAutoLink(String deviceName) {
        autoLink = false;
        SharedPreferences prefs = MibeRaApplication.instance.getSharedPreferences("mibeRa_info", 0);
        String bindedDevice = prefs.getString("bind_auto_link_device", "");
        if (deviceName.equals("gam****ast") && bindedDevice.isEmpty()) {
            autoLink = true;
        }
    }

    public final void showDialog() {
        ControlledDialog dlg = dialog;
        // Does nothing before showConnectDialog or while already visible, so texts are filled in
        // only when the dialog goes from hidden to visible.
        if (dlg != null && !dlg.isShowing()) {
            int type = connectType;
            // Only types 3 and 5 set the subtitle; for other types it keeps the layout's text and
            // visibility.
            if (type == 3 || type == 5) {
                if (!TextUtils.isEmpty(message)) {
                    subtitle.setText(message);
                } else {
                    subtitle.setText((CharSequence) "");
                    subtitle.setVisibility(View.GONE);
                }
            }
            // A null or empty message hides the name text.
            if (!TextUtils.isEmpty(message)) {
                nameText.setText(message);
            } else {
                nameText.setVisibility(View.GONE);
                nameText.setText((CharSequence) "");
            }

            int connectType2 = MibeRaObserver.connectType;
            // Observer state 1 is left by showWaitingState, so types 0, 1, 2 and 4 open straight
            // into the waiting animation and arm a new 2000 ms timeout.
            if (MibeRaObserver.connectState == 1) {
                int ct = connectType;
                if (ct == 0 || 2 == ct ||
                        4 == ct || 1 == ct) {
                    showWaitingState();
                }
            }
            dlg.show();
            // Each container gets its child's current text as its content description, so
            // accessibility services announce the row as one item.
            nameContainer.setContentDescription(nameText.getText().toString());
            rightContainer.setContentDescription(rightLabel.getText().toString());
            subtitleContainer.setContentDescription(subtitle.getText().toString());
        }
    }

    public final void applyLandscapeMargins() {
        // The casts require these views to sit in LinearLayouts; dimensions come from the
        // application's current resources.
        LinearLayout.LayoutParams tp = (LinearLayout.LayoutParams) titleText.getLayoutParams();
        tp.setMargins(0, (int) MibeRaApplication.instance.getResources().getDimension(2131100765), 0,
                (int) MibeRaApplication.instance.getResources().getDimension(2131100762));
        titleText.setLayoutParams(tp);

        LinearLayout.LayoutParams bp = (LinearLayout.LayoutParams) primaryButton.getLayoutParams();
        bp.topMargin = (int) MibeRaApplication.instance.getResources().getDimension(2131100702);
        primaryButton.setLayoutParams(bp);

        LinearLayout.LayoutParams bs = (LinearLayout.LayoutParams) secondaryButton.getLayoutParams();
        bs.topMargin = (int) MibeRaApplication.instance.getResources().getDimension(2131100702);
        secondaryButton.setLayoutParams(bs);
    }

    public final void applyPortraitMargins() {
        LinearLayout.LayoutParams tp = (LinearLayout.LayoutParams) titleText.getLayoutParams();
        tp.setMargins(0, (int) MibeRaApplication.instance.getResources().getDimension(2131100785), 0,
                (int) MibeRaApplication.instance.getResources().getDimension(2131100764));
        titleText.setLayoutParams(tp);

        // On a pad the primary button keeps its current top margin; the title and secondary button
        // margins are set on every device.
        if (!CastUtils.isVivoPad()) {
            LinearLayout.LayoutParams bp = (LinearLayout.LayoutParams) primaryButton.getLayoutParams();
            bp.topMargin = (int) MibeRaApplication.instance.getResources().getDimension(2131100783);
            primaryButton.setLayoutParams(bp);
        }

        LinearLayout.LayoutParams bs = (LinearLayout.LayoutParams) secondaryButton.getLayoutParams();
        bs.topMargin = (int) MibeRaApplication.instance.getResources().getDimension(2131100763);
        secondaryButton.setLayoutParams(bs);
    }

    /** EventBus callback: updates the dialog for connection events */
    public void onEventMainThread(EventBean eventBean) {
        int eventType = eventBean.getType();
        // Type 48 is ignored completely and leaves any pending timeout queued.
        if (48 == eventType) {
            return;
        }

        // Every other type cancels the timeout, even when no dialog is showing and nothing else
        // changes.
        Runnable pending = pendingTimeout;
        if (pending != null) {
            handler.removeCallbacks(pending);
            pendingTimeout = null;
        }

        Dialog dlg = dialog;
        if (dlg == null || !dlg.isShowing()) {
            return;
        }

        // From the first handled event on, the single button only dismisses instead of cancelling
        // the connection.
        retryButton.setText(MibeRaApplication.instance.getApplicationContext().getString(2131624146));
        retryButton.setOnClickListener(new ConnectButtonListener(this, 0));

        // Type 1 enters the waiting state with a 2000 ms timeout; types 2 and 4 show the other
        // animation with observer state -1 and a 5000 ms timeout; any other type only rewires the
        // button.
        if (1 == eventType) {
            showWaitingState();
        } else if (2 == eventType || 4 == eventType) {
            titleText.setText(2131624104);
            MibeRaObserver.connectState = -1;

            statusAnimation.setVisibility(View.VISIBLE);
            statusAnimation.setAnimation(2131558401);
            statusAnimation.setRepeatCount(0);
            statusAnimation.playAnimation();

            statusImage.setVisibility(View.INVISIBLE);
            VivoNightModeUtils.setNightMode(statusImage, 0);
            VivoNightModeUtils.setImageResource(statusImage.getContext().getContentResolver(), statusImage,
                    2131165385,
                    2131165385);

            Handler h = handler;
            if (h != null) {
                pendingTimeout = new MultiActionRunnable(this, 18);
                h.postDelayed(pendingTimeout, 5000L);
            }
        }
    }
}
