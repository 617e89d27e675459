/*
 * Shows text as a new short Toast after cancelling the one toastHolder still holds, so the old and
 * new never show together. The new Toast is stored back in the holder, so the next run can cancel
 * it. run reads and writes the holder's fields without locking, so tasks sharing one holder should
 * run on one thread with a Looper, as Toast.makeText needs one.
 */
package app.renmevex;

import app.compat.DeviceHelper;

import android.content.Context;
import android.widget.Toast;

import com.vivo.renmevex.MibeRaApplication;

// 类作用：显示 Toast，并先取消 toastHolder 中保存的旧 Toast
// 字段：useMainToast=true 时取消主、备用两个 Toast 并写入主 Toast，false 时只替换备用 Toast；context、text=显示参数
public final class ShowToastTask implements Runnable {

    public final DeviceHelper toastHolder;
    public final boolean useMainToast;
    public final Context context;
    public final String text;

    public ShowToastTask(DeviceHelper deviceHelper, MibeRaApplication mibeRaApplication, String str) {
        this.toastHolder = deviceHelper;
        // The only constructor fixes this to false, so run takes the backup-toast branch.
        useMainToast = false;
        this.context = mibeRaApplication;
        text = str;
    }

    @Override
    public final void run() {
        if (useMainToast) {
            Toast mainToast = (Toast) toastHolder.mainToast;
            if (mainToast != null) {
                mainToast.cancel();
                toastHolder.mainToast = null;
            }
            Toast backupToast = (Toast) toastHolder.backupToast;
            if (backupToast != null) {
                backupToast.cancel();
                toastHolder.backupToast = null;
            }
            // Length 0 is Toast.LENGTH_SHORT.
            toastHolder.mainToast = Toast.makeText(context, text, 0);
            ((Toast) toastHolder.mainToast).show();
        } else {
            Toast backupToast = (Toast) toastHolder.backupToast;
            if (backupToast != null) {
                backupToast.cancel();
                toastHolder.backupToast = null;
            }
            toastHolder.backupToast = Toast.makeText(context, text, 0);
            ((Toast) toastHolder.backupToast).show();
        }
    }
}
