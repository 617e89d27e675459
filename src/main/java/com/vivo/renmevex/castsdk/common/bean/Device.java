/*
 * Computes how the device screen maps onto an even-sized encoded video frame and keeps that
 * mapping current as screens rotate. The constructor builds a ScreenInfo from the options and
 * registers a rotation watcher on display 0. If ScreenCaptureManager already reports a virtual
 * display, it also registers a second watcher there. The main watcher swaps in a rotated
 * ScreenInfo and notifies rotationListener. The virtual-display watcher acts only for
 * background-screen capture: it swaps the video size and calls onStopEncode. release clears both
 * listeners, removes both watchers and nulls serviceManager, after which the injection, clipboard
 * and registration methods return early.
 */
package com.vivo.renmevex.castsdk.common.bean;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.IRotationWatcher;
import android.view.InputEvent;

import com.vivo.renmevex.castsdk.common.MediaCodecParamUtil;
import com.vivo.renmevex.castsdk.common.wrappers.ServiceManagerEx;
import com.vivo.renmevex.castsdk.common.wrappers.WindowManagerEx;
import com.vivo.renmevex.castsdk.sdk.common.gson.DisplayInfo;
import com.vivo.renmevex.castsdk.sdk.common.gson.Size;
import com.vivo.renmevex.castsdk.source.encode.ScreenCaptureManager;

import java.lang.ref.WeakReference;

import static x.b_2.B0;
import static x.b_2.C1;
import static x.b_2.D;
import static x.b_2.E;
import static x.b_2.J;
import static x.b_2.z0;

public final class Device {

    private static final String TAG = "Device";
    /**
     * When a rotation watcher registration fails for a display id at or above this value, the
     * virtual-display watcher is cleared.
     */
    public static final int VIRTUAL_DISPLAY_ID = 90000;
    private static final MediaCodecParamUtil mMediaCodecParam = MediaCodecParamUtil.getInstance();
    /**
     * These static locks are shared by every Device. lockVirtualDisplay guards the virtual-display
     * listener and its watcher callback. lock guards rotationListener, screenInfo recomputation
     * and the main watcher callback.
     */
    private static final Object lockVirtualDisplay = new Object();
    private static final Object lock = new Object();

    public interface RotationListener {

        /**
         * 屏幕方向更改
         * @param rotation
         */
        void onRotationChanged(int rotation);

        /**
         * 停止编码
         * @param rotation
         * @param rotationVirtualDisplay
         * @param firstRotateVirtualDisplay
         */
        void onStopEncode(int rotation, boolean rotationVirtualDisplay, boolean firstRotateVirtualDisplay);
    }

    private ServiceManagerEx serviceManager = new ServiceManagerEx();

    private volatile RotationListener rotationListener;

    private volatile RotationListener rotationVirtualDisplayListener;

    private IRotationWatcher rotationWatcher;

    private IRotationWatcher virtualDisplayRotationWatcher;

    /**
     * Encoder limit cached on first use. It stays 0 while the codec reports -1, which makes
     * computeScreenInfo cap maxSize at 0, and computeVideoSize then returns the content size
     * unchanged.
     */
    private int maxSupportedHeight = 0;

    private boolean supportDrag;

    private volatile ScreenInfo screenInfo;

    public Device(Options options) {

        mMediaCodecParam.reset();
        screenInfo = computeScreenInfo(options.getCrop(), options.getMaxSize(), options.getLevel());

        rotationWatcher = new RotationWatcher(this);
        // Display 0 is watched here. The virtual display is watched separately through
        // initIRotationWatcher.
        registerRotationWatcher(rotationWatcher, 0);

        supportDrag = options.isSupportDrag();

        initIRotationWatcher();
    }

