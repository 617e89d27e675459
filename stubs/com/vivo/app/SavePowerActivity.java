// Stand-in for com.vivo.app.SavePowerActivity, the vendor framework's Activity base class on vivo
// phones (not served by any registry). The app's screens only extend it, so it is a plain Activity.
package com.vivo.app;

import android.app.Activity;

public class SavePowerActivity extends Activity {
}
