/*
 * Routes clicks on the device list screen by type code to the activity's static actions. Type 0
 * shows the exit dialog, 1 opens the guide, 2 starts a scan, and any other value opens the more
 * screen.
 */
package R;

import android.view.View;

import com.vivo.renmevex.activity.DeviceListActivity;

public final class DeviceListClickListener implements View.OnClickListener {
    public final int type;
    public final DeviceListActivity activity;

    public DeviceListClickListener(DeviceListActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int type = this.type;
        DeviceListActivity activity = this.activity;
        switch (type) {
            case 0:
                DeviceListActivity.showExitDialog(activity);
                break;
            case 1:
                DeviceListActivity.openRenmeVexGuide(activity);
                break;
            case 2:
                DeviceListActivity.startScan(activity);
                break;
            default:
                DeviceListActivity.openMoreActivity(activity);
                break;
        }
    }
}
