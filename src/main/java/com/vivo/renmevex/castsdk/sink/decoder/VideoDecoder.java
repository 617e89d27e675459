/*
 * Decodes the video stream received by the sink onto a Surface with an Android MediaCodec. The
 * constructor creates, configures and starts the codec, installs a render listener and reports the
 * requested size. start() then posts two background tasks. One takes encoded frames from the
 * transport manager's video queue, feeds them into input buffers, and stops and releases the codec
 * once its loop ends. The other drains output buffers to the surface and reports size changes.
 * Both loops end on the shared stopped flag, which quit() sets before cancelling both tasks;
 * setShowLoading arms a countdown of rendered frames before the callback's onMediaCodecValidCode
 * fires.
 */
package com.vivo.renmevex.castsdk.sink.decoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.text.TextUtils;
import android.view.Surface;

import com.vivo.renmevex.castsdk.sdk.common.SystemProperties;
import com.vivo.renmevex.castsdk.sdk.common.utils.ThreadPoolUtils;
import com.vivo.renmevex.castsdk.sink.CastSinkManager;
import com.vivo.renmevex.castsdk.sink.ICastSinkInnerCallback;
import com.vivo.renmevex.castsdk.sink.transport.CastSinkTransportManager;
import com.vivo.renmevex.castsdk.sink.utils.MediaCodecUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import logging.CastLogger;
import com.vivo.sdk.vivocastsdk.utils.CastLog;

/**
 * @Title: VideoDecoder
 * @Description: 视频解码器
 */
public class VideoDecoder {

    private static final String TAG = "VideoDecoder";
    private MediaCodec mCodec;
    private Surface mSurface;

    private int mWidth;
    private int mHeight;
    private ICastSinkInnerCallback mCallback;
    /**
     * Volatile so quit(), called from another thread, sees the futures that start() stored.
     */
    private volatile Future decodeFuture;
    private volatile Future outputFuture;
    private final AtomicBoolean stopped = new AtomicBoolean(false); //作为停止的标记, 控制线程
    /**
     * Number of rendered frames covered while loading in full screen; setShowLoading uses half of
     * it, 3 with integer division, when not in full screen.
     */
    private static int LOADING_COVER_SURFACE_COUNT = 6;
    /**
     * Countdown written by setShowLoading and read and decremented by the codec's render callback
     * on another thread, hence atomic.
     */
    private AtomicInteger fullScreenCoverCount = new AtomicInteger(0);
    MediaCodec.OnFrameRenderedListener frameRenderedListener;

    /**
     * If init() fails it sets stopped, so a later start() posts nothing; the callback still
     * receives the requested width and height here.
     */
    public VideoDecoder(Surface surface, int width, int height,
                        ICastSinkInnerCallback callback) {
        this.mSurface = surface;
        this.mWidth = width;
        this.mHeight = height;
        this.mCallback = callback;
        init();
        setOnFrameRenderedListener();
        if (mCallback != null) {
            mCallback.onFrameSizeChanged(mWidth, mHeight);
        }
    }

    /**
     * 取消线程的运行
     */
    private void cancelDecoderRunnable() {
        // cancel(true) interrupts the running task; the reference is cleared only when the task
        // was still running, so a finished future is left in place.
        if (decodeFuture != null && !decodeFuture.isDone()) {
            decodeFuture.cancel(true);
            decodeFuture = null;
            CastLog.d(TAG, "decodeFuture cancel");
        }
        if (outputFuture != null && !outputFuture.isDone()) {
            outputFuture.cancel(true);
            outputFuture = null;
            CastLog.d(TAG, "outputFuture cancel");
        }
    }

    /**
     * 解码输入数据线程
     */
    private void decode() {
        CastLog.i(TAG, "decode start");
        // After cancel(true) interrupts takeVideo, videoData stays null and the loop goes back to
        // this check, so only the stopped flag ends decoding.
        while (!stopped.get()) {
            byte[] videoData = null;
            try {
                videoData = CastSinkTransportManager.get().takeVideo();
            } catch (InterruptedException e) {
                CastLog.e(TAG, "decode InterruptedException");
            }
            // Missing or zero-length frames are skipped and never reach an input buffer.
            if (videoData == null || videoData.length == 0) {
                continue;
            }
            try {
                onFrameInput(videoData, 0, videoData.length);
            } catch (IllegalStateException e) {
                CastLog.e(TAG, "onframe IllegalStateException");
            }
        }
        CastLog.i(TAG, "decode end");
    }

    private void exit() {
        // The flag is set before cancelling so that each loop, once woken by the interrupt, sees
        // it and exits instead of waiting again.
        stopped.set(true);
        cancelDecoderRunnable();
        CastLog.i(TAG, "exit");
    }

