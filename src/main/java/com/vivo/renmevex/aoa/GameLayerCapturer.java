/*
 * Produces video frames for a USB cast pipe in one of two modes chosen when a session starts. In
 * game-layer mode, a hidden SurfaceControl method is called by reflection to route one package's
 * layer into a YUV ImageReader. The reader's listener runs on a background HandlerThread, holds
 * back frames until one passes a once-per-second size check, then hands each Image to the NV12
 * listener. In mirror mode, startMirror sets the mode first; a mirroring VirtualDisplay then draws
 * into an HEVC encoder's input surface, and a separate thread drains the encoder, caching codec
 * config and forwarding encoded buffers to the H.265 listener. Each path stops producing when the
 * native bridge reports the video transport inactive, and stop() or any failed start releases
 * everything through cleanup().
 */
package com.vivo.renmevex.aoa;

import R.TaskDispatcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.hardware.display.VirtualDisplayConfig;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;

import com.vivo.renmevex.cast.common.VivoCastSdkInit;
import com.vivo.renmevex.cast.common.CastConfig;
import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.sdk.vivocastsdk.api.VivoDisplayApi;
import app.layout2.CastEventHub;
import helper.ToStringHelper;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;

/**
 * Game-layer capture producer for Game Space (game mode).
 *
 * Captures a specific game app's own layer via SurfaceControl.enableLayerCapture
 * (hidden API) into an ImageReader.
 *
 * Pixels flow through the shared USB video pipe via onNv12Frame callback.
 *
 * In mirror mode a mirroring VirtualDisplay is encoded to H.265 instead and
 * delivered via onH265Frame.
 */
public class GameLayerCapturer {

    private static final String TAG = "GameLayerCapturer";
    /**
     * Up to four images can be outstanding; the listener takes only the newest and closes it on
     * every path that returns normally, so the queue does not fill.
     */
    private static final int IMAGE_READER_MAX_IMAGES = 4;
    /**
     * Pause between releasing the mirror VirtualDisplay and stopping the encoder in cleanup(); it
     * applies only when a display was created.
     */
    private static final long VDS_TEARDOWN_DELAY_MS = 150L;

    private Context mContext;
    private String mPackageName;
    /**
     * Token returned by enableLayerCapture; non-null only while a layer capture is active, and
     * handed back to disableLayerCapture by cleanup and reconfigure.
     */
    private IBinder mCaptureToken;
    private ImageReader mImageReader;
    /**
     * Looper thread that runs the image listener and, after reconfigure, the posted close of the
     * previous reader; created only in game-layer mode.
     */
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;

    /**
     * Requested output size, used for the ImageReader in game-layer mode and for the encoder and
     * VirtualDisplay in mirror mode; reconfigure keeps it.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Set only at the very end of start(); volatile because the background thread reads it and
     * also clears it when the transport dies.
     */
    private volatile boolean mRunning;
    /**
     * reconfigure and resetForResume set this false, and only setActive turns it back on.
     */
    private volatile boolean mActive = true; // whether NV12 frames are sent to pipeline
    /**
     * Both public start paths pass false, so frames are dispatched whenever a listener is set and
     * mActive is true.
     */
    private boolean mDryRun;

    // Display id of the mirror VirtualDisplay, -1 if none
    private int mVirtualDisplayId = -1;

    // Last transform sent to the peer
    private volatile int mLastTransformToast = Integer.MIN_VALUE;

    // vivo-specific virtual display flags
    private static final int VIVO_NO_ROTATION_MIRRORING_DISPLAY = 0x40000000;
    /**
     * Used only in the registration flags, never in the VirtualDisplayConfig flags.
     */
    private static final int VIVO_SPECIAL_PAD_DISPLAY = 2048;

    /**
     * Set by startMirror before start() runs and cleared at the end of cleanup, so a plain start()
     * after a stopped or failed mirror session takes the game-layer path.
     */
    private boolean mMirrorMode;
    /**
     * Wall-clock time of the first frame that passed the size check; zero keeps the gate closed.
     * Only the image listener sets it, so it stays zero through a mirror session.
     */
    private long mFirstFrameTime;
    /**
     * Frames counted since mLastLogTime. The image listener measures with elapsedRealtime and the
     * encode loop with currentTimeMillis; a session uses only one of them.
     */
    private long mFrameCount;
    private long mLastLogTime;

    /**
     * Called on the background thread; the Image is closed as soon as the call returns, so an
     * implementation must copy what it needs before returning.
     */
    public interface OnNv12FrameListener {
        void onNv12Frame(Image image, int width, int height);
    }
    private volatile OnNv12FrameListener mFrameListener;

    /**
     * Fires on the background thread when a frame first passes the size check, and again after
     * reconfigure or resetForResume reopen the gate.
     */
    public interface OnFirstFrameListener {
        void onFirstFrame();
    }
    private volatile OnFirstFrameListener mFirstFrameListener;

    /**
     * Called from the background thread when the throttled size check keeps failing.
     */
    public interface OnSizeCheckFailedListener {
        void onSizeCheckFailed();
    }
    private volatile OnSizeCheckFailedListener mSizeCheckFailedListener;

