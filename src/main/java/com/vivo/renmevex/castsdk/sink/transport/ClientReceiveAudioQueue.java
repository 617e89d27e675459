/*
 * Buffers received audio frames until they are taken for decoding. Each insert first trims the
 * deque against the capacity given at construction, then appends. getData reads without blocking,
 * while takeData waits for a frame.
 */
package com.vivo.renmevex.castsdk.sink.transport;

import logging.CastLogger;
import com.vivo.sdk.vivocastsdk.utils.CastLog;

/**
 *  @Title: ClientReceiveAudioQueue
 *  @Description: 对于序列帧的保存，仅作缓存，后续会有分发和解码
 */

public class ClientReceiveAudioQueue {

    private static final String TAG = "ClientReceiveAudioQueue";
    private final MyLinkedBlockingDeque<byte[]> clientReceiverAudioQueue = new MyLinkedBlockingDeque<>();

    private final int capacity;

    public ClientReceiveAudioQueue(int capacity){
        this.capacity = capacity;
    }

    private void clearMoreThanCapacity(){
        clientReceiverAudioQueue.clearMoreThanCapacity(true, capacity);
    }

    public void addData(byte[] data){
        // Trimming runs before put, so the queue is reduced against capacity before the new frame
        // joins it.
        clearMoreThanCapacity();
        try {
            clientReceiverAudioQueue.put(data);
        } catch (InterruptedException e) {
            // An interrupted put is logged and this frame is not queued.
            CastLogger.errorTrace(TAG, "Exception trace:", e);
        }
    }

    public void clearAll(){
        clientReceiverAudioQueue.clear();
    }

    public byte[] getData(){
        return clientReceiverAudioQueue.poll();
    }

    public int size(){
        return clientReceiverAudioQueue.size();
    }

    public byte[] takeData() throws InterruptedException{
        return clientReceiverAudioQueue.take();
    }
}
