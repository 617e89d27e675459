package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.widget.button.VButton;
import R.ActionClickListener;
import com.vivo.renmevex.R;

/**
 * The dialog a VDialogBuilder creates. Its DialogController holds the title, message, custom view
 * and buttons; prepareView lays them out once, in that order.
 */
public class ControlledDialog extends Dialog {
    public final DialogController controller;
    /** When false, neither the back key nor a touch outside cancels the dialog. */
    public boolean cancelable = true;
    /** When false, the back key does nothing (a key listener may still take it). */
    public boolean backEnabled = true;
    /** Cleared by the connect dialog; nothing in this build reads it. */
    public boolean optionEnabled = true;
    /** When true, a button click dismisses the dialog after its listener has run. */
    public boolean autoDismiss = true;
    public boolean viewPrepared;

    public ControlledDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.controller = new DialogController(getContext(), this, getWindow());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareView();
    }

    /**
     * Builds the content view from the controller. Later calls do nothing, so callers may run it
     * before show() to reach the window and views early.
     */
    public final void prepareView() {
        if (viewPrepared) {
            return;
        }
        viewPrepared = true;
        DialogController c = this.controller;
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        // The night-mode listeners look the panel and its first button up by these ids.
        root.setId(R.id.app_popup);
        if (c.title != null && c.showTitle) {
            c.titleView = new TextView(context);
            c.titleView.setText(c.title);
            c.titleView.setTextSize(18);
            root.addView(c.titleView);
            c.hasTitle = true;
        }
        if (c.message != null) {
            c.messageView = new TextView(context);
            c.messageView.setText(c.message);
            root.addView(c.messageView);
            c.hasMessage = true;
        }
        if (c.customView != null) {
            // resolveViewGroup takes the view off any earlier parent and hands back root.
            DialogController.resolveViewGroup(root, c.customView).addView(c.customView);
            c.hasCustomView = true;
        }
        c.positiveButton = addButton(root, c.positiveText);
        if (c.positiveButton != null) {
            c.positiveButton.setId(R.id.btn0);
        }
        c.negativeButton = addButton(root, c.negativeText);
        c.neutralButton = addButton(root, c.neutralText);
        c.hasButtons = c.positiveButton != null || c.negativeButton != null || c.neutralButton != null;
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * A button runs ActionClickListener: it sends a copy of its click Message to the controller's
     * handler, then dismisses the dialog when autoDismiss is set. No button is made for a null
     * text.
     */
    public final VButton addButton(LinearLayout root, CharSequence text) {
        if (text == null) {
            return null;
        }
        VButton button = new VButton(getContext());
        button.setText(text);
        button.setOnClickListener(new ActionClickListener(controller, 1));
        root.addView(button);
        return button;
    }

    /**
     * Touches outside the window are taken here: one that ends there cancels the dialog when it is
     * cancelable. Returns false for touches inside.
     */
    public final boolean handleTouch(MotionEvent event) {
        View decor = getWindow().getDecorView();
        boolean outside = event.getX() < 0 || event.getY() < 0
                || event.getX() > decor.getWidth() || event.getY() > decor.getHeight();
        if (!outside) {
            return false;
        }
        if (cancelable && event.getAction() == MotionEvent.ACTION_UP) {
            cancel();
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handleTouch(event) || super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        if (cancelable && backEnabled) {
            super.onBackPressed();
        }
    }
}
