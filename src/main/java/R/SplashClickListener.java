/*
 * Handles clicks on the splash screen's dialogs, with type choosing agreement to the privacy terms
 * (0), refusal of the connection (1), or closing the night-mode dialog (any other value). Each
 * branch works through fields of the shared SplashActivity, namely handled, pendingLaunch and the
 * dialogs. The delayed SplashJumpRunnable steps and SplashDismissListener read these fields later.
 */
package R;

import android.content.SharedPreferences;
import android.view.View;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.activity.SplashActivity;
import com.vivo.renmevex.common.netty.bean.ChannelBean;
import com.vivo.renmevex.connect.ConnectControlModel;
import com.vivo.renmevex.service.MibeRaObserver;
import com.vivo.renmevex.util.AbeDataUploader;

import channel.NettyMessenger;
import common.LogUtils;

public final class SplashClickListener
        implements View.OnClickListener {

    public final int type;
    public final SplashActivity activity;

    public SplashClickListener(SplashActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                SplashActivity splashActivity = this.activity;
                int defaultCode = SplashActivity.DEFAULT_CODE;
                splashActivity.getClass();
                // The agreement flag is stored with apply, which writes asynchronously. This
                // happens before the two upload events and the tracker initialisation.
                SharedPreferences.Editor editor = MibeRaApplication.instance.getSharedPreferences("mibeRa_info", 0).edit();
                editor.putBoolean("is_agree_priv_protol", true);
                editor.apply();
                AbeDataUploader.uploadAbeData(splashActivity, 22500);
                AbeDataUploader.uploadAbeData(splashActivity, 22580);
                MibeRaApplication.instance.initTracker();
                // handled is set before the dismiss, and the launch is routed 300 ms later.
                splashActivity.handled = true;
                splashActivity.activeDialog.dismiss();
                LogUtils.postDelayed(new SplashJumpRunnable(splashActivity, 2), 300L);
                return;
            case 1:
                SplashActivity splashActivity2 = this.activity;
                int defaultCode2 = SplashActivity.DEFAULT_CODE;
                splashActivity2.getClass();
                // Refusal replies with code 0010 and message fail, clears buffers, and updates the
                // observer if one exists. It also cancels both connection timers before closing
                // the dialog.
                ChannelBean channelBean = new ChannelBean();
                channelBean.setCode("0010");
                channelBean.setMessage("fail");
                NettyMessenger.send(NettyMessenger.context, channelBean);
                MibeRaApplication.instance.clearBuffers();
                MibeRaObserver observer = MibeRaObserver.instance;
                if (observer != null) {
                    observer.updateState(false);
                }
                ConnectControlModel.getInstance().removeTimer();
                ConnectControlModel.getInstance().removeAgreeTimer();
                splashActivity2.setResult(-1);
                splashActivity2.handled = true;
                splashActivity2.activeDialog.dismiss();
                // The process is killed 500 ms later through SystemTaskRunnable type 0.
                LogUtils.postDelayed(new SystemTaskRunnable(0), 500L);
                return;
            default:
                SplashActivity splashActivity3 = this.activity;
                // The reference is cleared after dismissing, so later checks such as
                // SplashJumpRunnable type 0 see no dialog. pendingLaunch marks the launch as
                // waiting.
                splashActivity3.nightModeDialog.dismiss();
                splashActivity3.nightModeDialog = null;
                splashActivity3.pendingLaunch = true;
                return;
        }
    }
}
