/*
 * Builds a ControlledDialog from content gathered in an AlertBuilder's params and in a flags
 * bitmask each setter extends: title 1, subtitle 16, description 32, message 64, custom view
 * 524288, positive button 1048576, negative button 2097152. Message and description rows go into a
 * lazily inflated ScrollView that is then registered as the custom view. create() copies the
 * params into the dialog's controller and uses the flags for window animation, description gravity
 * and scroll padding, so every setter must run before it.
 */
package dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import alert.AlertBuilder;
import app.compat.CompatWrapper;
import app.compat.util.DeviceCompatUtils;
import com.torviria.resmap.ConfigMonitor;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.attr.ParserUtil;
import com.torviria.widget.dialog.R;
import com.torviria.widget.dialog.VCustomTextView;
import com.torviria.widget.dialog.VDialogContentMessageTextView;
import com.vivo.renmevex.cast.common.CastCommonUtils;
import kotlin.reflect.KotlinErrorHandler;

public final class VDialogBuilder {
   /**
    * Setters only OR bits in; create reads the value both as a mask and as a number.
    */
   public int flags = 0;
   public ScrollView scrollView = null;
   public LinearLayout contentLayout = null;
   public VDialogContentMessageTextView messageTextView = null;
   public VCustomTextView descriptionTextView = null;
   public final DialogShowListener showListener = new DialogShowListener(this);
   /**
    * Shared by every message and description row added through this builder.
    */
   public final CompatWrapper textChangeListener = new CompatWrapper(this, 14);
   public final ContextWrapper context;
   public AlertBuilder builder;

   public VDialogBuilder(Context context) {

      // The same theme id goes to the wrapped context and the AlertBuilder, so inflated rows and
      // the dialog use one theme.
      this.context = ResMapManager.byDeviceType(new ContextThemeWrapper(
                      context, 2131689713))
              .fitConfig(true);
      this.builder = null;
      this.builder = new AlertBuilder(this.context, 2131689713);

   }

