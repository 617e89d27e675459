// Stand-in for the vendor's vcode analytics SDK (com.vivo.vcode.bean.SingleEvent): one event record.
package com.vivo.vcode.bean;

import java.util.Map;

public class SingleEvent {
    public final String moduleId;
    public final String eventId;
    public final long startTime;
    public final long duration;
    public final Map<String, String> params;

    public SingleEvent(String moduleId, String eventId, long startTime, long duration, Map<String, String> params) {
        this.moduleId = moduleId;
        this.eventId = eventId;
        this.startTime = startTime;
        this.duration = duration;
        this.params = params;
    }

    @Override
    public String toString() {
        return moduleId + "|" + eventId + " " + params;
    }
}
