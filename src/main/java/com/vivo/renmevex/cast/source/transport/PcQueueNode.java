/*
 * A doubly linked queue node holding one item and its neighbour links.
 */
package com.vivo.renmevex.cast.source.transport;

public final class PcQueueNode {

    public Object item;

    public PcQueueNode prev;

    public PcQueueNode next;

    public PcQueueNode(Object x) {
        item = x;
    }
}