   public final ControlledDialog create() {
      AlertBuilder alertBuilder = this.builder;
      ControlledDialog dialog = new ControlledDialog(((AlertDialogParams) alertBuilder.params).context, alertBuilder.themeResId);
      AlertDialogParams params;
      CharSequence title = (params = (AlertDialogParams) alertBuilder.params).title;
      DialogController controller = dialog.controller;
      // Title and message are stored on the controller and also pushed to their views when the
      // controller already has them.
      if (title != null) {
         controller.title = title;
         TextView titleView;
         if ((titleView = controller.titleView) != null) {
            titleView.setText(title);
         }
      }

      CharSequence message = params.message;
      if (message != null) {
         controller.message = message;
         TextView messageView;
         if ((messageView = controller.messageView) != null) {
            messageView.setText(message);
         }
      }

      CharSequence positiveText = params.positiveText;
      if (positiveText != null) {
         // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
         controller.setButton(-1, positiveText, params.positiveListener);
      }

      CharSequence negativeText = params.negativeText;
      if (negativeText != null) {
         controller.setButton(-2, negativeText, params.negativeListener);
      }

      View customView = params.customView;
      if (customView != null) {
         controller.customView = customView;
         controller.iconId = 0;
         controller.hasCustomView = true;
      }

      dialog.setCancelable(params.cancelable);
      // Outside-touch cancel is turned on only for cancelable dialogs; a non-cancelable one keeps
      // the dialog's default.
      if (params.cancelable) {
         dialog.setCanceledOnTouchOutside(true);
      }

      dialog.setOnCancelListener(null);
      dialog.setOnDismissListener(null);

      int currentFlags = this.flags;
      Context themedContext = this.context;

      // With bit 8192 set, flags <= 1048576 holds only while both button bits (1048576 and
      // 2097152) are clear. The center animation applies only when the ROM version is at least 13 and below
      // 14.
      if ((currentFlags & 8192) == 8192 && currentFlags <= 1048576 && KotlinErrorHandler.getRomVersion(themedContext) < 14.0F) {
         if (KotlinErrorHandler.getRomVersion(themedContext) >= 13.0F) {
            // 17 is Gravity.CENTER, placing the window to match the center animation.
            dialog.getWindow().setWindowAnimations(R.style.VAnimation_Dialog_Center);
            dialog.getWindow().setGravity(17);
         }
      }

      if ((currentFlags & 1024) == 1024 || (currentFlags & 512) == 512 || (currentFlags & 4096) == 4096 || (currentFlags & 8192) == 8192) {
         View descriptionView;
         if ((descriptionView = this.descriptionTextView) != null) {
            LinearLayout.LayoutParams layoutParams;
            (layoutParams = (LinearLayout.LayoutParams) descriptionView.getLayoutParams()).gravity = 8388611;
            this.descriptionTextView.setLayoutParams(layoutParams);
         }
      }

      if (this.scrollView != null) {
         // touches DialogUtils so its static setup has run
         boolean compatEnabled = DialogUtils.compatEnabled;
         // The modulo keeps the bits below 524288, so padding is set only while those bits sum to
         // 32768 or less. Example: title, message, custom view and positive button give 1572929,
         // whose remainder 65 passes.
         if (currentFlags % 524288 <= 32768) {
            TypedArray array = themedContext.obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
            int topPadding;
            int bottomPadding;
            // Bit 8192 picks the loading paddings, otherwise the center-content ones; values are
            // resource ids from the theme, with these dimens as fallbacks.
            if ((currentFlags & 8192) == 8192) {
               topPadding = array.getResourceId(R.styleable.VDialog_dialogLoadingTopPaddingNoTitle, R.dimen.torviria_dialog_loading_padding_top_no_title);
               bottomPadding = array.getResourceId(R.styleable.VDialog_dialogLoadingBottomPaddingNoButton, R.dimen.torviria_dialog_loading_content_padding_bottom_no_button);
            } else {
               topPadding = array.getResourceId(R.styleable.VDialog_dialogContentTopPaddingNoTitle, R.dimen.torviria_dialog_center_content_padding_top_no_title);
               bottomPadding = array.getResourceId(R.styleable.VDialog_dialogContentBottomPaddingNoButton, R.dimen.torviria_dialog_center_content_padding_bottom_no_button);
            }

            array.recycle();
            // Any of bits 1 to 8, the title among them, drops the top padding. Adding a row sets
            // bit 524288 and the lower bits sum to at most 524287, so flags above 1048576 then
            // mean a button bit is set, which drops the bottom padding.
            ParserUtil.setViewPadding(this.scrollView, R.dimen.torviria_dialog_no_dp, currentFlags % 16 > 0 ? R.dimen.torviria_dialog_no_dp : topPadding, R.dimen.torviria_dialog_no_dp, currentFlags > 1048576 ? R.dimen.torviria_dialog_no_dp : bottomPadding);
         }
      }

      dialog.setOnShowListener(this.showListener);
      ConfigMonitor.get().onDialogCreate(dialog);
      return dialog;
   }

   /**
    * Inflates the scrolling container from the theme's content layout and gives its inner
    * LinearLayout a divider between rows. The divider is a GradientDrawable 1 px wide, its height
    * taken from the theme, or on a tablet from CastCommonUtils' pixel size of the same dimen.
    */
   public final void inflateContent() {
      Context themedContext = this.context;
      TypedArray array = themedContext.obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
      int layoutId = array.getResourceId(R.styleable.VDialog_vigourContentLayout, R.layout.torviria_dialog_vigour_view_rom13_5);
      int dividerHeight = (int) array.getDimension(R.styleable.VDialog_dialogVigourItemDividerHeight, themedContext.getResources().getDimension(R.dimen.torviria_dialog_vigour_item_divider_height));
      array.recycle();
      if ("tablet".equals(DeviceCompatUtils.getDeviceType())) {
         dividerHeight = CastCommonUtils.getDimensionPixelSize(themedContext, R.dimen.torviria_dialog_vigour_item_divider_height);
      }

      ScrollView inflated;
      this.scrollView = inflated = (ScrollView) View.inflate(themedContext, layoutId, null);
      this.contentLayout = (LinearLayout) inflated.findViewById(R.id.scroll_ll);
      // 2 is LinearLayout.SHOW_DIVIDER_MIDDLE, so dividers appear only between rows, not at the
      // ends.
      this.contentLayout.setShowDividers(2);
      GradientDrawable divider = new GradientDrawable();
      divider.setSize(1, dividerHeight);
      this.contentLayout.setDividerDrawable(divider);
   }

