/*
 * Handles key presses on the splash screen's dialogs. Type 0 treats key code 4 on the connection
 * dialog as a refusal, and any other type treats it as closing the night-mode dialog. Each returns
 * true only for key code 4, consuming that key, and returns false otherwise so the dialog handles
 * other keys normally.
 */
package R;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.activity.SplashActivity;
import com.vivo.renmevex.common.netty.bean.ChannelBean;
import com.vivo.renmevex.connect.ConnectControlModel;
import com.vivo.renmevex.service.MibeRaObserver;

import mibera.net.JsonResponder;

public final class SplashKeyListener
        implements DialogInterface.OnKeyListener {

    public final int type;
    public final SplashActivity activity;

    public SplashKeyListener(SplashActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        switch (type) {
            case 0:
                SplashActivity splashActivity = this.activity;
                int defaultCode = SplashActivity.DEFAULT_CODE;
                splashActivity.getClass();
                if (keyCode == 4) {
                    // The refusal replies with fail (0010) through JsonResponder's current
                    // context, resets the observer's connection if one exists, and cancels both
                    // timers. handled is set before the dismiss, so the dismissal is seen as
                    // finished.
                    ChannelBean channelBean = new ChannelBean();
                    channelBean.setCode("0010");
                    channelBean.setMessage("fail");
                    JsonResponder.writeJsonResponse(JsonResponder.currentContext, channelBean);
                    MibeRaApplication.instance.clearBuffers();
                    MibeRaObserver observer = MibeRaObserver.instance;
                    if (observer != null) {
                        observer.resetConnection(false);
                    }
                    ConnectControlModel.getInstance().removeTimer();
                    ConnectControlModel.getInstance().removeAgreeTimer();
                    splashActivity.setResult(-1);
                    splashActivity.handled = true;
                    splashActivity.activeDialog.dismiss();
                    return true;
                }
                return false;
            default:
                SplashActivity splashActivity2 = this.activity;
                if (keyCode == 4) {
                    // The night-mode dialog is dismissed but its reference is kept, so
                    // SplashJumpRunnable type 0 sees a dialog that is no longer showing.
                    splashActivity2.nightModeDialog.dismiss();
                    splashActivity2.pendingLaunch = true;
                    return true;
                }
                int defaultCode2 = SplashActivity.DEFAULT_CODE;
                splashActivity2.getClass();
                return false;
        }
    }
}
