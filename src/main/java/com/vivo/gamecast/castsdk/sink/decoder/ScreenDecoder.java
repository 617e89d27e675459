/*
 * Decodes the video stream from the source device onto a Surface with a single MediaCodec held by
 * a singleton and run in asynchronous mode. start releases any previous codec and configures a new
 * one for the mime type chosen by CastSinkManager. It links the codec's input-buffer callback to a
 * reactive pipeline: each callback emits a VideoDecodeData holding the buffer index and the gap
 * since the previous callback. The subscriber then takes the next frame from
 * CastSinkTransportManager and queues it into that buffer. Output buffers are rendered, timed or
 * discarded according to flags that pause, resume and setNeedDropFrame change from other threads,
 * and exit releases the codec and resets this state.
 */
package com.vivo.gamecast.castsdk.sink.decoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.view.Surface;

import com.vivo.gamecast.castsdk.common.VideoUtil;
import com.vivo.gamecast.castsdk.sdk.common.SystemProperties;
import com.vivo.gamecast.castsdk.sink.CastSinkManager;
import com.vivo.gamecast.castsdk.sink.transport.CastSinkTransportManager;

import io.reactivex.BackpressureStrategy;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.flowable.FlowableInternalHelper;
import io.reactivex.internal.operators.flowable.g_2;
import io.reactivex.internal.operators.flowable.k_2;
import io.reactivex.internal.subscribers.LambdaSubscriber;

import java.io.IOException;
import java.nio.ByteBuffer;

import callbacks.ErrorConsumer;

import consumer.ItemConsumer;

import reactive.EmitterSource;
import reactive.FlowEmitter;
import reactive.ReactiveFlow;
import reactive.TaskScheduler;

import scheduling.SchedulerHolder;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

public class ScreenDecoder {
   private static final String TAG="ScreenDecoder";
    private ScreenDecoder(){}
    /**
     * The holder class is initialised on the first call, so the class loader creates the single
     * instance lazily.
     */
    public static ScreenDecoder get() {
        return ScreenDecoder.SingletonHolder.sH264DecoderManager;
    }

    public static final class SingletonHolder {
        private static final ScreenDecoder sH264DecoderManager = new ScreenDecoder();

        private SingletonHolder() {
        }
    }


    private MediaCodec decoder;
    /**
     * Counts frames queued since the singleton was created or since exit; multiplied by 5 to form
     * each input presentation time.
     */
    private int mCount;
    private Disposable inputDisposable;
    /**
     * These flags are written by control calls on other threads and read in codec callbacks and
     * the input consumer, hence volatile.
     */
    private volatile boolean needDropFrame = true;
    private volatile boolean render = true;
    /**
     * While true and rendering, incoming frames are checked for the first key frame; seeing one
     * clears the flag and calls clearKeyFrame on the transport manager.
     */
    private volatile boolean isFirst = true;
    /**
     * Stored when the pipeline subscribes; input callbacks that arrive while it is still null are
     * not forwarded.
     */
    private FlowEmitter inputEmitter;
    private long preAvailableTime = 0L;
    private long nowAvailableTime = 0L;
    /**
     * Milliseconds between the two most recent input-buffer callbacks, 0 for the first; e.g.
     * callbacks at 1000 and 1012 ms give 12.
     */
    private long gapTime = 0;

    /**
     * Created with a null payload; the consumer fetches the frame itself when it handles the item.
     */
    public static class VideoDecodeData {
        private final int index;
        private final byte[] payload;
        private final long gapTime;

        private VideoDecodeData(int index, byte[] payload, long gapTime) {
            this.index = index;
            this.payload = payload;
            this.gapTime = gapTime;
        }
    }



    /**
     * The subscription is disposed first, so the consumer stops filling buffers of a codec that is
     * being stopped; decoder is nulled so a later call skips stop and release.
     */
    private void tryReleaseCoder() {
        try {
            if (inputDisposable != null) {
                inputDisposable.dispose();
            }
            if (decoder != null) {
                decoder.stop();
                decoder.release();
                decoder = null;
            }
        } catch (Exception e) {
            CastLog.w(TAG, "release video decoder error " + e.getMessage(), e);
        }
    }

