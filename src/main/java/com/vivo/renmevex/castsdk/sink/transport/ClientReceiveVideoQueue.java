/*
 * Buffers received video frames for the decoder and keeps the backlog short. Each key frame is
 * copied into a cache, and its arrival can clear queued non-key frames. When getData leaves more
 * than one frame behind, the sender is asked for a new key frame once, and the next key frame then
 * triggers clearing even if the queue is short. takeData is the decoder's blocking read and skips
 * that backlog check.
 */
package com.vivo.renmevex.castsdk.sink.transport;

import com.vivo.renmevex.castsdk.common.VideoUtil;
import com.vivo.renmevex.castsdk.sink.CastSinkManager;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

/**
 *  @Title: ClientReceiveVideoQueue
 *  @Description: 对于序列帧的保存，仅作缓存，后续会有分发和解码
 */

public class ClientReceiveVideoQueue {
    private static final String TAG = "ClientReceiveVideoQueue";
    /**
     * Largest backlog tolerated: with more than 1 frame queued, adds trim non-key frames and
     * getData requests a key frame.
     */
    private static final int MAX_QUEUE_SIZE_CACHED = 1;

    private final MyLinkedBlockingDeque<byte[]> clientReceiverVideoQueue = new MyLinkedBlockingDeque<>();

    //关键帧缓存
    private volatile byte[] SPSAndPPS;
    /**
     * Set when a key frame is requested, so that key frame's arrival clears stale non-key frames
     * even when the queue holds 1 or fewer.
     */
    private volatile boolean abandonNonKeyFrame = false;
    /**
     * Blocks repeated key-frame requests until a key frame arrives or clearAll resets it.
     */
    private volatile boolean requestingKeyFrame = false;

    public void addData(byte[] data) {
        if (VideoUtil.isKeyFrame(data, CastSinkManager.get().getMimeType(), false)) {
            // The cache holds its own copy, so later writes to the caller's array do not change
            // it.
            SPSAndPPS = new byte[data.length];
            System.arraycopy(data, 0, SPSAndPPS, 0, data.length);
            // Example: with 3 frames queued, a key frame arrives; 3 > 1, so clearNotKey(1) trims
            // before the key frame is appended.
            if (abandonNonKeyFrame || clientReceiverVideoQueue.size() > MAX_QUEUE_SIZE_CACHED) {
                clientReceiverVideoQueue.clearNotKey(MAX_QUEUE_SIZE_CACHED);
            }
            abandonNonKeyFrame = false;
            requestingKeyFrame = false;
        } else {
            if (clientReceiverVideoQueue.size() > MAX_QUEUE_SIZE_CACHED) {
                //强制清空非关键帧
                clientReceiverVideoQueue.clearNotKey(MAX_QUEUE_SIZE_CACHED);
            }
        }
        // Every frame is appended after any trimming, key frames included.
        clientReceiverVideoQueue.add(data);
    }

    public void addFirstData(byte[] data){
        clientReceiverVideoQueue.addFirst(data);
    }

    public void clearAll(){
        clientReceiverVideoQueue.clear();
        abandonNonKeyFrame = false;
        requestingKeyFrame = false;
    }

    public void clearSPSAndPPS(){
        SPSAndPPS = null;
    }

    public byte[] getData(){
        byte[] data = clientReceiverVideoQueue.poll();
        //如果队列大于1且当前未在请求关键帧, 则请求IDR
        if (clientReceiverVideoQueue.size() > MAX_QUEUE_SIZE_CACHED
                && !requestingKeyFrame) {
            int size = clientReceiverVideoQueue.size();
            CastLog.d(TAG, "getData: should request keyFrame, queue size is " + size);
            abandonNonKeyFrame = true;
            requestingKeyFrame = true;
            CastSinkManager.get().requestKeyFrame();
        }
        return data;
    }

    public byte[] getSPSAndPPS(){
        return SPSAndPPS;
    }

    public int size(){
        return clientReceiverVideoQueue.size();
    }

    public byte[] takeData() throws InterruptedException{
        // Blocks until a frame is available; unlike getData it never triggers a key-frame request.
        return clientReceiverVideoQueue.take();
    }
}