    private ScreenInfo computeScreenInfo(Rect crop, int maxSize, int level) {

        // With maxSize 0 the target becomes 1080, which is then capped by maxSupportedHeight
        // below.
        if (maxSize == 0) maxSize = 1080;
        if (maxSupportedHeight == 0) {
            int supportMax = mMediaCodecParam.getSupportMaxSize();
            if (supportMax != -1) {
                maxSupportedHeight = supportMax;
            }
        }
        z0(TAG, "maxSupportedHeight: " + maxSupportedHeight + ", maxSize: " + maxSize);
        DisplayInfo displayInfo = serviceManager.getDisplayManager().getDisplayInfo();
        // Odd rotation values 1 and 3 are the quarter-turn orientations, where width and height
        // trade places.
        boolean rotated = (displayInfo.getRotation() & 1) != 0;

        E(TAG, "contentRect：", displayInfo.getSize().getWidth(), "-", displayInfo.getSize().getHeight());
        Rect contentRect = new Rect(0, 0, displayInfo.getSize().getWidth(), displayInfo.getSize().getHeight());
        DisplayInfo displayInfoVirtualDisplay = ScreenCaptureManager.getInstance().getDisplayInfo();
        // Background-screen capture takes its rectangle from the virtual display, oriented like
        // the physical one. A 1080x2400 virtual size gives 2400x1080 with virtual rotation 1 on a
        // wider-than-tall physical display, and 1080x2400 with rotation 0 otherwise.
        if (displayInfoVirtualDisplay != null && displayInfoVirtualDisplay.isDisplayBackgroundScreen()) {
            Size size = displayInfoVirtualDisplay.getSize();
            int initDisplayWidth = Math.max(size.getWidth(), size.getHeight());
            int initDisplayHeight = Math.min(size.getWidth(), size.getHeight());
            int rotationVirtualDisplay = 0;
            if(displayInfo.getSize().getWidth() > displayInfo.getSize().getHeight()){
                contentRect = new Rect(0, 0, initDisplayWidth, initDisplayHeight);
                rotationVirtualDisplay = 1;
            }else{
                contentRect = new Rect(0, 0, initDisplayHeight, initDisplayWidth);
            }
            E(TAG, "BACKGROUND_SCREEN contentRect：", contentRect.width(), "-", contentRect.height());
            displayInfoVirtualDisplay.setRotationVirtualDisplay(rotationVirtualDisplay);
        }
        if (crop != null) {
            // When rotated, the crop is transposed so that it lines up with the swapped width and
            // height before intersecting.
            if (rotated) {
                crop = flipRect(crop);
            }
            // intersect shrinks contentRect in place to the overlap. With no overlap the content
            // becomes an empty rectangle.
            if (!contentRect.intersect(crop)) {
                C1(TAG, "Crop rectangle (" + formatCrop(crop) + ") does not intersect device screen (" + formatCrop(displayInfo.getSize().toRect()) + ")");
                contentRect = new Rect(); // empty
            }
        }

        // Compute the video size.
        // Principle:
        // - scale down the great side of the screen to maxSize (if necessary);
        // - scale down the other side so that the aspect ratio is preserved;
        // - round this value down to an even number
        maxSize = Math.min(maxSupportedHeight, maxSize);

        // The encoder needs even sizes, so an odd cap drops by one, for example 1079 becomes 1078.
        // The values 0 and 1 are left as they are.
        if(maxSize % 2 == 0 || maxSize <= 1) {
            //满足编码偶数要求
        }else{
            maxSize = maxSize - 1;
        }

        Size videoSize = computeVideoSize(contentRect.width(), contentRect.height(), maxSize);
        z0(TAG, "videoSize: " + videoSize);

        return new ScreenInfo(contentRect, videoSize, rotated);
    }



    public static String getDeviceName() {
        return Build.MODEL;
    }

    private static String formatCrop(Rect rect) {
        return rect.width() + ":" + rect.height() + ":" + rect.left + ":" + rect.top;
    }

    /**
     * Transposes by swapping x and y, so (10,20,110,220) becomes (20,10,220,110).
     */
    public static Rect flipRect(Rect crop) {
        return new Rect(crop.top, crop.left, crop.bottom, crop.right);
    }