    // ---------- static reflection cache ----------
    private static boolean sEnableLayerCaptureResolved = false;
    /**
     * Looked up once per process. The resolved flag is set in a finally block, so a failed lookup
     * leaves the method null and is not retried.
     */
    private static Method sEnableLayerCaptureMethod;
    /**
     * Same single-lookup scheme as the enable method, used by disableLayerCapture.
     */
    private static boolean sDisableLayerCaptureResolved = false;
    private static Method sDisableLayerCaptureMethod;

    /**
     * Start game-layer capture for the given package.
     */
    public boolean start(Context context, int width, int height, String packageName) {
        // Takes the game-layer path because mMirrorMode is false outside a mirror session, and a
        // running mirror session makes start() return false anyway.
        return start(context, width, height, packageName, false);
    }

    /**
     * Start mirror mode at the default bitrate: a mirroring VirtualDisplay encoded to H.265.
     */
    public boolean startMirror(Context context, int width, int height) {
        // Uses CastConfig.defaultBitrate rather than the 20 Mbps field initializer.
        return startMirror(context, width, height, CastConfig.defaultBitrate);
    }

    public boolean startMirror(Context context, int width, int height, int bitrateBps) {
        // Refuses while running, so an active session's mode and bitrate are not overwritten.
        if (mRunning) return false;
        mMirrorMode = true;
        // Must be stored before start() because createHevcFormat reads it when the encoder is
        // configured.
        mMirrorBitrate = bitrateBps;
        // 走 start(...) 的镜像路径
        return start(context, width, height, "fallback.mirror", false);
    }

    // Mirror mode H.265 encoding
    private MediaCodec mEncoder;
    /**
     * Thread that drains the encoder; cleanup clears mEncodeRunning and then joins it for up to
     * 500 ms.
     */
    private Thread mEncodeThread;
    /**
     * Loop condition for encodeLoop, checked once per dequeue (100 ms timeout); volatile so the
     * write made in cleanup is seen by the encode thread.
     */
    private volatile boolean mEncodeRunning;
    /**
     * Reused for every dequeueOutputBuffer call on the encode thread; cleanup nulls it only after
     * joining that thread.
     */
    private MediaCodec.BufferInfo mBufferInfo;
    private VirtualDisplay mVirtualDisplay;
    /**
     * Encoder input surface, also given to the VirtualDisplay; cleanup releases it after the
     * display and the encoder.
     */
    private Surface mEncoderSurface;
    /** 镜像编码码率（bps），默认 20 Mbps。 */
    private int mMirrorBitrate = 20_000_000;
    private byte[] mSpsPps; // cached SPS+PPS for config resend
    /**
     * Guards mSpsPps, which the encode thread writes and resendConfig reads on the caller's
     * thread.
     */
    private final Object mSpsPpsLock = new Object();

    /**
     * Receives config buffers with isKeyFrame false and encoded frames with the encoder's
     * key-frame flag, from the encode thread or from resendConfig on the caller's thread.
     */
    public interface OnH265FrameListener {
        void onH265Frame(byte[] data, int width, int height, boolean isKeyFrame);
    }
    private volatile OnH265FrameListener mH265Listener;