    /**
     * 初次使用 需要init 配置
     */
    private void init() {
        CastLog.i(TAG, "initDecoder");
        // The format is built before the codec is chosen so the name lookup sees the mime type and
        // size. The type-based decoder is used when the lookup gives an empty name or the named
        // decoder cannot be created.
        MediaFormat format = MediaFormat.createVideoFormat(CastSinkManager.get().getMimeType(), mWidth, mHeight);
        try{
            String codecName = MediaCodecUtils.getDecoderName (format);
            if(!TextUtils.isEmpty(codecName)){
                // A non-empty name selects that specific decoder; failures are only logged so the
                // type-based fallback below can run.
                mCodec = MediaCodec.createByCodecName(codecName);
            }
        } catch (IOException | IllegalArgumentException e) {
            CastLogger.errorJoined(TAG, "initDecoder: createByCodecName failed", e.getMessage());
        }
        try{
            if(mCodec == null){
                mCodec = MediaCodec.createDecoderByType(CastSinkManager.get().getMimeType());
            }
            // If both creation paths failed, mCodec is still null here, and getName throws a
            // NullPointerException that neither catch clause handles.
            CastLogger.infoJoined(TAG, "mCodec:", mCodec.getName());
        } catch (IOException | IllegalArgumentException e) {
            CastLogger.errorJoined(TAG, "initDecoder: createDecoderByType failed", e.getMessage());
        }

        //hevc 需要 设置为 低延迟，防止花屏
        String mimeType = CastSinkManager.get().getMimeType();
        if(SystemProperties.getHardWare() == 2 && MediaFormat.MIMETYPE_VIDEO_HEVC.equals(mimeType)){
            format.setInteger("setting-no-reorder-mode-params", 1);
        }

        //渲染绘制跟不上时的丢帧配置
        format.setInteger("allow-frame-drop", 2);

        // Without a codec or a valid surface, or when configure/start throws, stopped is set.
        // start() then refuses to post any threads.
        if(mCodec == null){
            CastLog.e(TAG, "mCodec is null");
            stopped.set(true);
        } else if(mSurface.isValid()){
            try {
                // The null crypto argument and flags of 0 configure a plain decoder that renders
                // to mSurface.
                mCodec.configure(format, mSurface, null, 0);
                mCodec.start();
            } catch (IllegalStateException|MediaCodec.CryptoException e) {
                e.printStackTrace();
                CastLog.e(TAG, "mCodec isn't ready");
                stopped.set(true);
                // The codec is released and cleared on failure, so setOnFrameRenderedListener and
                // unInit see null and skip it.
                mCodec.release();
                mCodec = null;
            }
        } else {
            CastLog.e(TAG,"mSurface is not valid");
            stopped.set(true);
        }
    }

    /**
     * 运行在解码线程：解码循环结束后释放解码器
     */
    private void decodeAndUnInit() {
        decode();
        // Release happens on the decoding thread only after decode() returns, so the codec is not
        // stopped while this thread may still be queuing input.
        unInit();
    }

    /**
     * 通知解码器填充输入
     */
    private boolean onFrameInput(byte[] videoData, int offset, int length) {
        // Stays at -1 when stopped is set before any buffer frees up; the method then returns
        // false without touching the codec.
        int inputIndex = -1;

        while (!stopped.get()) {
            // Waits at most 10 microseconds per attempt, so the loop polls repeatedly until a
            // buffer is free or decoding is stopped.
            if ((inputIndex = mCodec.dequeueInputBuffer(10)) >= 0) {
                break;
            }
        }

        if (inputIndex < 0) return false;

        ByteBuffer inputBuffer = mCodec.getInputBuffer(inputIndex);
        inputBuffer.clear();
        inputBuffer.put(videoData, offset, length);
        // Every frame is queued with presentation time 0 and no flags.
        mCodec.queueInputBuffer(inputIndex, 0, length, 0, 0);
        return true;
    }

    /**
     * 运行在输出解码帧数据线程
     */
    private void onFrameOutput() {
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        while (!stopped.get()) {
            try {
                // A timeout of -1 blocks until the codec has output or an informational code to
                // report.
                int outputBufferIndex = mCodec.dequeueOutputBuffer(bufferInfo, -1);
                if (outputBufferIndex >= 0) {
                    // Passing true renders the buffer to the configured surface rather than
                    // discarding it.
                    mCodec.releaseOutputBuffer(outputBufferIndex, true);
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    //更新width height
                    outputFormatChangedCallback();
                } else {
                    // Any other negative index, such as an output-buffers-changed notice, is only
                    // logged.
                    CastLogger.errorJoined(TAG, "onFrameOutput outputBufferIndex:", outputBufferIndex);
                }
            } catch (IllegalStateException e) {
                CastLog.e(TAG, "dequeueOutputBuffer IllegalStateException");
            }
        }
    }

