package com.vivo.renmevex.installer;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.IBinder;
import android.widget.Toast;

import com.vivo.renmevex.R;

/**
 * Receives PackageInstaller status intents, shows one outcome, then stops itself. Each start is
 * handled on its own.
 */
public class AppInstallerService extends Service {
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // -999 is used when the status extra is absent, and it falls into default, so it shows the
        // failure toast.
        int statusCode = -999;
        statusCode = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, statusCode);
        String appLabelName = intent.getStringExtra("appLabelName");
        switch (statusCode) {
            // The confirmation intent is started from a service context, so NEW_TASK is required.
            // A launch failure is only logged.
            case PackageInstaller.STATUS_PENDING_USER_ACTION: {
                Intent confirmationIntent = (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT);
                confirmationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(confirmationIntent);
                } catch (Exception e) {
                    CastLog.e("AppInstallerService", "startActivity Installation confirmationIntent error , e = " + e);
                }
            }
            break;

            // Every status other than pending-user-action and success, including the -999 default,
            // is shown as a failure.
            case PackageInstaller.STATUS_FAILURE:
            default:
                Toast.makeText(this, R.string.install_failure, Toast.LENGTH_LONG).show();
                break;

            case PackageInstaller.STATUS_SUCCESS:
                Toast.makeText(this, R.string.install_success, Toast.LENGTH_LONG).show();
                break;
        }
        // Stops after every command. START_NOT_STICKY keeps the service from being recreated after
        // a kill.
        stopSelf();
        return Service.START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
