/*
 * Interprets the host's reply to the phone report that ConnectReportTask posts. A reply whose code
 * is 0 appends "1" to the shared application buffer. A non-zero code or an unparsable reply
 * appends "0000" and posts an EventBean of type 2, tagged with ConnectModel's simple name, on the
 * default EventBus; a transport failure posts the same event but leaves the buffer alone.
 */
package com.vivo.renmevex.connect;

import android.text.TextUtils;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.common.http.OnResultCall;
import com.vivo.renmevex.entity.EventBean;

import de.greenrobot.event.EventBus;

class ConnectReportCallback implements OnResultCall<String> {
    @Override
    public void onSuccess(String result) {
        // An empty or null reply falls through and records nothing at all.
        if (!TextUtils.isEmpty(result)) {
            try {
                ConnectModel.Service service = MibeRaApplication.instance.gson
                        .fromJson(result, ConnectModel.Service.class);
                if (service.getCode() != 0) {
                    EventBus.getDefault()
                            .post(new EventBean(2,
                                    ConnectModel.class.getSimpleName()));
                    MibeRaApplication.instance.getBuffer().append("0000");
                } else {
                    MibeRaApplication.instance.getBuffer().append("1");
                }
                return;
            } catch (Exception error) {
                MibeRaApplication.instance.getBuffer().append("0000");
                EventBus.getDefault()
                        .post(new EventBean(2, ConnectModel.class
                                .getSimpleName()));
                return;
            }
        }
    }

    @Override
    public void onFail(String result) {
        EventBus.getDefault()
                .post(new EventBean(2, ConnectModel.class
                        .getSimpleName()));
    }

    public ConnectReportCallback() {
    }
}