    /**
     * Reports a size only when it differs: starting at 1920x1080, an output format of 1280x720
     * updates both fields and fires onFrameSizeChanged once; a repeat of 1280x720 fires nothing.
     */
    private void outputFormatChangedCallback() {
        try {
            MediaFormat newFormat = mCodec.getOutputFormat();
            int width = newFormat.getInteger(MediaFormat.KEY_WIDTH);
            int height = newFormat.getInteger(MediaFormat.KEY_HEIGHT);
            if (mWidth != width || mHeight != height) {
                mWidth = width;
                mHeight = height;
                if (mCallback != null) {
                    mCallback.onFrameSizeChanged(mWidth, mHeight);
                }
            }
        } catch (IllegalStateException e) {
            CastLog.e(TAG, "outputFormatChangedCallback IllegalStateException");
        }
    }

    /**
     * Installs at most one listener; the field is null when none is installed, so a call from
     * setShowLoading reinstalls it after the listener has removed itself.
     */
    private void setOnFrameRenderedListener() {
        if (mCodec == null) {
            CastLog.d(TAG,"mCodec is null.");
        } else if (frameRenderedListener != null) {
            CastLog.d(TAG,"frameRenderedListener is not null.");
        } else {
            frameRenderedListener = new MediaCodec.OnFrameRenderedListener() {
                @Override
                public void onFrameRendered(MediaCodec codec, long presentationTimeUs, long nanoTime) {
                    CastLogger.debugJoined(TAG, "onFrameRendered presentationTimeUs:",
                            presentationTimeUs, ", nanoTime:", nanoTime,
                            " fullScreenCoverCount:", fullScreenCoverCount);
                    // Trace with a count of 6: renders one to six see 6 down to 1 and decrement;
                    // the seventh sees 0, fires onMediaCodecValidCode and removes the listener.
                    // With a count of 3 that is the fourth frame; with 0, the first.
                    if (getFullScreenCoverCount() <= 0) {
                        mCallback.onMediaCodecValidCode();
                        //release OnFrameRenderedListener
                        frameRenderedListener = null;
                        // Clearing both the field and the codec registration lets a later
                        // setShowLoading install a fresh listener.
                        mCodec.setOnFrameRenderedListener(null, null);
                    }
                    setFullScreenCoverCount(getFullScreenCoverCount() - 1);
                }
            };
            mCodec.setOnFrameRenderedListener(frameRenderedListener, null);
        }
    }

    /**
     * 停止并释放解码器
     */
    private void unInit() {
        CastLog.d(TAG, "unInit");
        if (mCodec != null) {
            // stop() comes before release(); mSurface is cleared even when there is no codec.
            mCodec.stop();
            mCodec.release();
            CastLog.d(TAG, "jdoe mCodec.release()");
            mCodec = null;
        }
        mSurface = null;
    }

    public int getFullScreenCoverCount() {
        return fullScreenCoverCount.get();
    }

    public void quit() {
        exit();
    }

    public void setFullScreenCoverCount(int fullScreenCoverCount) {
        this.fullScreenCoverCount.set(fullScreenCoverCount);
    }

    public void setShowLoading(boolean inFullScreen, boolean isShow) {
        // Hiding the loading cover sets the count to 0, so the next rendered frame fires the
        // valid-code callback.
        if (isShow) {
            //全屏时遮挡LOADING_COVER_SURFACE_COUNT帧，非全屏减半
            if (inFullScreen) {
                setFullScreenCoverCount(LOADING_COVER_SURFACE_COUNT);
            } else {
                setFullScreenCoverCount(LOADING_COVER_SURFACE_COUNT / 2);
            }
        } else {
            setFullScreenCoverCount(0);
        }
        CastLogger.debugJoined(TAG, "setShowLoading isFullScreen:", inFullScreen);
        // Rearms the listener in case it removed itself after an earlier countdown.
        setOnFrameRenderedListener();
    }

    public void start() {
        // Once stopped is set, by a failed init or by quit, nothing clears it, so this decoder
        // cannot be started again.
        if (stopped.get()) {
            CastLog.e(TAG, "decode stopped");
            return;
        }
        CastLogger.infoJoined(TAG, "start() coreThreadCount = ", ThreadPoolUtils.getThreadExecutor().getActiveCount());
        // Cancels any tasks still running from an earlier start() before posting new ones, so each
        // loop has a single thread per decoder.
        cancelDecoderRunnable();
        decodeFuture = ThreadPoolUtils.postOnBackgroundThread(this::decodeAndUnInit);
        outputFuture = ThreadPoolUtils.postOnBackgroundThread(this::onFrameOutput);
    }
}
