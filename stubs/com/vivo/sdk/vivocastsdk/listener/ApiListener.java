// Stand-in for com.vivo.sdk.vivocastsdk.listener.ApiListener of the phone maker's cast SDK (not served by any registry).
package com.vivo.sdk.vivocastsdk.listener;

import com.vivo.sdk.vivocastsdk.bean.ApiError;

public interface ApiListener {
    void onCallError(ApiError apiError);
}
