/*
 * Reads two device states: whether the screen is interactive, and whether the call state is 0,
 * which is CALL_STATE_IDLE.
 */
package com.vivo.aiengine.find.device.sdk;

import android.content.Context;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

public class StatusUtils {
  public static boolean isScreenOn(Context paramContext) {
    return ((PowerManager)paramContext.getSystemService("power")).isInteractive();
  }

  public static boolean isPhoneIdle(Context paramContext) {
    return ((TelephonyManager)paramContext.getSystemService("phone")).getCallState() == 0;
  }

}
