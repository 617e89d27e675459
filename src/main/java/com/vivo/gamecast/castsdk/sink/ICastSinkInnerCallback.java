/*
 * Callbacks from the sink: CastSinkManager calls onFrameSizeChanged and onSourceDeviceInfo, and
 * hands the callback to its video decoder.
 */
package com.vivo.gamecast.castsdk.sink;

import com.vivo.gamecast.castsdk.sdk.common.gson.DeviceInfo;

public interface ICastSinkInnerCallback {
    void onFrameSizeChanged(int i, int i2);

    void onMediaCodecStart();

    void onMediaCodecValidCode();

    void onSourceDeviceInfo(DeviceInfo deviceInfo);

}
