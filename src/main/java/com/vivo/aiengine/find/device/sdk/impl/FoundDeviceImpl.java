/*
 * Implements FoundDeviceApi by handing the scan result listener to ScanResultStub. The Context
 * argument is ignored.
 */
package com.vivo.aiengine.find.device.sdk.impl;

import android.content.Context;

import com.vivo.aiengine.find.device.sdk.FoundDeviceApi;
import com.vivo.aiengine.find.device.sdk.impl.util.LogUtil;
import com.vivo.connect.sdk.scan.ScanResultStub;

public class FoundDeviceImpl extends FoundDeviceApi {

    private ScanResultListener mListener;

    public FoundDeviceImpl(final Context context) {
    }

    @Override
    public void setResultListener(final ScanResultListener listener) {
        LogUtil.d("FoundDeviceImpl", "setResultListener = " + listener);
        // The identity check skips the swap when the same listener, including null, is passed
        // again. The stub gets the old listener before the field is overwritten.
        if (mListener != listener) {
            ScanResultStub.replaceListener(mListener, listener);
            mListener = listener;
        }
    }
}
