package com.vivo.renmevex.connect;

import android.content.DialogInterface;

class ConnectModel$4 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public ConnectModel$4() {
    }
}
