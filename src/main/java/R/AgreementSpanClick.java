/*
 * Acts as the click handler for one highlighted phrase in the consent dialog text. It passes the
 * span color up to CastClickText and keeps a mode that picks the action. Modes 0 and 1 open
 * AgreementActivity with different intent_type values. Any other mode closes the splash activity's
 * consent dialog and hands off to TaskDispatcher on the main thread after a short delay.
 */
package R;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.vivo.renmevex.activity.AgreementActivity;
import com.vivo.renmevex.activity.SplashActivity;
import com.vivo.renmevex.view.CastClickText;
import app.compat.util.DeviceCompatUtils;

public final class AgreementSpanClick extends CastClickText {
    /**
     * SplashDialogTask sets this to 0 for the user phrase, 1 for the private phrase and 2 for the
     * third phrase, so the private phrase opens intent_type 4. Any value other than 0 or 1 takes
     * the default branch.
     */
    public final int mode;
    public final SplashActivity activity;
    public AgreementSpanClick(SplashActivity activity, int color, int mode) {
        super(color);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SplashActivity splashActivity = this.activity;
        switch (this.mode) {
            case 0: {  // 第一个span
                Intent intent = new Intent(splashActivity, AgreementActivity.class);
                intent.putExtra("intent_type", 3);
                splashActivity.startActivity(intent);
                // Both animation ids are looked up by name in the platform's android package, so
                // the agreement screen opens with the system's activity-open transition.
                splashActivity.overridePendingTransition(
                        splashActivity.getResources().getIdentifier("activity_open_enter", "anim", "android"),
                        splashActivity.getResources().getIdentifier("activity_open_exit", "anim", "android"));
                break;
            }
            case 1: {  // 第二个span
                Intent intent = new Intent(splashActivity, AgreementActivity.class);
                intent.putExtra("intent_type", 4);
                splashActivity.startActivity(intent);
                splashActivity.overridePendingTransition(
                        splashActivity.getResources().getIdentifier("activity_open_enter", "anim", "android"),
                        splashActivity.getResources().getIdentifier("activity_open_exit", "anim", "android"));
                break;
            }
            default: {  // 第三个span
                // handled is cleared before dismiss() so the dismiss listener does not
                // schedule SplashTask(1). TaskDispatcher(0) then runs 300 ms later.
                splashActivity.handled = false;
                splashActivity.activeDialog.dismiss();
                // 调度 TaskDispatcher
                TaskDispatcher dispatcher = new TaskDispatcher(this, 0);
                // The shared main-looper Handler is created on first use and then reused, so the
                // delayed TaskDispatcher always runs on the UI thread.
                if (DeviceCompatUtils.mainHandler == null) {
                    DeviceCompatUtils.mainHandler = new Handler(Looper.getMainLooper());
                }
                DeviceCompatUtils.mainHandler.postDelayed(dispatcher, 300L);
                break;
            }
        }
    }
}
