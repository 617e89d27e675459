/*
 * Base for the connect-center API. create logs a fixed version string and returns a new
 * ConnectCenterImpl, whose ApiBase constructor sets up the executor and the shared connection.
 */
package com.vivo.connbase.connectcenter;

import android.content.Context;

import com.vivo.aiengine.find.device.sdk.impl.util.LogUtil;

public abstract class ConnectCenterApi extends ApiBase implements IConnectCenterService {

    public static final String TAG = "ConnectCenterApi";

    public ConnectCenterApi(Context context) {
        super(context);
    }

    public static ConnectCenterImpl create(Context context) {
        LogUtil.i(TAG, "sdk version is 1.0.9.19");
        return new ConnectCenterImpl(context);
    }
}
