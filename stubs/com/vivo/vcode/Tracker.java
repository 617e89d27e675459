// Stand-in for the vendor's vcode analytics SDK (com.vivo.vcode.Tracker). The analytics server cannot
// be had: events handed in are kept in memory (sent) and logged, nothing leaves the device.
package com.vivo.vcode;

import android.util.Log;

import com.vivo.vcode.bean.SingleEvent;

import java.util.ArrayList;
import java.util.List;

public final class Tracker {
    public static final List<SingleEvent> sent = new ArrayList<>();

    private Tracker() {
    }

    public static synchronized boolean onSingleEvent(SingleEvent event) {
        sent.add(event);
        Log.i("VCodeTracker", "event " + event);
        return true;
    }
}