    /**
     * Scales a client point into the content rectangle and offsets it by the rectangle's origin,
     * with integer division truncating. For client 540x1200, content (0,0,1080,2400) and point
     * (100,200), the result is (200,400).
     */
    public Point getPhysicalPoint(Position position) {
        // it hides the field on purpose, to read it with a lock
        @SuppressWarnings("checkstyle:HiddenField") ScreenInfo screenInfo = getScreenInfo(); // read with synchronization
        Rect contentRect = screenInfo.getContentRect();

        Point point = position.getPoint();
        int scaledX = contentRect.left + point.x * contentRect.width() / position.getScreenSize().getWidth();
        int scaledY = contentRect.top + point.y * contentRect.height() / position.getScreenSize().getHeight();
        B0(TAG, "getPhysicalPoint ",
                "clientVideoSizeWH:",position.getScreenSize().getWidth(),"-",position.getScreenSize().getHeight(),
                ",scaledXY:",scaledX,"-",scaledY,
                ",pointXY:",point.x,"-",point.y,
                ",contentRectLT:",contentRect.left,"-",contentRect.top,
                ",contentRectWH:",contentRect.width(),"-",contentRect.height(),
                ",clientVideoSizeWH:",position.getScreenSize().getWidth(),"-",position.getScreenSize().getHeight());
        return new Point(scaledX, scaledY);
    }

    public synchronized ScreenInfo getScreenInfo() {
        return screenInfo;
    }

    /**
     * Registers once, and only when ScreenCaptureManager reports an id above zero. Otherwise a
     * later call can try again.
     */
    public void initIRotationWatcher(){
        if (virtualDisplayRotationWatcher != null) {
            D(TAG, "IRotationWatcher VirtualDisplay registered");
            return;
        }
        int virtualDisplay = ScreenCaptureManager.getInstance().getVirtualDisplayId();
        E(TAG, "getVirtualDisplayId:", virtualDisplay);
        if (virtualDisplay > 0) {
            virtualDisplayRotationWatcher = new VirtualDisplayRotationWatcher(this);
            registerRotationWatcher(virtualDisplayRotationWatcher,virtualDisplay);
        }
    }

    public boolean injectInputEvent(InputEvent inputEvent, int mode) {
        if (serviceManager == null) {
            return false;
        }
        return serviceManager.getInputManager().injectInputEvent(inputEvent, mode);
    }

    public boolean isScreenOn() {
        if (serviceManager == null) {
            return false;
        }
        if(serviceManager.getPowerManager()!=null){
            return serviceManager.getPowerManager().isScreenOn();
        }
        return false;
    }

    public boolean isSupportDrag() {
        return supportDrag;
    }

    public void registerRotationWatcher(IRotationWatcher rotationWatcher, int displayId) {
        if (serviceManager == null) {
            return;
        }
        // A -1 result on a virtual-range id clears virtualDisplayRotationWatcher, so
        // initIRotationWatcher will retry. Failures on other ids are not recorded.
        int res = serviceManager.getWindowManager().registerRotationWatcher(rotationWatcher, displayId);
        if(displayId>=VIRTUAL_DISPLAY_ID && res == -1){
            virtualDisplayRotationWatcher = null;
            z0(TAG, "virtualDisplayRotationWatcher registration fail!");
        }
    }

    /**
     * Listeners are cleared under the same locks the watcher callbacks hold, so a callback
     * starting afterwards finds null and notifies nobody.
     */
    public void release() {
        synchronized (lockVirtualDisplay) {
            this.rotationVirtualDisplayListener = null;
        }
        synchronized (lock) {
            this.rotationListener = null;
        }
        if (serviceManager != null) {
            WindowManagerEx windowManagerEx = serviceManager.getWindowManager();
            if (windowManagerEx != null) {
                windowManagerEx.removeRotationWatcher(virtualDisplayRotationWatcher);
                virtualDisplayRotationWatcher = null;

                windowManagerEx.removeRotationWatcher(rotationWatcher);
                rotationWatcher = null;
            } else {
                C1(TAG, "windowManagerEx is null");
            }
        }
        // Clearing screenInfo makes both watchers return without acting.
        this.serviceManager = null;
        screenInfo = null;
    }