   public final void setSubtitle(String subtitle) {
      // The subtitle is stored as the alert message, so create writes it to the controller's
      // message.
      this.flags |= 16;
      AlertBuilder alertBuilder = this.builder;
      ((AlertDialogParams) alertBuilder.params).message = subtitle;
      this.builder = alertBuilder;
   }

   public final void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
      this.flags |= 2097152;
      AlertBuilder alertBuilder;
      AlertDialogParams params = (AlertDialogParams) (alertBuilder = this.builder).params;
      params.negativeText = text;
      params.negativeListener = listener;
      this.builder = alertBuilder;
   }

   public final void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
      this.flags |= 1048576;
      AlertBuilder alertBuilder;
      AlertDialogParams params = (AlertDialogParams) (alertBuilder = this.builder).params;
      params.positiveText = text;
      params.positiveListener = listener;
      this.builder = alertBuilder;
   }
   /**
    * The text is resolved from the params' context at once, so the id must exist in that context's
    * resources.
    */
   public final void setTitle(int titleId) {
      this.flags |= 1;
      AlertBuilder alertBuilder;
      AlertDialogParams params = (AlertDialogParams) (alertBuilder = this.builder).params;
      params.title = params.context.getText(titleId);
      this.builder = alertBuilder;
   }

   public final void setCustomView(View view) {
      this.flags |= 524288;
      AlertBuilder alertBuilder;
      ((AlertDialogParams) (alertBuilder = this.builder).params).customView = view;
      this.builder = alertBuilder;
   }

   /**
    * Each call appends another description row and points descriptionTextView at it. The container
    * is inflated on the first row and set again as the custom view on every call, which also sets
    * bit 524288.
    */
   public final void addDescription(String description) {
      this.flags |= 32;
      if (this.scrollView == null) {
         this.inflateContent();
      }

      Context themedContext = this.context;
      TypedArray array = themedContext.obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
      int layoutId = array.getResourceId(R.styleable.VDialog_vigourDescriptionMessageLayout, R.layout.torviria_dialog_vigour_description_message);
      array.recycle();
      View view = View.inflate(themedContext, layoutId, null);
      this.descriptionTextView = (VCustomTextView) view.findViewById(R.id.content_description);
      this.descriptionTextView.setText(description);
      this.descriptionTextView.setOnTextViewChangeListener(this.textChangeListener);
      this.contentLayout.addView(view);
      this.setCustomView(this.scrollView);
   }

   /**
    * Same flow as addDescription with the first-message layout; messageTextView keeps only the
    * latest row.
    */
   public final void addMessage(CharSequence text) {
      this.flags |= 64;
      if (this.scrollView == null) {
         this.inflateContent();
      }

      Context themedContext = this.context;
      TypedArray array = themedContext.obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
      int layoutId = array.getResourceId(R.styleable.VDialog_vigourMessageLayout1, R.layout.torviria_dialog_vigour_message_first);
      array.recycle();
      View view = View.inflate(themedContext, layoutId, null);
      this.messageTextView = (VDialogContentMessageTextView) view.findViewById(R.id.message1);
      this.messageTextView.setText(text);
      this.messageTextView.setOnTextViewChangeListener(this.textChangeListener);
      this.contentLayout.addView(view);
      this.setCustomView(this.scrollView);
   }

}
