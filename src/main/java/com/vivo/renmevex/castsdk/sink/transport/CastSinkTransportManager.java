/*
 * Process-wide holder of the sink's incoming media queues: an unbounded-by-setting video queue and
 * an audio queue built with MAX_DATA_SIZE. Receivers push frames with receiveClientVideo and
 * receiveClientAudio. Consumers either block with takeVideo and takeAudio or call takeClientVideo
 * and takeClientAudio, which map to each queue's non-blocking getData.
 */
package com.vivo.renmevex.castsdk.sink.transport;

/**
 *  @Title: CastSinkTransportManager
 *  @Description:
 *      传输管理：管理接收的音视频数据队列
 */

public class CastSinkTransportManager {

    public static final String TAG = "CastSinkTransportManager";
    /**
     * Capacity of 16 handed to the audio queue; the video queue does not use it.
     */
    public static final int MAX_DATA_SIZE = 16;

    private CastSinkTransportManager(){}

    public static CastSinkTransportManager get(){
        return SingletonHolder.sSinkTransportManager;
    }

    /**
     * Holder idiom: the instance is built on the first get() call, and JVM class initialisation
     * makes that creation thread-safe.
     */
    public static final class SingletonHolder {
        private static final CastSinkTransportManager sSinkTransportManager = new CastSinkTransportManager();

        private SingletonHolder(){}
    }

    private ClientReceiveVideoQueue clientReceiveVideoQueue = new ClientReceiveVideoQueue();
    private ClientReceiveAudioQueue clientReceiveAudioQueue = new ClientReceiveAudioQueue(MAX_DATA_SIZE);


    public void clear(){
        // Clearing the video queue also resets its key-frame request flags, but leaves its cached
        // key frame in place.
        clientReceiveVideoQueue.clearAll();
        clientReceiveAudioQueue.clearAll();
    }

    public void clearKeyFrame(){
        // Drops only the cached key-frame copy; frames already queued stay.
        clientReceiveVideoQueue.clearSPSAndPPS();
    }

    public void receiveClientAudio(byte[] data){
        clientReceiveAudioQueue.addData(data);
    }

    public void receiveClientVideo(byte[] data){
        clientReceiveVideoQueue.addData(data);
    }

    public byte[] takeAudio() throws InterruptedException {
        return clientReceiveAudioQueue.takeData();
    }

    public byte[] takeClientAudio() {
        return clientReceiveAudioQueue.getData();
    }

    public byte[] takeClientVideo() {
        return clientReceiveVideoQueue.getData();
    }

    public byte[] takeVideo() throws InterruptedException {
        return clientReceiveVideoQueue.takeData();
    }
}
