/*
 * Plain event object carrying a long data value and an int freme, both public and set only by the
 * constructor.
 */
package com.vivo.gamecast.castsdk.source.eventbus;

public class MonitorEvent {
    public long data;
    public int freme;

    public MonitorEvent(long data, int freme) {
        this.data = data;
        this.freme = freme;
    }
}
