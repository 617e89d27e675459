/*
 * Handles navigation clicks by type code. Types 0 and 1 close the guide screen and the more
 * screen. Any other type dismisses the support checker's dialog and then ends the app's process.
 */
package R;

import android.os.Process;
import android.view.View;

import com.vivo.renmevex.activity.RenmeVexGuidActivity;
import com.vivo.renmevex.activity.MoreActivity;
import com.vivo.renmevex.util.RenmevexSupportChecker;

public final class NavigationClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public NavigationClickListener(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        Object obj = this.target;
        switch (type) {
            case 0:
                RenmeVexGuidActivity.closeActivity((RenmeVexGuidActivity) obj);
                break;
            case 1:
                MoreActivity.closeActivity((MoreActivity) obj);
                break;
            default:
                ((RenmevexSupportChecker) obj).dialog.dismiss();
                // The dialog is dismissed first. The process is then killed by its own pid, and
                // System.exit(1) follows with a nonzero status.
                Process.killProcess(Process.myPid());
                System.exit(1);
                break;
        }
    }
}
