/*
 * Handles the buttons of the splash activity's dialogs, with the behavior chosen by a mode fixed
 * at construction. Mode 0 records consent and continues startup. Mode 1 rejects the pending
 * connection and ends the process. Any other mode closes the night-mode dialog and sets
 * pendingLaunch.
 */
package R;

import android.view.View;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.activity.SplashActivity;
import com.vivo.renmevex.common.netty.bean.ChannelBean;
import com.vivo.renmevex.connect.ConnectControlModel;
import com.vivo.renmevex.service.MibeRaObserver;
import com.vivo.renmevex.util.ConsentRecordUploader;
import app.compat.util.DeviceCompatUtils;
import mibera.net.JsonResponder;

public final class SplashButtonListener implements View.OnClickListener {
    public final int mode;
    public final SplashActivity activity;
    public SplashButtonListener(SplashActivity activity, int mode) { this.mode = mode; this.activity = activity; }
    @Override
    public final void onClick(View arg0) {
        SplashActivity splashActivity = this.activity;
        switch (this.mode) {
            case 0: {  // "同意" (agree)
                int i = SplashActivity.DEFAULT_CODE;
                splashActivity.getClass();
                // Consent is first saved as is_agree_priv_protol in the mibeRa_info preferences
                // opened with mode 0. It is then reported twice, with codes 22500 and 22580,
                // before tracking is initialised.
                MibeRaApplication.instance
                        .getSharedPreferences("mibeRa_info", 0)
                        .edit()
                        .putBoolean("is_agree_priv_protol", true)
                        .apply();
                ConsentRecordUploader.uploadConsentData(splashActivity, 22500);
                ConsentRecordUploader.uploadConsentData(splashActivity, 22580);
                MibeRaApplication.instance.initTracker();
                // handled must be set before dismiss(). SplashDismissListener reads it to
                // decide whether to schedule SplashTask(1).
                splashActivity.handled = true;
                splashActivity.activeDialog.dismiss();
                // SplashTask mode 2 is scheduled to run 300 ms after this click, once the dialog
                // has been dismissed.
                DeviceCompatUtils.scheduleParallelTask(new SplashTask(splashActivity, 2), 300L);
                break;
            }
            case 1: {  // "拒绝" (refuse)
                int i = SplashActivity.DEFAULT_CODE;
                splashActivity.getClass();
                // The requester is answered with code 0010 and message fail. Then the buffers, the
                // observer connection if one exists and both connection timers are torn down, and
                // the activity result is set to -1.
                ChannelBean channelBean = new ChannelBean();
                channelBean.setCode("0010");
                channelBean.setMessage("fail");
                JsonResponder.writeJsonResponse(JsonResponder.currentContext, channelBean);
                MibeRaApplication.instance.clearBuffers();
                MibeRaObserver observer = MibeRaObserver.instance;
                if (observer != null)
                    observer.resetConnection(false);
                ConnectControlModel.getInstance().removeTimer();
                ConnectControlModel.getInstance().removeAgreeTimer();
                splashActivity.setResult(-1);
                splashActivity.handled = true;
                splashActivity.activeDialog.dismiss();
                // DeferredTask mode 0 kills the process, so the app ends half a second after the
                // dialog closes.
                DeviceCompatUtils.scheduleParallelTask(new DeferredTask(0), 500L);
                break;
            }
            default: {
                splashActivity.nightModeDialog.dismiss();
                // The field is nulled after dismissing so it no longer points at a closed dialog.
                // pendingLaunch is the flag that SplashDialogTask's default mode clears.
                splashActivity.nightModeDialog = null;
                splashActivity.pendingLaunch = true;
                break;
            }
        }
    }
}
