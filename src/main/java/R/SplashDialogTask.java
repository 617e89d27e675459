/*
 * Runs one of three UI steps for the splash activity, picked by a mode fixed at construction. Mode
 * 0 handles the launch intent's connect URL while the activity's self reference is alive. Mode 1
 * shows the shared connect dialog for user 0. Any other mode toggles the consent dialog. Building
 * that dialog links the clickable phrases to AgreementSpanClick, the buttons to
 * SplashButtonListener, and dismiss and key events to their listeners, all sharing state held on
 * SplashActivity.
 */
package R;

import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torviria.widget.button.VButton;
import com.vivo.renmevex.R;
import com.vivo.renmevex.activity.SplashActivity;
import com.vivo.renmevex.common.netty.controller.WebSocketController;
import com.vivo.renmevex.util.LocaleCodeMap;
import app.connect.dialog.ConnectDialog;
import dialog.ControlledDialog;
import dialog.VDialogBuilder;
import app.layout2.CastEventHub;

import java.lang.ref.Reference;
import java.lang.reflect.Method;
import java.util.Map;

public final class SplashDialogTask implements Runnable {
    public final int mode;
    public final SplashActivity activity;
    public SplashDialogTask(SplashActivity activity, int mode) { this.mode = mode; this.activity = activity; }
    @Override
    public final void run() {
        SplashActivity splashActivity = this.activity;
        switch (this.mode) {
            case 0: {   // WeakRef模式
                Reference ref = splashActivity.selfRef;
                // The work is skipped when the reference was never set or its referent has been
                // collected.
                if (ref == null || ref.get() == null)
                    break;
                splashActivity.handleConnectUrl(splashActivity.launchIntent);
                break;
            }
            case 1: {  // 对话框模式 (屏幕连接对话框)
                int userId = 0;
                try {
                    // getCurrentUser is invoked reflectively as a static method. On any failure
                    // userId stays 0, so the dialog below can still appear.
                    Class<?> amClass = Class.forName("android.app.ActivityManager");
                    Method getCurrentUser = amClass.getMethod("getCurrentUser");
                    getCurrentUser.setAccessible(true);
                    userId = (int) getCurrentUser.invoke(null);
                } catch (Exception e) {
                    e.getMessage();
                }
                // The dialog is shown only for user 0 and only while sScan2Usb is false. Its texts
                // come from the activity's primaryText, secondaryText and extraText fields.
                if (userId == 0 && !WebSocketController.sScan2Usb) {
                    ConnectDialog connectDialog = ConnectDialog.getInstance();
                    connectDialog.showConnectDialog(4, splashActivity.primaryText);
                    connectDialog.message = splashActivity.secondaryText;
                    connectDialog.checkAutoLink(splashActivity.extraText);
                    connectDialog.cancelCallback = new CastEventHub(2);
                    connectDialog.showDialog();
                }
                break;
            }
            default: {
                // A destroyed activity gets no dialog, and pendingLaunch keeps its value because
                // this break skips the reset at the end.
                if (splashActivity.isDestroyed())
                    break;
                // Toggle: a showing dialog is closed, and handled is cleared first so its
                // dismiss listener schedules nothing.
                if (splashActivity.activeDialog != null && splashActivity.activeDialog.isShowing()) {
                    splashActivity.handled = false;
                    splashActivity.activeDialog.dismiss();
                    splashActivity.activeDialog = null;
                } else {
                    // 创建主对话框
                    View dialogView = LayoutInflater.from(splashActivity).inflate(R.layout.layout_perm_prot_dialog, null);
                    TextView contentText = (TextView) dialogView.findViewById(R.id.tv_content_text);
                    View agreeButton = (VButton) dialogView.findViewById(R.id.tv_key);
                    View disagreeButton = (VButton) dialogView.findViewById(R.id.tv_cancel);

                    Object[] args = new Object[]{splashActivity.getString(R.string.vivo_private), splashActivity.getString(R.string.vivo_user), splashActivity.getString(R.string.vivo_child)};
                    Map localeMap = LocaleCodeMap.LOCALE_MAP;
                    // The three names are put into the agreement template, then found again with
                    // indexOf so each can become a clickable span.
                    String fullText = String.format(splashActivity.getString(R.string.agree_vivo_agreement), args);
                    int privateIdx = fullText.indexOf(splashActivity.getString(R.string.vivo_private));
                    int userIdx = fullText.indexOf(splashActivity.getString(R.string.vivo_user));
                    int childIdx = fullText.indexOf(splashActivity.getString(R.string.vivo_child));
                    SpannableString spannedText = new SpannableString(fullText);

                    int themeColor = splashActivity.displayMode;

                    int[] mResourceId = splashActivity.displayValues;

                    // Only an index above 0 gets a span, so a missing name (-1) and a name at the
                    // very start (0) both stay plain. For example, a name found at 12 with length
                    // 6 is covered from 12 to 18. The color is displayValues[2] when that array
                    // has at least three entries, otherwise displayMode.
                    if (privateIdx > 0) {
                        spannedText.setSpan(new AgreementSpanClick(splashActivity,
                                (mResourceId != null && mResourceId.length > 2) ? mResourceId[2] : themeColor, 1),
                                privateIdx, privateIdx + splashActivity.getString(R.string.vivo_private).length(), 34);
                    }
                    if (userIdx > 0) {
                        spannedText.setSpan(new AgreementSpanClick(splashActivity,
                                (mResourceId != null && mResourceId.length > 2) ? mResourceId[2] : themeColor, 0),
                                userIdx, userIdx + splashActivity.getString(R.string.vivo_user).length(), 34);
                    }
                    if (childIdx > 0) {
                        spannedText.setSpan(new AgreementSpanClick(splashActivity,
                                (mResourceId != null && mResourceId.length > 2) ? mResourceId[2] : themeColor, 2),
                                childIdx, childIdx + splashActivity.getString(R.string.vivo_child).length(), 34);
                    }
                    contentText.setText(spannedText);
                    VDialogBuilder dialogBuilder = new VDialogBuilder(splashActivity);
                    dialogBuilder.setCustomView(dialogView);
                    agreeButton.setOnClickListener(new SplashButtonListener(splashActivity, 0));
                    disagreeButton.setOnClickListener(new SplashButtonListener(splashActivity, 1));
                    ControlledDialog createdDialog = dialogBuilder.create();
                    splashActivity.activeDialog = createdDialog;
                    // The cancelable flag is cleared before show(). The dismiss and key listeners
                    // are attached after show() to the same dialog through activeDialog.
                    createdDialog.cancelable = false;
                    createdDialog.show();
                    splashActivity.activeDialog.setOnDismissListener(new SplashDismissListener(splashActivity));
                    splashActivity.activeDialog.setOnKeyListener(new SplashKeyListener(splashActivity, 0));
                }
                // Both the close branch and the build branch clear pendingLaunch, the flag
                // SplashButtonListener sets when the night-mode dialog is closed.
                splashActivity.pendingLaunch = false;
                break;
            }
        }
    }
}
