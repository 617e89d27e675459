/*
 * A Dialog that passes a fixed theme argument to the platform constructor.
 */
package com.vivo.renmevex.transport;

import android.app.Dialog;
import android.content.Context;

public class CheckDialog extends Dialog {
    public CheckDialog(Context context) {
        super(context, 51314792);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }
}
