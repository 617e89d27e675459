package R;

import android.content.DialogInterface;

import com.vivo.renmevex.activity.SplashActivity;

import com.vivo.renmevex.MibeRaApplication;

public final class SplashDismissListener
        implements DialogInterface.OnDismissListener {
    public final SplashActivity activity;

    public SplashDismissListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        SplashActivity splashActivity = this.activity;
        // The splash closes 300 ms after a dismissal only if handled was set before it; a
        // plain dismissal leaves the splash open.
        if (splashActivity.handled) {
            MibeRaApplication.mainHandler.postDelayed(new SplashJumpRunnable(splashActivity, 1), 300L);
        }
    }
}
