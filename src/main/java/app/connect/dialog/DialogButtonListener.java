package app.connect.dialog;

import android.content.DialogInterface;

import com.vivo.renmevex.cast.source.encode.EncodeConfig;

/**
 * Unified dialog button click listener with switch.
 * mode 0: apply config value 0 and dismiss
 * other modes: just dismiss
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final int mode;

    public DialogButtonListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                // Applied before dismissing, whichever button index was pressed. The which
                // argument is never read.
                EncodeConfig.config.setResolutionLevel(0);
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
