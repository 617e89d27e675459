/*
 * Base for the cowork API. Its factory reads the service version into CCParameters before building
 * a ConnCoworkImpl, and subclasses supply getAllBoundDeviceV2.
 */
package com.vivo.connbase.connectcenter;

import android.content.Context;

import com.vivo.aiengine.find.device.sdk.impl.util.LogUtil;
import com.vivo.connbase.connectcenter.bean.BoundDeviceInfo;

import java.util.List;

public abstract class ConnCoworkApi extends ApiBase implements IConnCoworkService {

    public static final String TAG = "ConnCoworkApi";

    public ConnCoworkApi(Context context) {
        super(context);
    }

    public static ConnCoworkImpl create(Context context) {
        // Any value of zero or below, including the initial -1, triggers a read. A positive value
        // is kept for the rest of the process, so later calls skip the lookup.
        if (CCParameters.sConnMetaData <= 0) {
            CCParameters.sConnMetaData = ConnectCenterUtils.getConnBaseVersion(context);
        }
        LogUtil.i(TAG, "[ConnCoworkImpl] connectcenter sdk version is " +
                "1," + "sConnMetaData = " + CCParameters.sConnMetaData);
        return new ConnCoworkImpl(context);
    }

    public abstract List<BoundDeviceInfo> getAllBoundDeviceV2();
}