    /**
     * Shared setup for both modes: it records size and package, reads the default display's real
     * metrics, then builds either encoder plus mirroring display or reader plus layer capture. Any
     * failure calls cleanup and returns false, and mRunning becomes true only once everything is
     * in place.
     */
    private boolean start(Context context, int width, int height, String packageName, boolean dryRun) {
        if (mRunning) return false;

        mContext = context;
        mWidth = width;
        mHeight = height;
        mPackageName = packageName;
        mDryRun = dryRun;
        // Counters restart so a new session's first-frame gate and fps window begin fresh.
        mFrameCount = 0;
        mLastLogTime = 0;
        mFirstFrameTime = 0;

        final DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        final DisplayMetrics realMetrics = new DisplayMetrics();
        final Display display = dm.getDisplay(android.view.Display.DEFAULT_DISPLAY);
        // Without a default display, realMetrics keeps zero fields, so density falls back to
        // DENSITY_XHIGH and mScreenW and mScreenH stay 0.
        if (display != null) display.getRealMetrics(realMetrics);
        mDensityDpi = realMetrics.densityDpi > 0 ? realMetrics.densityDpi : DisplayMetrics.DENSITY_XHIGH;
        // Real full-screen size, which isExpectedGameSize uses to reject frames that match the
        // whole display.
        mScreenW = realMetrics.widthPixels;
        mScreenH = realMetrics.heightPixels;

        // 游戏图层模式：ImageReader 接收捕获帧
        if (!mMirrorMode) {
            // Created before the reader so image callbacks run on this thread, not the caller's.
            mBackgroundThread = new HandlerThread("GameLayerCapture");
            mBackgroundThread.start();
            mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
            mImageReader = ImageReader.newInstance(mWidth, mHeight,
                    ImageFormat.YUV_420_888, IMAGE_READER_MAX_IMAGES);
            mImageReader.setOnImageAvailableListener(mImageListener, mBackgroundHandler);
        }

        if (mMirrorMode) {
            // Mirror mode: VirtualDisplay + HEVC encoder
            try {
                // Any exception from here through the thread start, including a device with no
                // HEVC encoder, reaches the catch below, which tears down and returns false.
                mEncoder = MediaCodec.createEncoderByType("video/hevc");
                MediaFormat fmt = createHevcFormat(mWidth, mHeight);
                mEncoder.configure(fmt, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                // MediaCodec requires createInputSurface after configure and before start; the
                // encoder then consumes whatever the display draws into this surface.
                Surface encoderSurface = mEncoder.createInputSurface();
                mEncoderSurface = encoderSurface;
                mBufferInfo = new MediaCodec.BufferInfo();

                VirtualDisplayConfig.Builder b = new VirtualDisplayConfig.Builder(
                        "renmevex", mWidth, mHeight, mDensityDpi);
                // The NO_ROTATION constant is combined with public and auto-mirror, so the display
                // shows the default display's content.
                b.setFlags(VIVO_NO_ROTATION_MIRRORING_DISPLAY
                        | DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC
                        | DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR);
                b.setSurface(encoderSurface);

                // Register with the vivo display service before creating the display;
                // its id is used unless the created display reports its own
                int dispId = registerVirtualDisplayInfoIfNeeded();
                // If registration returned -1 and the display has no Display object, the id stays
                // -1; cleanup then skips onCastDisplayRemoved, which it sends only for ids above
                // 0.
                mVirtualDisplay = dm.createVirtualDisplay(b.build());
                if (mVirtualDisplay != null) {
                    if (mVirtualDisplay.getDisplay() != null) {
                        dispId = mVirtualDisplay.getDisplay().getDisplayId();
                    }
                    mVirtualDisplayId = dispId;
                    // Announced only once a display exists; cleanup makes the matching removal
                    // call.
                    VivoCastSdkInit.getInstance().onCastDisplayChanged(mVirtualDisplayId);
                } else {
                    CastLog.e(TAG, "mirror createVirtualDisplay returned null");
                    cleanup();
                    return false;
                }

                // The encoder starts only after the display exists, and the thread only after
                // mEncodeRunning is true, because encodeLoop exits at once when it is false.
                mEncoder.start();
                mEncodeRunning = true;
                mEncodeThread = new Thread(new TaskDispatcher(this, 1), "MirrorH265Encode");
                mEncodeThread.start();
            } catch (Exception e) {
                ToStringHelper.logError(e, new StringBuilder("mirror HEVC setup failed: "), TAG);
                cleanup();
                return false;
            }
        } else {
            // Game-layer: enableLayerCapture for specific package
            if (mPackageName == null || mPackageName.isEmpty()) {
                // Reached after the reader and background thread already exist, which is why this
                // path calls cleanup.
                CastLog.e(TAG, "game-layer start: empty package");
                cleanup();
                return false;
            }
            PackageManager pm = context.getPackageManager();
            try {
                // getPackageUid throws for a package that is not installed, and the catch turns
                // that into a false return.
                int gameUid = pm.getPackageUid(mPackageName, 0);
                // Passes the package, -1 as userId, its uid, the reader's surface and format, and
                // the flags value unchanged; reconfigure makes the identical call.
                IBinder token = enableLayerCapture(mPackageName,
                        -1, gameUid, mImageReader.getSurface(),
                        ImageFormat.YUV_420_888, 0x0048);
                if (token == null) {
                    CastLog.w(TAG, "enableLayerCapture failed for " + mPackageName);
                    cleanup();
                    return false;
                }
                mCaptureToken = token;
            } catch (Exception e) {
                CastLog.e(TAG, "enableLayerCapture failed for " + mPackageName + ": " + e.getMessage());
                cleanup();
                return false;
            }
        }

        // Set last because the image listener returns early while mRunning is false, so frames
        // that arrive during setup are ignored.
        mRunning = true;
        return true;
    }

    /** Entry point for the mirror encode thread. */
    public static void runEncodeLoop(GameLayerCapturer capturer) {
        // Public static hook through which code outside this class runs the private encodeLoop on
        // the calling thread until it returns.
        capturer.encodeLoop();
    }

    /**
     * Teardown shared by stop() and every failed start. Each resource is null-checked and then
     * nulled, so repeated calls or calls after a partial start release only what exists.
     */
    private void cleanup() {
        mRunning = false;
        if (mBackgroundThread != null) {
            // quitSafely lets messages that are already due run first, such as a reader close
            // posted by reconfigure; the join is capped at 500 ms.
            mBackgroundThread.quitSafely();
            try { mBackgroundThread.join(500); } catch (InterruptedException ignored) {}
            mBackgroundThread = null;
        }
        if (mBackgroundHandler != null) {
            mBackgroundHandler = null;
        }
        // The capture token is released before the reader is closed near the end of this method.
        if (mCaptureToken != null) {
            disableLayerCapture(mCaptureToken);
            mCaptureToken = null;
        }
        // Mirror mode cleanup
        mEncodeRunning = false;
        // mEncodeRunning is cleared just before this join, so encodeLoop's while condition fails
        // on its next check.
        if (mEncodeThread != null) {
            try { mEncodeThread.join(500); } catch (InterruptedException ignored) {}
            mEncodeThread = null;
        }
        if (mVirtualDisplay != null) {
            // The release is wrapped so that a failure here still lets the encoder and surface be
            // freed below.
            try { mVirtualDisplay.release(); } catch (Exception ignored) {}
            mVirtualDisplay = null;
            // Unregister our display as the current cast display
            if (mVirtualDisplayId > 0) {
                // Only positive ids are reported as removed; the -1 default is skipped.
                VivoCastSdkInit.getInstance().onCastDisplayRemoved(mVirtualDisplayId);
                mVirtualDisplayId = -1;
            }
            // Give the display teardown some time before releasing the encoder
            try { Thread.sleep(VDS_TEARDOWN_DELAY_MS); } catch (InterruptedException ignored) {}
        }
        if (mEncoder != null) {
            // stop is wrapped because it can throw depending on the encoder's state; release still
            // runs after it.
            try { mEncoder.stop(); } catch (Exception ignored) {}
            mEncoder.release();
            mEncoder = null;
        }
        if (mEncoderSurface != null) {
            // The input surface is released after the encoder that owns it.
            mEncoderSurface.release();
            mEncoderSurface = null;
        }
        mBufferInfo = null;
        // Clearing the cache leaves resendConfig with nothing to send until a new encoder emits
        // config.
        synchronized (mSpsPpsLock) { mSpsPps = null; }
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
        // Reset last so the next start() defaults to game-layer mode unless startMirror sets it
        // again.
        mMirrorMode = false;
    }

    // 屏幕尺寸（isExpectedGameSize 用）
    private int mDensityDpi;
    private int mScreenW, mScreenH;

    /**
     * Background-thread callback for the game-layer reader. It drops frames while not running,
     * reports transform changes, applies the throttled first-frame size gate, dispatches, closes
     * the image, checks the transport, and updates one-second statistics.
     */
    private final ImageReader.OnImageAvailableListener mImageListener = reader -> {
        // Returning without acquiring leaves frames in the reader; the next acquireLatestImage
        // discards the older ones.
        if (!mRunning) return;
        // acquireLatestImage discards older queued images, so a slow listener skips frames instead
        // of falling behind.
        Image image = reader.acquireLatestImage();
        if (image == null) return;

        // Geometry metadata of this frame
        int transform = image.getTransform();
        int dataSpace = image.getDataSpace();
        int imgW = image.getWidth();
        int imgH = image.getHeight();
        // Recorded before any gating, so the getters report sizes even while the size check is
        // still rejecting frames.
        mLastFrameWidth = imgW;
        mLastFrameHeight = imgH;

        // Forward transform changes to the peer (once per change)
        if (transform != mLastTransformToast) {
            // The field starts at Integer.MIN_VALUE, so the first frame's transform is sent, and
            // after that only changes are sent.
            int prev = mLastTransformToast;
            // resetForResume and reconfigure do not reset this, so after them a transform is sent
            // again only if it differs from the last one.
            mLastTransformToast = transform;

            com.vivo.renmevex.aoa.AoaCommandSender.getInstance()
                    .sendTransform(transform);
        }

        // First-frame gating: frames must pass the size check (skipped in mirror mode)
        if (mFirstFrameTime == 0) {
            // Example: a failed check at 5000 ms stores that time, frames at 5300 and 5900 are
            // closed unchecked, and the next check runs on the first frame at or after 6000 ms.
            long now = System.currentTimeMillis();
            // 节流到 1Hz 尝试首帧判定：未命中继续等下一帧
            if (this.mLastSizeCheckTime != 0 && now - this.mLastSizeCheckTime < 1000L) {
                image.close();
                return;
            }
            mLastSizeCheckTime = now;

            // The mirror-mode short-circuit accepts any size.
            boolean sizeOk = mMirrorMode || isExpectedGameSize(imgW, imgH);
            if (!sizeOk) {
                this.mSizeCheckCount++;
                CastLog.w(TAG, "size check failed " + this.mSizeCheckCount + "/10: " + imgW + "x" + imgH
                        + ", waiting for game layer");
                image.close();
                // At the 1 Hz throttle, 30 failures take about 30 seconds. Because the count is
                // cleared only by resetForResume or reconfigure, the listener fires again on every
                // later failure.
                if (this.mSizeCheckCount >= 30) {
                    CastLog.w(TAG, "size check failed 30 times, fallback to mirror");
                    OnSizeCheckFailedListener l = mSizeCheckFailedListener;
                    if (l != null) {
                        try { l.onSizeCheckFailed(); } catch (Exception ignored) {}
                    }
                }
                return;
            }
            // 首帧到位：记首帧时间并通知监听者
            mFirstFrameTime = now;
            // Listener exceptions are swallowed so a throwing listener cannot break the capture
            // callback.
            OnFirstFrameListener fl = mFirstFrameListener;
            if (fl != null) {
                try { fl.onFirstFrame(); } catch (Exception ignored) {}
            }
        }

        // Read once into a local because the volatile field can be replaced from another thread
        // between the check and the call.
        OnNv12FrameListener listener = mFrameListener;
        // With mActive false, the gate, transport check and statistics still run but nothing is
        // handed on; listener time is measured only for dispatched frames.
        if (!mDryRun && listener != null && mActive) {
            long cbStart = SystemClock.elapsedRealtime();
            try { listener.onNv12Frame(image, imgW, imgH); }
            catch (Exception e) { ToStringHelper.logError(e, new StringBuilder("frame listener error: "), TAG); }
            long cbEnd = SystemClock.elapsedRealtime();
            long listenerMs = cbEnd - cbStart;
            // Feeds the per-second average; for example, 60 calls totalling 300 ms give 5.0 ms.
            this.mSendMsAccum += listenerMs;
            this.mSendMsCount++;
        }
        // Closed right after dispatch, so the listener cannot hold the image past its call.
        image.close();

        // Transport died (USB disconnected): stop capture
        if (AoaNativeBridge.nativeIsVideoTransportActive() == 0) {
            // Checked only for frames that got past the gate. Clearing mRunning makes later
            // callbacks return at once, but the reader, thread and capture token remain until
            // stop().
            CastLog.e(TAG, "video transport inactive (USB disconnected?), stopping");
            mRunning = false;
            return;
        }

        mFrameCount++;
        long nowMs = SystemClock.elapsedRealtime();
        if (mLastLogTime == 0) mLastLogTime = nowMs;
        if (nowMs - mLastLogTime >= 1000) {
            // Example: 58 frames over 1003 ms give 58 * 1000.0 / 1003 ≈ 57.8 fps.
            double fps = mFrameCount * 1000.0 / (nowMs - mLastLogTime);
            // The average is 0 when no frame was dispatched during the window.
            mLastAvgSendMs = this.mSendMsCount > 0 ? (double) this.mSendMsAccum / this.mSendMsCount : 0;
            mSendMsAccum = 0; mSendMsCount = 0;
            String.format("%dx%d %.1f fps frames=%d transform=%d dataSpace=%d",
                    imgW, imgH, fps, mFrameCount, transform, dataSpace);
            // Counters restart for the next window of at least one second.
            mFrameCount = 0;
            mLastLogTime = nowMs;
        }
    };

    // Average listener time in ms over the last second
    private volatile double mLastAvgSendMs;
    /**
     * Written on the background thread and read through the getters on any thread; cleanup does
     * not reset them, so they keep the last session's values.
     */
    private volatile int mLastFrameWidth, mLastFrameHeight;

    /** Size of the last frame the reader delivered, 0 before any. */
    public int getLastFrameWidth() { return mLastFrameWidth; }

    public int getLastFrameHeight() { return mLastFrameHeight; }
    /**
     * Touched only inside the image listener on the background thread.
     */
    private long mSendMsAccum;
    private int mSendMsCount;

    /**
     * Value from the last completed one-second window; it stays unchanged once frames stop
     * arriving.
     */
    public double getLastSecondAvgSendMs() {
        return mLastAvgSendMs;
    }

    /**
     * Returns true once a frame has passed the first-frame size check.
     */
    public boolean hasFirstFrame() {
        // Stays false through a mirror session, since start() clears the time and only the image
        // listener sets it.
        return mFirstFrameTime != 0;
    }

    /** Toggle NV12 frame dispatch. False = keep capturing but don't feed pipeline. */
    public void setActive(boolean active) { mActive = active; }

    /** Resume from suspended state: 下一帧重新做 size check，重置帧计数并暂停分发（mActive=false）。 */
    public void resetForResume() {
        // The reader, the capture token and mLastTransformToast are left as they are; only the
        // gate and counters are rearmed.
        mFirstFrameTime = 0;
        mSizeCheckCount = 0;
        mLastSizeCheckTime = 0;
        mFrameCount = 0;
        mLastLogTime = 0;
        mActive = false;
    }

    /**
     * Wall-clock time of the last size-check attempt; 0 means the next frame is checked
     * immediately.
     */
    private long mLastSizeCheckTime;
    /**
     * Failed checks so far, cleared by resetForResume and reconfigure.
     */
    private int mSizeCheckCount;

    /**
     * A frame is taken as the game layer only if it does not match the full screen size
     * in either orientation.
     */
    private boolean isExpectedGameSize(int w, int h) {
        // With a 1080x2400 screen, 1080x2400 and 2400x1080 are rejected and 1920x1080 passes; with
        // a 0x0 screen from a missing display, any frame of non-zero size passes.
        return (w != mScreenW || h != mScreenH) && (w != mScreenH || h != mScreenW);
    }

    /** Returns true if SurfaceControl#enableLayerCapture is available. */
    public static boolean isGameLayerSupported() {
        // Shares the cache with enableLayerCapture, so whichever runs first does the single
        // lookup.
        if (!sEnableLayerCaptureResolved) {
            try {
                Class<?> sc = Class.forName("android.view.SurfaceControl");
                sEnableLayerCaptureMethod = sc.getDeclaredMethod("enableLayerCapture",
                        String.class, int.class, int.class, Surface.class, int.class, int.class);
                sEnableLayerCaptureMethod.setAccessible(true);
            } catch (Exception e) {
                CastLog.e(TAG, "isGameLayerSupported: reflect fail: " + e.getMessage());
            } finally {
                // Marked resolved even on failure, so an unsupported device logs once and later
                // calls simply return false.
                sEnableLayerCaptureResolved = true;
            }
        }
        return sEnableLayerCaptureMethod != null;
    }

    public boolean isForPackage(String pkgName) {
        // False before any start, because mPackageName is null. The name is not cleared by stop();
        // in mirror mode it holds the fixed string passed by startMirror.
        return mPackageName != null && mPackageName.equals(pkgName);
    }

    public boolean isMirrorMode() {
        // Can be true before start() succeeds, because startMirror sets it first; cleanup clears
        // it.
        return mMirrorMode;
    }

    public boolean isRunning() {
        // Becomes false through stop(), a failed start, or the image listener seeing the transport
        // drop; the encode loop's own transport exit does not clear it.
        return mRunning;
    }

    /**
     * Re-enableLayerCapture for a new package while capture is running.
     * Keeps mWidth/mHeight/mScreenW/mScreenH fixed.
     * Tears down old ImageReader + capture token and creates a new pair.
     *
     * Returns true on success.
     */
    public boolean reconfigure(String newPackage) {
        // Works only on a running game-layer session; mirror mode and an empty package return
        // false with nothing changed.
        if (!mRunning) return false;
        if (mMirrorMode) return false; // mirror has no package concept
        if (newPackage == null || newPackage.isEmpty()) return false;

        // Tear down old capture
        if (mCaptureToken != null) {
            // The old token is released before the new capture is requested for the new package.
            disableLayerCapture(mCaptureToken);
            mCaptureToken = null;
        }
        // The old token is released and the old reader's close is queued on the background thread
        // before the new pair is built, so frames from the old package stop arriving.
        if (mImageReader != null) {
            // Posting the close runs it on the thread that delivers this reader's callbacks, after
            // any callback already queued ahead of it.
            final ImageReader oldReader = mImageReader;
            mBackgroundHandler.post(oldReader::close);
            mImageReader = null;
        }

        // Gate and counters are rearmed, so the new package's first frame has to pass the size
        // check again.
        mPackageName = newPackage;
        mFirstFrameTime = 0;
        mFrameCount = 0;
        mLastLogTime = 0;
        mSizeCheckCount = 0;
        mLastSizeCheckTime = 0;

        // 切应用期间 mActive=false，暂停帧分发，直到调用方重新 setActive
        mActive = false;

        // The new reader reuses mWidth and mHeight, the same listener and the same background
        // handler.
        mImageReader = ImageReader.newInstance(mWidth, mHeight,
                ImageFormat.YUV_420_888, IMAGE_READER_MAX_IMAGES);
        mImageReader.setOnImageAvailableListener(mImageListener, mBackgroundHandler);

        // On a false return below, the session stays running with the new reader attached and
        // mCaptureToken null; stop() still releases the reader.
        PackageManager pm = mContext.getPackageManager();
        try {
            int gameUid = pm.getPackageUid(mPackageName, 0);
            IBinder token = enableLayerCapture(mPackageName,
                    -1, gameUid, mImageReader.getSurface(),
                    ImageFormat.YUV_420_888, 0x0048);
            if (token == null) {
                CastLog.w(TAG, "reconfigure: enableLayerCapture failed for " + mPackageName);
                return false;
            }
            mCaptureToken = token;
        } catch (Exception e) {
            CastLog.e(TAG, "reconfigure: enableLayerCapture failed for " + mPackageName + ": " + e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Has no effect in game-layer mode, where mEncoder is null; errors from setParameters are
     * ignored.
     */
    public void requestKeyFrame() {
        if (mEncoder != null) {
            try {
                Bundle params = new Bundle();
                params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
                mEncoder.setParameters(params);
            } catch (Exception ignored) {}
        }
    }

    /** Send cached SPS+PPS as a config frame to the H.265 listener (bypasses encoder). */
    public void resendConfig() {
        // Resends whatever the encode loop cached last, either csd-0 from a format change or the
        // latest codec-config buffer, on the caller's thread, possibly while the encode thread is
        // also calling the listener.
        byte[] cached;
        synchronized (mSpsPpsLock) { cached = mSpsPps; }
        if (cached == null) { CastLog.w(TAG, "resendConfig: no cached spsPps"); return; }
        OnH265FrameListener l = mH265Listener;
        if (l == null) return;
        // isKeyFrame is false, matching how the encode loop sends config.
        l.onH265Frame(cached, mWidth, mHeight, false);
    }

    public void setFrameListener(OnNv12FrameListener listener) {
        mFrameListener = listener;
    }

    public void setFirstFrameListener(OnFirstFrameListener listener) {
        mFirstFrameListener = listener;
    }

    public void setSizeCheckFailedListener(OnSizeCheckFailedListener listener) {
        mSizeCheckFailedListener = listener;
    }

    public void setH265FrameListener(OnH265FrameListener listener) {
        mH265Listener = listener;
    }

    public void stop() {
        // Cleared before cleanup so the image listener stops dispatching while cleanup waits on
        // the threads.
        mRunning = false;
        cleanup();
    }

    // ---------- HEVC encoder ----------
    private MediaFormat createHevcFormat(int width, int height) {
        // Example at the default 20,000,000 bps and 60 fps: about 333,000 bits per frame on
        // average under VBR, with a sync frame requested every 2 seconds, roughly every 120
        // frames.
        MediaFormat fmt = new MediaFormat();
        fmt.setString(MediaFormat.KEY_MIME, "video/hevc");
        fmt.setInteger(MediaFormat.KEY_WIDTH, width);
        fmt.setInteger(MediaFormat.KEY_HEIGHT, height);
        fmt.setInteger(MediaFormat.KEY_BIT_RATE, mMirrorBitrate);
        fmt.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
        fmt.setInteger(MediaFormat.KEY_FRAME_RATE, 60);
        fmt.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        fmt.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);

        fmt.setFloat(MediaFormat.KEY_MAX_FPS_TO_ENCODER, 60.0f);
        // Without B-frames, output order matches capture order, so each buffer can be forwarded as
        // soon as it is dequeued.
        fmt.setInteger(MediaFormat.KEY_MAX_B_FRAMES, 0);
        // 静屏时 50ms 重复上一帧
        fmt.setLong("repeat-previous-frame-after", 50000);

        fmt.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.HEVCProfileMain);
        fmt.setInteger(MediaFormat.KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.HEVCHighTierLevel1);
        // Keys with a vendor prefix take effect only on encoders that recognise them.
        fmt.setInteger("vendor.qti-ext-enc-open-gop.value", 1);

        fmt.setInteger(MediaFormat.KEY_VIDEO_QP_I_MIN, 10);
        fmt.setInteger(MediaFormat.KEY_VIDEO_QP_I_MAX, 40);
        fmt.setInteger("video-qp-p-min", 10);
        fmt.setInteger("video-qp-p-max", 40);
        // Vendor-specific equivalents
        fmt.setInteger("vendor.qti-ext-enc-qp-range.qp-i-min", 10);
        fmt.setInteger("vendor.qti-ext-enc-qp-range.qp-i-max", 40);
        fmt.setInteger("vendor.qti-ext-enc-qp-range.qp-p-min", 10);
        fmt.setInteger("vendor.qti-ext-enc-qp-range.qp-p-max", 40);
        fmt.setInteger("vendor.qti-ext-enc-low-latency.enable", 1);
        return fmt;
    }

    /**
     * Runs on the encode thread until mEncodeRunning clears, the encoder is gone, or the transport
     * is reported inactive. An exception in one pass is logged and the loop continues.
     */
    private void encodeLoop() {
        while (mEncodeRunning && mEncoder != null) {
            try {
                // The 100000 µs timeout bounds how long the loop can go without rechecking
                // mEncodeRunning.
                int outIdx = mEncoder.dequeueOutputBuffer(mBufferInfo, 100000); // 100ms timeout
                if (outIdx < 0) {
                    // No output or format change
                    if (outIdx == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        // A format change carries csd-0, which is cached and sent like a
                        // codec-config buffer; other negative codes, such as try-again, just loop.
                        MediaFormat newFmt = mEncoder.getOutputFormat();
                        // Send csd-0 as config frame
                        ByteBuffer csd0 = newFmt.getByteBuffer("csd-0");
                        if (csd0 != null) {
                            // Copies the remaining bytes, so the cached array does not refer to
                            // codec memory.
                            byte[] cfg = new byte[csd0.remaining()];
                            csd0.get(cfg);
                            synchronized (mSpsPpsLock) { mSpsPps = cfg; }
                            OnH265FrameListener l = mH265Listener;
                            if (l != null) {
                                l.onH265Frame(cfg, mWidth, mHeight, false);
                            }
                        }
                    }
                    continue;
                }

                ByteBuffer outBuf = mEncoder.getOutputBuffer(outIdx);
                if (outBuf == null) {
                    mEncoder.releaseOutputBuffer(outIdx, false);
                    continue;
                }

                // Extract encoded data
                outBuf.position(mBufferInfo.offset);
                // Narrows the buffer to this output's window, offset to offset+size, before
                // copying.
                outBuf.limit(mBufferInfo.offset + mBufferInfo.size);
                byte[] data = new byte[mBufferInfo.size];
                outBuf.get(data);

                boolean isKey = (mBufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
                boolean isCodecConfig = (mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;

                // Config buffers are cached and forwarded; encoded frames are forwarded only after
                // some config has been cached.
                if (isCodecConfig) {
                    // SPS+PPS config frame — cache for later resend
                    synchronized (mSpsPpsLock) { mSpsPps = data; }
                    OnH265FrameListener l = mH265Listener;
                    if (l != null) {
                        l.onH265Frame(data, mWidth, mHeight, false);
                    }
                } else {
                    byte[] cached;
                    synchronized (mSpsPpsLock) { cached = mSpsPps; }
                    // Frames produced before any config are released without being sent, and they
                    // also skip the transport check and frame count below.
                    if (cached == null) {
                        // No config received yet — drop frames
                        mEncoder.releaseOutputBuffer(outIdx, false);
                        continue;
                    }
                    // All video frames go through onH265Frame
                    OnH265FrameListener l = mH265Listener;
                    if (l != null) {
                        l.onH265Frame(data, mWidth, mHeight, isKey);
                    }
                }

                // The buffer goes back to the codec only after the copy and the listener call, so
                // a slow listener delays it.
                mEncoder.releaseOutputBuffer(outIdx, false);

                // Frame rate counter (same as start() path)
                if (AoaNativeBridge.nativeIsVideoTransportActive() == 0) {
                    // Breaking ends only this loop; mRunning and mEncodeRunning stay true until
                    // stop() runs cleanup.
                    CastLog.e(TAG, "video transport inactive (USB disconnected?), stopping encodeLoop");
                    break;
                }
                mFrameCount++;
                // Uses wall-clock time, unlike the image listener's elapsedRealtime.
                long nm = System.currentTimeMillis();
                if (mLastLogTime == 0) mLastLogTime = nm;
                if (nm - mLastLogTime >= 1000) {
                    double mfps = mFrameCount * 1000.0 / (nm - mLastLogTime);
                    String.format("mirror %dx%d %.1f fps frames=%d",
                            mWidth, mHeight, mfps, mFrameCount);
                    mFrameCount = 0; mLastLogTime = nm;
                }
            } catch (Exception e) {
                ToStringHelper.logError(e, new StringBuilder("encodeLoop error: "), TAG);
            }
        }
    }

    // ---------- reflection helpers (隐藏 API) ----------

    /**
     * Call SurfaceControl.disableLayerCapture(IBinder) via reflection (hidden API).
     */
    public static void disableLayerCapture(IBinder token) {
        // A null token is ignored; lookup or invoke failures are logged and leave the capture as
        // it was.
        if (token == null) return;
        if (!sDisableLayerCaptureResolved) {
            try {
                Class<?> scClass = Class.forName("android.view.SurfaceControl");
                sDisableLayerCaptureMethod = scClass.getDeclaredMethod("disableLayerCapture", IBinder.class);
                sDisableLayerCaptureMethod.setAccessible(true);
            } catch (Exception e) {
                CastLog.e(TAG, "disableLayerCapture reflect fail: " + e.getMessage());
            } finally { sDisableLayerCaptureResolved = true; }
        }
        if (sDisableLayerCaptureMethod == null) {
            CastLog.e(TAG, "disableLayerCapture: method not available");
            return;
        }
        try {
            // The method is static, so invoke is given null as its target.
            sDisableLayerCaptureMethod.invoke(null, token);
        } catch (Exception e) {
            ToStringHelper.logError(e, new StringBuilder("disableLayerCapture invoke fail: "), TAG);
        }
    }

    /**
     * Call SurfaceControl.enableLayerCapture(...) via reflection (hidden API).
     * @param pkgName target package name to capture
     * @param userId user id (callers pass -1)
     * @param leashUid UID of the target package
     * @param outSurface target Surface
     * @param format image format of the target Surface
     * @param flags capture flags
     * @return IBinder token for disableLayerCapture, or null on failure
     */
    public static IBinder enableLayerCapture(String pkgName, int userId, int leashUid,
                                              Surface outSurface, int format, int flags) {
        // Arguments are checked before reflection, so a null package or an invalid surface returns
        // null without resolving the method.
        if (pkgName == null) {
            CastLog.e(TAG, "enableLayerCapture: null pkgName");
            return null;
        }
        if (outSurface == null || !outSurface.isValid()) {
            CastLog.e(TAG, "enableLayerCapture: invalid outSurface");
            return null;
        }
        if (!sEnableLayerCaptureResolved) {
            try {
                Class<?> scClass = Class.forName("android.view.SurfaceControl");
                sEnableLayerCaptureMethod = scClass.getDeclaredMethod("enableLayerCapture",
                        String.class, int.class, int.class, Surface.class, int.class, int.class);
                sEnableLayerCaptureMethod.setAccessible(true);
            } catch (Exception e) {
                CastLog.e(TAG, "SurfaceControl#enableLayerCapture reflect fail: " + e.getMessage());
            } finally { sEnableLayerCaptureResolved = true; }
        }
        if (sEnableLayerCaptureMethod == null) {
            CastLog.e(TAG, "enableLayerCapture: method not available");
            return null;
        }
        try {
            // Callers treat a null result as failure; a result that is not an IBinder throws
            // ClassCastException, which the catch turns into null.
            return (IBinder) sEnableLayerCaptureMethod.invoke(null, pkgName, userId, leashUid, outSurface, format, flags);
        } catch (Exception e) {
            ToStringHelper.logError(e, new StringBuilder("enableLayerCapture invoke fail: "), TAG);
            return null;
        }
    }

    /**
     * Register our VirtualDisplay with the vivo display service.
     * Returns the display id it reports, or -1 on failure.
     */
    private int registerVirtualDisplayInfoIfNeeded() {
        // Depends on mContext, so it works only after start() has stored it; without an
        // application package it returns -1.
        try {
            String pkg = null;
            if (mContext != null && mContext.getApplicationContext() != null) {
                pkg = mContext.getApplicationContext().getPackageName();
            }
            if (pkg == null) return -1;
            // Above SDK 35 the no-rotation flag is always set, and
            // on older releases it is set only when the ROM version contains "_15." (as in
            // ScreenCaptureManager.registerRenmevexDisplay).
            int flags = Build.VERSION.SDK_INT > 35
                    ? (VIVO_NO_ROTATION_MIRRORING_DISPLAY | VIVO_SPECIAL_PAD_DISPLAY | 0x00000010)
                    : String.valueOf(com.vivo.renmevex.util.DeviceInfo2.getBbkVersion()).contains("_15.")
                            ? (VIVO_NO_ROTATION_MIRRORING_DISPLAY | VIVO_SPECIAL_PAD_DISPLAY
                                | 0x00000040 | 0x00000010)
                            : (VIVO_SPECIAL_PAD_DISPLAY | 0x00000040 | 0x00000010);
            // Example: on SDK 36 the flags are NO_ROTATION | SPECIAL_PAD | 0x10, and on SDK 35
            // with a ROM version lacking "_15." they are SPECIAL_PAD | 0x40 | 0x10. start() uses
            // the returned id only when the created display has no Display object.
            return VivoDisplayApi.registerVirtualDisplayInfo(pkg, "renmevex", flags, new CastEventHub(6));
        } catch (Exception e) {
            ToStringHelper.logError(e, new StringBuilder("registerVirtualDisplayInfoIfNeeded fail: "), TAG);
            return -1;
        }
    }
}