    private void parseInput(MediaCodec mediaCodec, byte[] byteArray, int index) {
        // A negative index has no buffer to fill and is ignored.
        if (index < 0) {
            return;
        }
        // Even with no frame available, the dequeued buffer is queued empty, so the index goes
        // back to the codec and can be offered again.
        if (byteArray == null || byteArray.length == 0) {
            CastLog.d(TAG, "queueInputBuffer empty data index = " + index);
            mediaCodec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_KEY_FRAME);
            return;
        }
        VideoUtil.isKeyFrame(byteArray, CastSinkManager.get().getMimeType(), false);
        ByteBuffer inputBuffer = mediaCodec.getInputBuffer(index);
        inputBuffer.clear();
        inputBuffer.put(byteArray, 0, byteArray.length);

        // Presentation time advances 5 µs per frame, e.g. the fourth frame (mCount 3) gets 15, and
        // every buffer is flagged as a key frame.
        mediaCodec.queueInputBuffer(index, 0, byteArray.length, mCount * 5, MediaCodec.BUFFER_FLAG_KEY_FRAME);

        mCount++;

    }

    /**
     * After exit, render is on, key-frame gating and timed dropping are off, and the counter
     * restarts at 0.
     */
    public void exit() {
        CastLog.i(TAG, "exit: DecoderManager exits.");
        tryReleaseCoder();
        render = true;
        isFirst = false;
        needDropFrame = false;
        mCount = 0;
    }

    public void pause() {
        CastLog.i(TAG, "pause: render is " + render);
        // Decoding continues while paused; output buffers are released without being rendered.
        render = false;
    }

    public void resume() {
        CastLog.i(TAG, "resume: render is " + render);
        render = true;
    }

    public void setNeedDropFrame(boolean needDropFrame) {
        this.needDropFrame = needDropFrame;
    }

    public void setNotFirst() {
        this.isFirst = false;
    }

    /**
     * Calling start again replaces the running codec and subscription because tryReleaseCoder runs
     * first; only IOException from codec creation is caught here.
     */
    public void start(Surface surface, int w, int h) {
        CastLog.w(TAG, "video decoder w = " + w + ", h = " + h);
        try {
            tryReleaseCoder();
            String mimeType = CastSinkManager.get().getMimeType();
            MediaFormat format = MediaFormat.createVideoFormat(mimeType, w, h);
            if (SystemProperties.getHardWare() == 2 && MediaFormat.MIMETYPE_VIDEO_HEVC.equals(mimeType)) {
                format.setInteger("setting-no-reorder-mode-params", 1);
            }
            format.setInteger(MediaFormat.KEY_ALLOW_FRAME_DROP, 2);
            decoder = MediaCodec.createDecoderByType(mimeType);
            // 解码器每有一个可用的输入缓冲区就发出一条数据，按 DROP 策略在调度线程上填充输入
            EmitterSource inputSource = new EmitterSource() {
                @Override
                public void subscribe(FlowEmitter emitter) {
                    inputEmitter = emitter;
                }
            };
            BackpressureStrategy strategy = BackpressureStrategy.DROP;
            io.reactivex.internal.functions.b_2.b(strategy, "mode is null");
            g_2 createdFlowable = new g_2(inputSource, strategy);
            TaskScheduler scheduler = SchedulerHolder.scheduler;
            io.reactivex.internal.functions.b_2.b(scheduler, "scheduler is null");
            int bufferSize = ReactiveFlow.bufferSize;
            io.reactivex.internal.functions.b_2.c(bufferSize, "bufferSize");
            ReactiveFlow inputFlowable = new k_2(createdFlowable, scheduler, bufferSize);
            ItemConsumer inputConsumer = new ItemConsumer() {
                @Override
                public void accept(Object o) {
                    accept((VideoDecodeData) o);
                }

                public void accept(VideoDecodeData videoDecodeData) {
                    try {
                        byte[] byteArray = CastSinkTransportManager.get().takeClientVideo();
                        // 取不到数据且两次输入间隔大于5ms时，最多再循环等待5ms
                        if (byteArray == null && videoDecodeData.gapTime > 5) {
                            long waitTime = SystemClock.elapsedRealtime();
                            // Busy loop without sleep: it polls the transport manager continuously
                            // for at most 5 ms of elapsed time.
                            while (true) {
                                byteArray = CastSinkTransportManager.get().takeClientVideo();
                                long nowWaitTime = SystemClock.elapsedRealtime();
                                if (byteArray != null || ((nowWaitTime - waitTime) >= 5)) {
                                    break;
                                }
                            }
                        }
                        // Key-frame gating applies only while rendering and only until the first
                        // key frame is seen.
                        if (render && isFirst && byteArray != null && byteArray.length != 0) {
                            //判断是否是关键帧
                            boolean isKeyFrame = VideoUtil.isKeyFrame(byteArray, mimeType, false);
                            if (isKeyFrame) {
                                isFirst = false;
                                CastSinkTransportManager.get().clearKeyFrame();
                            }
                        }
                        // Also runs when byteArray is null, so the buffer index is still handed
                        // back to the codec.
                        parseInput(decoder, byteArray, videoDecodeData.index);
                    } catch (Exception e) {
                        CastLog.e(TAG, "parseInput error = " + e.getMessage());
                    }
                }
            };
            ErrorConsumer onError = io.reactivex.internal.functions.b_2.c;
            io.reactivex.internal.functions.a_2 onComplete = io.reactivex.internal.functions.b_2.b;
            FlowableInternalHelper.RequestMax onSubscribe = FlowableInternalHelper.RequestMax.INSTANCE;
            io.reactivex.internal.functions.b_2.b(onSubscribe, "onSubscribe is null");
            // RequestMax requests an unbounded number of items on subscription, so each emitted
            // index reaches the consumer unless the DROP strategy discards it.
            LambdaSubscriber subscriber = new LambdaSubscriber<>(inputConsumer, onError, onComplete, onSubscribe);
            inputFlowable.subscribe(subscriber);
            // Kept so tryReleaseCoder can dispose the subscription on the next start or exit.
            inputDisposable = subscriber;

            decoder.configure(format, surface, null, 0);
            // 异步回调：输入缓冲可用时交给输入流填充，输出缓冲按 render 状态渲染或丢弃
            decoder.setCallback(new MediaCodec.Callback() {
                @Override
                public void onInputBufferAvailable(MediaCodec mediaCodec, int index) {
                    nowAvailableTime = SystemClock.elapsedRealtime();
                    // The first callback after the singleton is created gives 0, because
                    // preAvailableTime is still 0.
                    gapTime = (preAvailableTime != 0) ? (nowAvailableTime - preAvailableTime) : 0;
                    CastLog.d(TAG, "onInputBufferAvailable index = " + index + " ,gapTime = " + gapTime);
                    preAvailableTime = nowAvailableTime;
                    if (inputEmitter != null) {
                        inputEmitter.onNext(new VideoDecodeData(index, null, gapTime));
                    }
                }

                @Override
                public void onOutputBufferAvailable(MediaCodec mediaCodec, int index, MediaCodec.BufferInfo bufferInfo) {
                    if (render) {
                        if (needDropFrame) {
                            // Releasing with a timestamp asks for timed rendering at the current
                            // System.nanoTime() rather than immediate display.
                            mediaCodec.releaseOutputBuffer(index, System.nanoTime());
                        } else {
                            mediaCodec.releaseOutputBuffer(index, true);
                        }
                    } else {
                        mediaCodec.releaseOutputBuffer(index, false);
                    }
                }

                @Override
                public void onError(MediaCodec mediaCodec, MediaCodec.CodecException e) {
                    // Codec errors are only logged; the codec is not reset here.
                    CastLog.e(TAG, "onError: when decode data. The reason is " + e);
                }

                @Override
                public void onOutputFormatChanged(MediaCodec mediaCodec, MediaFormat mediaFormat) {
                    CastLog.w(TAG, "onOutputFormatChanged: " + mediaFormat);
                }
            });
            decoder.start();
        } catch (IOException e) {
            CastLog.e(TAG, "initDecoder: createDecoderByType failed", e);
        }
    }

}
