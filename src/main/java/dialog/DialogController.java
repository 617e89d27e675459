/*
 * Configures an alert-style dialog window and holds the state that its buttons and scroll areas
 * share. The constructor reads styled attributes and sets the dim amount, gravity and window
 * animation, and it fixes the handler and the minimum button height used by everything else.
 * setButton stores each button's text and a Message bound to dialogHandler, and releaseLifecycle
 * later drops the listener held by such a message. resetButtonScrollViewHeight keeps the button
 * scroll area between minButtonHeight and originButtonHeight. DialogLayoutChangeListener sets
 * originButtonHeight and calls that method after layout changes. resolveViewGroup picks or
 * inflates the container a view should go into.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.R;
import com.torviria.widget.dialog.VBoundsCoverView;
import com.torviria.widget.dialog.VCustomRoundRectLayout;
import com.torviria.widget.dialog.VCustomScrollView;
import app.compat.util.DeviceCompatUtils;
import app.layout2.CastEventHub;

import tasks.DialogRunnable;

public final class DialogController {
    public boolean hasButtons;
    /**
     * Upper bound for the button scroll area height, -1 until DialogLayoutChangeListener measures
     * it; while it is -1, every resize ends at minButtonHeight.
     */
    public int originButtonHeight;
    /**
     * Lower bound of 60dp, converted to pixels once here; it wins when it conflicts with
     * originButtonHeight because it is applied second.
     */
    public final int minButtonHeight;
    public CharSequence title;
    public CharSequence message;
    public final boolean showTitle;
    public boolean hasTitle;
    public boolean hasMessage;
    public final Dialog dialog;
    public final ContextBridge contextBridge;
    public final Window window;
    public final int buttonPanelTopStub;
    public final int buttonPanelTopPadding;
    public final DialogHandler dialogHandler;
    public final int layoutId;
    public final int reservedLayoutId;
    public int iconId;
    public boolean hasIcon;
    public final int buttonLayoutId;
    public final int buttonIconDimen;
    public VCustomRoundRectLayout roundRectLayout;
    public CharSequence positiveText;
    public Drawable positiveIcon;
    public Message positiveMessage;
    public CharSequence negativeText;
    public Drawable negativeIcon;
    public Message negativeMessage;
    public CharSequence neutralText;
    public Drawable neutralIcon;
    public Message neutralMessage;
    public ImageView iconView;
    public TextView titleView;
    public TextView messageView;
    public TextView subTitleView;
    public VButton positiveButton;
    public boolean hasCustomView;
    public VButton negativeButton;
    public VButton neutralButton;
    public View customView;
    public VBoundsCoverView boundsCoverView;
    public View bottomView;
    public View topView;
    public VCustomScrollView scrollView;
    /**
     * With hasScrollBottom, selects which resizing rule DialogLayoutChangeListener applies; when
     * both are false it changes nothing.
     */
    public boolean hasScrollTop;
    public boolean hasScrollBottom;
    public boolean scrollEnabled;
    public boolean forceScroll;
    public final DialogRunnable dismissRunnable;
    public VCustomScrollView buttonScrollView;

    /**
     * With no parent, returns viewRoot itself, inflated first if it is a ViewStub. Otherwise
     * viewRoot is detached from its current parent so it can be added elsewhere, and parent is
     * returned, inflated if it is a stub. Two nulls yield null; a result that is not a ViewGroup
     * throws ClassCastException.
     */
    public static ViewGroup resolveViewGroup(View parent, View viewRoot) {
        if (parent == null) {
            return viewRoot instanceof ViewStub ? (ViewGroup) ((ViewStub) viewRoot).inflate() : (ViewGroup) viewRoot;
        }
        if (viewRoot != null) {
            ViewParent viewParent = viewRoot.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(viewRoot);
            }
        }
        return parent instanceof ViewStub ? (ViewGroup) ((ViewStub) parent).inflate() : (ViewGroup) parent;
    }

    public DialogController(Context context, Dialog dialog, Window window) {
        this.hasTitle = false;
        this.reservedLayoutId = 0;
        this.buttonLayoutId = -1;
        this.hasScrollTop = false;
        this.hasScrollBottom = false;
        this.scrollEnabled = false;
        this.forceScroll = false;
        this.dismissRunnable = new DialogRunnable(this, 1);
        this.originButtonHeight = -1;
        this.minButtonHeight = CastEventHub.dpToPx(60.0f);
        ContextBridge contextBridge = ResMapManager.byRomVer(context);
        this.contextBridge = contextBridge;
        this.dialog = dialog;
        this.window = window;
        this.dialogHandler = new DialogHandler(dialog);
        // Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before the window content is
        // set, so it comes first.
        window.requestFeature(1);
        // Attributes come from the alertDialogStyle theme attribute, or from the fallback style
        // resource when the theme defines none.
        TypedArray array = ResMapManager.obtainTypedArray(contextBridge, null, R.styleable.VDialog, R.attr.alertDialogStyle, R.style.Vigour_VDialog_Alert);
        this.layoutId = array.getResourceId(R.styleable.VDialog_android_layout, 0);
        array.getResourceId(R.styleable.VDialog_listLayout, 0);
        array.getResourceId(R.styleable.VDialog_multiChoiceItemLayout, 0);
        array.getResourceId(R.styleable.VDialog_singleChoiceItemLayout, 0);
        array.getResourceId(R.styleable.VDialog_listItemLayout, 0);
        kotlin.reflect.KotlinErrorHandler.getRomVersion(this.contextBridge);
        // Missing attributes default to showing the title and to zero for both dimensions.
        this.showTitle = array.getBoolean(R.styleable.VDialog_showTitle, true);
        this.buttonIconDimen = array.getDimensionPixelSize(R.styleable.VDialog_buttonIconDimen, 0);
        this.buttonPanelTopPadding = CastEventHub.dpToPx(4);
        this.buttonPanelTopStub = array.getDimensionPixelSize(R.styleable.VDialog_dialogButtonPanelTopStub, 0);
        // recycle returns the TypedArray for reuse, so every read has to happen above this line.
        array.recycle();
        boolean ignored = com.torviria.core.utils.ThemeIconColorUtils.sInitialized;
        // In night mode the content behind the dialog is dimmed to 0.6 instead of 0.3.
        window.setDimAmount(com.torviria.core.utils.ThemeIconColorUtils.isNightMode(this.contextBridge) ? 0.6f : 0.3f);
        // Invoked by name through reflection with one long argument of 300 ms; what happens when
        // the method is absent is up to invokeInstanceMethod.
        DeviceCompatUtils.invokeInstanceMethod(window, "setDimEnterDuration", new Class[]{Long.TYPE}, new Object[]{300L});
        boolean isTablet = "tablet".equals(DeviceCompatUtils.getDeviceType());
        boolean isSpecialProduct = false;
        // Gravity 17 is Gravity.CENTER. Tablets, and devices where DeviceState.shouldCenterDialog
        // returns true, get a centered dialog and return early, so the product check and the
        // animations below apply only to bottom-anchored dialogs.
        if (isTablet || DeviceState.shouldCenterDialog(contextBridge)) {
            window.setGravity(17);
            window.setWindowAnimations(R.style.VAnimation_Dialog_Center);
            return;
        }
        // Gravity 80 is Gravity.BOTTOM.
        window.setGravity(80);
        // The product version check is computed once and cached in DeviceState
        if (DeviceState.productChecked) {
            isSpecialProduct = DeviceState.specialProduct;
        } else {
            // The part of the property before the first underscore is tested for the substring
            // "2236". On an exception the result stays false and productChecked stays unset, so
            // the next controller retries the lookup.
            try {
                isSpecialProduct = DeviceCompatUtils.getSystemProperty("ro.vivo.product.version", "").split("_")[0].contains("2236");
                DeviceState.specialProduct = isSpecialProduct;
                DeviceState.productChecked = true;
            } catch (Exception unused) {
            }
        }
        // The special product animation takes precedence, then the ROM 14 animation for ROM
        // version 14.0 or higher; otherwise the window keeps the animation it already had.
        if (isSpecialProduct) {
            this.window.setWindowAnimations(R.style.VAnimation_Dialog_Menu_Special);
        } else if (kotlin.reflect.KotlinErrorHandler.getRomVersion(this.contextBridge) >= 14.0f) {
            this.window.setWindowAnimations(R.style.VAnimation_Dialog_Menu_Rom14);
        }
    }

    /**
     * Clears the listener held by a button message's ClickListenerDelegate, so a retained Message
     * no longer keeps the listener reachable. A null message, or one whose obj is another type, is
     * ignored.
     */
    public static void releaseLifecycle(Message message) {
        ClickListenerDelegate lifecycle;
        if (message != null && (message.obj instanceof ClickListenerDelegate) && (lifecycle = (ClickListenerDelegate) message.obj) != null) {
            if (lifecycle.delegate != null) {
                com.torviria.core.utils.TorviRiaLog.logInfo("VDialog/VController", "release(), [DialogLifecycle], base:" + lifecycle.delegate);
            }
            lifecycle.delegate = null;
        }
    }

    /**
     * Caps the request at originButtonHeight, then raises it to minButtonHeight. Example with
     * bounds 300 and 180: a request of 400 becomes 300, and a request of 100 becomes 180.
     */
    public final void resetButtonScrollViewHeight(int buttonHeight) {
        VCustomScrollView customScrollView = this.buttonScrollView;
        if (customScrollView == null) {
            return;
        }
        if (buttonHeight > this.originButtonHeight) {
            buttonHeight = this.originButtonHeight;
        }
        if (buttonHeight < this.minButtonHeight) {
            buttonHeight = this.minButtonHeight;
        }
        ViewGroup.LayoutParams layoutParams = customScrollView.getLayoutParams();
        // Layout params are replaced and a relayout is requested only when the height really
        // changes, so repeated calls from the layout listener do not set off further layout
        // passes.
        if (layoutParams.height != buttonHeight) {
            if (com.torviria.core.utils.TorviRiaLog.debugEnabled) {
                com.torviria.core.utils.TorviRiaLog.logDebug("VDialog/VController", "resetButtonScrollViewHeight height = " + buttonHeight);
            }
            layoutParams.height = buttonHeight;
            this.buttonScrollView.setLayoutParams(layoutParams);
            VCustomRoundRectLayout roundRectLayout = this.roundRectLayout;
            if (roundRectLayout != null) {
                roundRectLayout.requestLayout();
            }
        }
    }

    /**
     * whichButton follows DialogInterface, with -1 positive, -2 negative and -3 neutral; any other
     * value throws IllegalArgumentException. A non-null listener is wrapped in a
     * ClickListenerDelegate and set as obj of a Message whose what is whichButton and whose target
     * is dialogHandler. A null listener stores a null message. Setting a button always clears its
     * icon.
     */
    public final void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        Message message;
        if (listener != null) {
            Handler handler = this.dialogHandler;
            ClickListenerDelegate lifecycle = new ClickListenerDelegate();
            lifecycle.delegate = listener;
            message = handler.obtainMessage(whichButton, lifecycle);
        } else {
            message = null;
        }
        if (whichButton != -3) {
            if (whichButton != -2) {
                if (whichButton != -1) {
                    throw new IllegalArgumentException("Button does not exist");
                }
                this.positiveText = text;
                this.positiveMessage = message;
                this.positiveIcon = null;
                return;
            }
            this.negativeText = text;
            this.negativeMessage = message;
            this.negativeIcon = null;
            return;
        }
        this.neutralText = text;
        this.neutralMessage = message;
        this.neutralIcon = null;
    }
}