    public void setClipboard(String text) {
        if (serviceManager == null) {
            return;
        }

        // Writes only when text differs from the first clip item's text. That text goes through
        // String.valueOf, so a null item compares as the string "null".
        ClipboardManager clipboardManager = serviceManager.getClipboardManager();
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            Object textObj = clipData.getItemAt(0).getText();
            if (text.equals(String.valueOf(textObj))) {
                D(TAG, "setPrimaryClip The clipboard repeats.");
                return;
            }
        }

        ClipData newClip = ClipData.newPlainText("text", text);
        clipboardManager.setPrimaryClip(newClip);
    }

    public synchronized void setRotationVirtualDisplayListener(RotationListener rotationListener) {
        this.rotationVirtualDisplayListener = rotationListener;
    }

    public synchronized void setRotationListener(RotationListener rotationListener) {
        this.rotationListener = rotationListener;
    }

    public void updateScreenInfo(Options options) {
        // Recomputes under lock so it cannot interleave with the main watcher replacing
        // screenInfo.
        synchronized (lock) {
            screenInfo = computeScreenInfo(options.getCrop(), options.getMaxSize(), options.getLevel());
        }
    }

    /*
        屏幕方向路由到此
    */
    public static class RotationWatcher extends IRotationWatcher.Stub {

        /**
         * Held weakly so the registered watcher does not keep the Device reachable. A cleared
         * reference makes the callback return.
         */
        WeakReference<Device> weakReference;

        public RotationWatcher(Device device) {
            this.weakReference = new WeakReference<>(device);
        }

        @Override
        public void onRotationChanged(int rotation) {
            E(TAG, "onRotationChanged rotation:", rotation);
            DisplayInfo displayInfo = ScreenCaptureManager.getInstance().getDisplayInfo();
            // In background-screen capture this display's rotation is ignored, and
            // VirtualDisplayRotationWatcher handles rotation instead.
            if (displayInfo != null && displayInfo.isDisplayBackgroundScreen()) {
                D(TAG, "onRotationChanged BackgroundScreen");
                return;
            }
            synchronized (lock) {
                Device device = weakReference.get();
                if (device == null || device.screenInfo == null) {
                    J(TAG, "device == null || device.screenInfo == null");
                    return;
                }

                // screenInfo is replaced before the listener is told, and both steps happen under
                // lock.
                device.screenInfo = device.screenInfo.withRotation(rotation);

                if (device.rotationListener != null) {
                    device.rotationListener.onRotationChanged(rotation);
                }
            }
        }
    }

    /*
        屏幕方向路由到此
    */
    public static class VirtualDisplayRotationWatcher extends IRotationWatcher.Stub {

        WeakReference<Device> weakReference;

        public VirtualDisplayRotationWatcher(Device device) {
            this.weakReference = new WeakReference<>(device);
        }

        @Override
        public void onRotationChanged(int rotation) {
            E(TAG, "virtualDisplayRotationWatcher onRotationChanged rotation:", rotation);
            DisplayInfo displayInfoVirtualDisplay = ScreenCaptureManager.getInstance().getDisplayInfo();
            if (displayInfoVirtualDisplay == null) {
                D(TAG, "DisplayInfo is null");
                return;
            }
            // Acts only for background-screen capture, which is the reverse of RotationWatcher's
            // check.
            if (!displayInfoVirtualDisplay.isDisplayBackgroundScreen()) {
                D(TAG, "onRotationChanged isDisplayBackgroundScreen false");
                return;
            }
            synchronized (Device.lockVirtualDisplay) {
                Device device = weakReference.get();
                if (device == null || device.screenInfo == null || device.rotationVirtualDisplayListener == null) {
                    J(TAG, "device == null || device.screenInfo == null || device.rotationVirtualDisplayListener == null");
                    return;
                }
                // A nonzero rotation that differs from the stored one swaps the video width and
                // height, so 1080x1920 becomes 1920x1080. It stores the new rotation and size in
                // the capture's DisplayInfo and stops encoding with rotationVirtualDisplay true. A
                // repeat of the stored rotation does nothing.
                if (rotation != 0) {
                    E(TAG, "screenInfo getVideoSize1:", device.screenInfo.getVideoSize().toString());
                    E(TAG, "displayInfo getRotationVirtualDisplay:", displayInfoVirtualDisplay.getRotationVirtualDisplay());
                    E(TAG, "thread:", Thread.currentThread().getName());
                    if (displayInfoVirtualDisplay.getRotationVirtualDisplay() != rotation) {
                        int availableHeightH = device.screenInfo.getVideoSize().getHeight();
                        int availableHeightW = device.screenInfo.getVideoSize().getWidth();
                        Size size = new Size(availableHeightH, availableHeightW);
                        displayInfoVirtualDisplay.setRotationVirtualDisplay(rotation);
                        displayInfoVirtualDisplay.setSize(size);
                        E(TAG, "DisplayInfo size：", availableHeightH, "-", availableHeightW);

                        device.screenInfo = device.screenInfo.withVirtualDisplayRotation(size);
                        E(TAG, "screenInfo getVideoSize2:", device.screenInfo.getVideoSize().toString());
                        device.rotationVirtualDisplayListener.onStopEncode(rotation, true, false);
                    }
                } else {
                    D(TAG, "onRotationChanged rotation = 0.");
                    // Rotation 0 always stops encoding. The third argument tells the listener
                    // whether this is the first virtual-display rotation.
                    if (!displayInfoVirtualDisplay.isFirstRotationVirtualDisplay()) {
                        //非首次旋转虚拟屏
                        device.rotationVirtualDisplayListener.onStopEncode(rotation, false, false);
                    } else {
                        device.rotationVirtualDisplayListener.onStopEncode(rotation, false, true);
                    }

                }
            }
        }
    }

    /**
     * Scales the larger side down to maxSize and rounds the other side down to even. It then steps
     * h (and w) up by 2 until the aspect ratio divides exactly. For 1080x2340 at 1920 the scaled
     * size is 886x1920, and 1080*1920 % 2340 is 360. h climbs to 1924, where 1080*1924/2340 is
     * exactly 888, giving 888x1924. An adjusted size beyond encoder limits falls back to shrinking
     * the scaled size. A size needing no adjustment is returned as scaled.
     */
    private static Size computeVideoSize(int width, int height, int maxSize) {
        // Compute the video size.
        // Principle:
        // - scale down the great side of the screen to maxSize (if necessary);
        // - scale down the other side so that the aspect ratio is preserved;
        // - round this value down to an even number

        boolean localAdjust_min = true;
        // Each flag turns false when its loop finds an exact divisor. Both staying true means the
        // scaled size already kept the ratio.
        boolean localAdjust_max = true;

        int originW;
        int originH;
        int w;
        int h;

        boolean portrait = height > width;
        C1(TAG, "physW size result -- width:" + width + " physH height:" + height);
        if (maxSize > 0) {
            int major = portrait ? height : width;
            int minor = portrait ? width : height;
            // Only shrinks, so a screen within maxSize keeps its size. An odd scaled minor side
            // drops by one.
            if (major > maxSize) {
                int minorExact = minor * maxSize / major;
                // in case the number is odd, round it
                minor = minorExact % 2 == 0 ? minorExact : minorExact - 1;
                major = maxSize;
            }
            originW = portrait ? minor : major;
            originH = portrait ? major : minor;
            C1(TAG, "video size result -- width:" + originW + "  height:" + originH);
            w = originW;
            h = originH;
        } else {
            w = width;
            h = height;
            originW = width;
            originH = height;
        }

        //先调整高设置参数，是否能被整除
        int wtemp = width * h % height;
        C1(TAG, "adjust before h " + " result -- wDivisible:" + wtemp);
        // h never passes the source height. If no step divides, w stays at its scaled value.
        while (wtemp != 0 && h < height) {
            h = h + 2;
            wtemp = width * h % height;
            if (wtemp == 0) {
                int wExact = width * h / height;
                w = wExact % 2 == 0 ? wExact : wExact - 1;
                localAdjust_max = false;
                break;
            }
        }
        C1(TAG, "adjust after h " + " result -- wDivisible:" + wtemp);

        //判断宽度是否被调整了，如果调整了以高为基准，再次计算
        int htemp = w * height % width;
        C1(TAG, "adjust before w " + " result -- hDivisible:" + htemp);
        // After a successful height step, w*height % width is often already 0, as in the 888x1924
        // case, and then this loop does not run.
        while (htemp != 0 && w < width) {
            w = w + 2;
            htemp = w * height % width;
            if (htemp == 0) {
                int hExact = w * height / width;
                h = hExact % 2 == 0 ? hExact : hExact - 1;
                localAdjust_min = false;
                break;
            }
        }
        C1(TAG, "video size result -- w:" + w + " h:" + h);
        C1(TAG, "adjust after w " + " result -- hDivisible:" + htemp);
        C1(TAG, "video size adjAfter result -- w:" + w + " h:" + h);

        // Only adjusted sizes are checked against the encoder limits.
        if(localAdjust_max && localAdjust_min){

        }else{
            int ex_max = mMediaCodecParam.getSupportMaxSmtHeight();
            int ex_max_alt = mMediaCodecParam.getSupportMaxSmtHeight();
            int ex_min = mMediaCodecParam.getSupportMinSmtHeight();
            int ex_min_w = mMediaCodecParam.getSupportMinSmtWith();

            // In portrait, h is checked against ex_max and w against ex_max_alt. Landscape swaps
            // the two roles. A size within both limits is returned as adjusted.
            if(portrait){
                if (h > ex_max || w > ex_max_alt) {
                    //此处高宽防止反向超过最大值
                } else {
                    return new Size(w, h);
                }
            } else {
                if (h > ex_max_alt || w > ex_max) {
                    //此处高宽防止反向超过最大值
                } else {
                    return new Size(w, h);
                }
            }

            // the adjusted size exceeds the encoder limits, shrink the original size instead
            int originRw = originW;
            int originRh = originH;
            // Lower bounds for the shrinking loops, assigned to height and width by orientation
            // like the maxima.
            int minRh = portrait ? ex_min : ex_min_w;
            int minRw = portrait ? ex_min_w : ex_min;
            int wtempEx = width * originRh % height;
            C1(TAG, "adjust before h "  + " result -- wExDivisible:" + wtempEx);
            // Shrinks the scaled height by 2 while it is at least minRh, until width times it
            // divides by height, and derives an even width from that. The next loop does the same
            // starting from the width.
            while (wtempEx != 0 && originRh >= minRh) {
                originRh = originRh - 2;
                wtempEx = width * originRh % height;
                if(wtempEx == 0){
                    int wExact = width * originRh / height;
                    originRw = wExact % 2 == 0 ? wExact : wExact - 1;
                    break;
                }
            }
            C1(TAG, "adjust after h "  + " result -- wExDivisible:" + wtempEx);

            //判断宽度是否被调整了，
            int hExDivisible = originRw * height % width;
            C1(TAG, "adjust before w "  + " result -- hExDivisible:" + hExDivisible);
            while (hExDivisible != 0 && originRw >= minRw) {
                originRw = originRw - 2;
                hExDivisible = originRw * height % width;
                if(hExDivisible == 0){
                    int hExact = originRw * height / width;
                    originRh = hExact % 2 == 0 ? hExact : hExact - 1;
                    break;
                }
            }
            C1(TAG, "adjust after w "  + " result -- hExDivisible:" + hExDivisible);
            C1(TAG, "video size adjAfter ex_max-result -- originW:" + originRw + " originH:" + originRh);
            return new Size(originRw, originRh);
        }
        return new Size(originW, originH);
    }

}
