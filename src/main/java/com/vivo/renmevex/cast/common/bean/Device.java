/*
 * Holds the screen geometry used for casting and reaches system services through a
 * DeviceStateUpdater. The constructor computes a ScreenInfo from Options, registers a rotation
 * watcher for display 0, and registers a second one when a virtual display exists. Each watcher
 * updates screenInfo under its own static lock and then calls the matching RotationListener.
 * computeScreenInfo picks the content rectangle, applies the crop and caps the size, and
 * computeVideoSize turns that into even video dimensions that getPhysicalPoint later maps touches
 * back through. After release the service holder and screenInfo are null, so the service-backed
 * methods return early.
 */
package com.vivo.renmevex.cast.common.bean;

import static com.vivo.renmevex.cast.common.CastCommonUtils.logError;
import static com.vivo.renmevex.cast.common.CastCommonUtils.logWarn;

import service.InputManagerWrapper;
import service.PowerManagerWrapper;

import service.DeviceStateUpdater;
import service.WindowManagerWrapper;

import app.cast.SessionHolder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.display.VirtualDisplay;
import android.os.Build;
import android.os.IInterface;
import android.view.IRotationWatcher;
import android.view.InputEvent;

import com.vivo.renmevex.cast.source.encode.EncodeConfig;

import com.vivo.renmevex.cast.common.CastConfig2;
import com.vivo.renmevex.cast.common.MediaCodecParams;
import com.vivo.renmevex.cast.sdk.common.gson.DisplayInfo;
import com.vivo.renmevex.cast.sdk.common.gson.Size;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Device {
    private static final String TAG = "Device";
    /**
     * registerRotationWatcher treats any displayId at or above this value as a virtual display,
     * and clears virtualDisplayRotationWatcher when registering one returns -1.
     */
    public static final int VIRTUAL_DISPLAY_ID = 90000;

    /**
     * Shared codec limits: computeScreenInfo reads maxHeight and computeVideoSize reads maxSize,
     * minHeight and minWidth, which is why the constructor queries capabilities before the first
     * size computation.
     */
    private static final MediaCodecParams mMediaCodecParam = CastConfig2.params;

    private DeviceStateUpdater serviceManager = new DeviceStateUpdater();
    /**
     * Set once from the codec maxHeight unless that is -1; if it stays 0, the cap in
     * computeScreenInfo is min(0, maxSize) = 0 and computeVideoSize keeps the full content size.
     */
    private int maxSupportedHeight = 0;
    /**
     * Guards the virtual display listener and the size swap done by VirtualDisplayRotationWatcher;
     * it is static, so it is shared by every Device instance.
     */
    private static final Object lockVirtualDisplay = new Object();
    /**
     * Guards screenInfo replacement by RotationWatcher and updateScreenInfo, and the main
     * listener; also static and shared across instances.
     */
    private static final Object lock = new Object();

    /**
     * Binder callback for display 0; it holds the Device weakly so the registration does not keep
     * the Device reachable.
     */
    public static class RotationWatcher extends IRotationWatcher.Stub {
        WeakReference<Device> weakReference;

        public RotationWatcher(Device device) {
            weakReference = new WeakReference<>(device);
        }

        @Override
        public void onRotationChanged(int rotation) {
            DisplayInfo displayInfo = EncodeConfig.config.displayInfo;
            // The condition is the exact opposite of the one in VirtualDisplayRotationWatcher, so
            // for any state of background-screen casting, only one of the two watchers acts.
            if (displayInfo == null || !displayInfo.isDisplayBackgroundScreen()) {
                synchronized (lock) {
                    Device device = weakReference.get();
                    // After release screenInfo is null, so late callbacks stop here instead of
                    // rebuilding state.
                    if (device == null || device.screenInfo == null) {
                        logError(TAG, "device == null || device.screenInfo == null");
                        return;
                    }
                    // The state is replaced before the listener runs, so a listener reading
                    // getScreenInfo sees the new rotation.
                    device.screenInfo = device.screenInfo.withRotation(rotation);
                    if (device.rotationListener != null) {
                        device.rotationListener.onRotationChanged(rotation);
                    }
                }
            }
        }
    }

    /**
     * Binder callback for the virtual display, acting only while background-screen casting is on;
     * like RotationWatcher it holds the Device weakly.
     */
    public static class VirtualDisplayRotationWatcher extends IRotationWatcher.Stub {
        WeakReference<Device> weakReference;

        public VirtualDisplayRotationWatcher(Device device) {
            weakReference = new WeakReference<>(device);
        }

        @Override
        public void onRotationChanged(int rotation) {
            Size size;
            int height;
            int width;
            DisplayInfo displayInfo = EncodeConfig.config.displayInfo;
            if (displayInfo != null && displayInfo.isDisplayBackgroundScreen()) {
                synchronized (lockVirtualDisplay) {
                    Device device = weakReference.get();
                    // A null listener also ends the callback, which is how release stops virtual
                    // display handling.
                    if (device == null || device.screenInfo == null || device.rotationVirtualDisplayListener == null) {
                        logError(TAG, "device == null || device.screenInfo == null || device.rotationVirtualDisplayListener == null");
                        return;
                    } else if (rotation != 0) {
                        device.screenInfo.getVideoSize().toString();
                        displayInfo.getRotationVirtualDisplay();
                        Thread.currentThread().getName();
                        // Only a rotation that differs from the recorded one swaps the size, e.g.
                        // 1080x2340 becomes 2340x1080; the new rotation and size go into both
                        // displayInfo and screenInfo before encoding is stopped with
                        // changeRotationVirtual true.
                        if (displayInfo.getRotationVirtualDisplay() != rotation) {
                            // swap the video size for the new orientation of the virtual display
                            height = device.screenInfo.getVideoSize().getHeight();
                            width = device.screenInfo.getVideoSize().getWidth();
                            size = new Size(height, width);
                            displayInfo.setRotationVirtualDisplay(rotation);
                            displayInfo.setSize(size);
                            device.screenInfo = device.screenInfo.withVirtualDisplayRotation(size);
                            device.screenInfo.getVideoSize().toString();
                            device.rotationVirtualDisplayListener.onStopEncode(rotation, true, false);
                        }
                    } else if (displayInfo.isFirstRotationVirtualDisplay()) {
                        device.rotationVirtualDisplayListener.onStopEncode(rotation, false, true);
                    } else {
                        device.rotationVirtualDisplayListener.onStopEncode(rotation, false, false);
                    }
                }
            }
        }
    }

    /**
     * onRotationChanged serves the main display; onStopEncode serves the virtual display and
     * reports whether the size was swapped and whether this was the first rotation back to 0.
     */
    public interface RotationListener {
        void onRotationChanged(int rotation);
        void onStopEncode(int rotation, boolean changeRotationVirtual, boolean visibility);
    }

    private IRotationWatcher rotationWatcher;
    private IRotationWatcher virtualDisplayRotationWatcher;
    private volatile RotationListener rotationListener;
    private volatile RotationListener rotationVirtualDisplayListener;
    /**
     * Replaced as a whole object rather than mutated, and volatile, so readers get either the old
     * or the new ScreenInfo; release sets it to null.
     */
    private volatile ScreenInfo screenInfo;
    private boolean supportDrag;

    /**
     * Order matters: codec capabilities must be queried before computeScreenInfo reads them, and
     * the virtual display watcher is attempted last, after the display 0 watcher.
     */
    public Device(Options options) {
        mMediaCodecParam.queryCapabilities();
        screenInfo = computeScreenInfo(options.getCrop(), options.getMaxSize(), options.getLevel());
        rotationWatcher = new RotationWatcher(this);
        registerRotationWatcher(rotationWatcher, 0);
        this.supportDrag = options.isSupportDrag();
        initIRotationWatcher();
    }

    public void updateScreenInfo(Options options) {
        // Holding lock keeps this recomputation from interleaving with a rotation update from
        // RotationWatcher.
        synchronized (lock) {
            screenInfo = computeScreenInfo(options.getCrop(), options.getMaxSize(), options.getLevel());
        }
    }

    /**
     * Returns at once if a watcher is already set, so repeated calls register at most once.
     * Nothing is registered until a virtual display with an id above 0 exists, so a later call can
     * still register. If registration fails for an id at or above VIRTUAL_DISPLAY_ID the field is
     * cleared, which lets a later call retry.
     */
    public void initIRotationWatcher() {
        if (virtualDisplayRotationWatcher != null) {
            return;
        }
        VirtualDisplay virtualDisplay = EncodeConfig.config.virtualDisplay;
        int displayId;
        if (virtualDisplay != null) {
            displayId = virtualDisplay.getDisplay().getDisplayId();
        } else {
            displayId = 0;
        }
        if (displayId > 0) {
            virtualDisplayRotationWatcher = new VirtualDisplayRotationWatcher(this);
            registerRotationWatcher(virtualDisplayRotationWatcher, displayId);
        }
    }

    private ScreenInfo computeScreenInfo(Rect crop, int maxSize, int level) {
        // A maxSize of 0 means unset and falls back to a 1080 cap.
        if (maxSize == 0) {
            maxSize = 1080;
        }
        if (this.maxSupportedHeight == 0) {
            if (mMediaCodecParam.maxHeight != -1) {
                this.maxSupportedHeight = mMediaCodecParam.maxHeight;
            }
        }
        DisplayInfo displayInfo = this.serviceManager.getDisplayProvider().getDisplayInfo();
        // Odd rotation values (1 and 3) are the quarter turns, in which the crop rectangle has to
        // be flipped to match the display.
        boolean rotated = (displayInfo.getRotation() & 1) != 0;
        Size size = displayInfo.getSize();
        size.getWidth();
        size.getHeight();
        Rect contentRect = new Rect(0, 0, size.getWidth(), size.getHeight());
        DisplayInfo infoFromConfig = EncodeConfig.config.displayInfo;
        // E.g. a configured size of 1080x2340 on a physical screen reporting 2340x1080 gives a
        // 2340x1080 content rect and records virtual display rotation 1.
        if (infoFromConfig != null && infoFromConfig.isDisplayBackgroundScreen()) {
            // background casting: orient the configured size like the physical screen
            Size realSize = infoFromConfig.getSize();
            int widthMax = Math.max(realSize.getWidth(), realSize.getHeight());
            int widthMin = Math.min(realSize.getWidth(), realSize.getHeight());
            boolean isLandscape = size.getWidth() > size.getHeight();
            if (isLandscape) {
                contentRect = new Rect(0, 0, widthMax, widthMin);
            } else {
                contentRect = new Rect(0, 0, widthMin, widthMax);
            }
            contentRect.width();
            contentRect.height();
            infoFromConfig.setRotationVirtualDisplay(isLandscape ? 1 : 0);
        }
        if (crop != null) {
            if (rotated) {
                crop = flipRect(crop);
            }
            // intersect clips contentRect to the crop in place; if they do not overlap, the
            // content rect becomes empty.
            if (!contentRect.intersect(crop)) {
                logWarn(TAG, new StringBuilder().append("Crop rectangle (").append(formatCrop(crop)).append(") does not intersect device screen (").append(formatCrop(size.toRect())).append(")").toString());
                contentRect = new Rect();
            }
        }
        // E.g. a codec maxHeight of 2160 and a requested 1081 give a cap of 1081, lowered to the
        // even 1080.
        int maxRealSize = Math.min(this.maxSupportedHeight, maxSize);
        if (maxRealSize % 2 != 0 && maxRealSize > 1) {
            maxRealSize--;
        }
        Size videoSize = computeVideoSize(contentRect.width(), contentRect.height(), maxRealSize);
        return new ScreenInfo(contentRect, videoSize, rotated);
    }

    /**
     * Scales the long side down to maxSize with an even, proportional short side. It then searches
     * for an even size whose ratio matches w:h exactly, first by growing. If the grown size
     * exceeds the codec maxSize, it shrinks the scaled size instead, toward the codec minimums.
     */
    private static Size computeVideoSize(int w, int h, int maxSize) {
        boolean isH;
        if (h > w) {
            isH = true;
        } else {
            isH = false;
        }
        logWarn(TAG, "physW size result -- width:" + w + " physH height:" + h);
        int width;
        int height;
        int originWidth;
        int originHeight;
        // With maxSize 0 (no codec cap), the content size is used unscaled as the starting point.
        if (maxSize > 0) {
            int vMaxSize;
            int vMinSize;
            if (isH) {
                vMaxSize = h;
            } else {
                vMaxSize = w;
            }
            if (isH) {
                vMinSize = w;
            } else {
                vMinSize = h;
            }
            if (vMaxSize > maxSize) {
                // E.g. w=1080, h=2340, maxSize=1080: 1080*1080/2340 truncates to 498, which is
                // already even, giving 498x1080.
                vMinSize = vMinSize * maxSize / vMaxSize;
                if (vMinSize % 2 != 0) {
                    vMinSize--;
                }
            } else {
                // A long side already within the cap lowers the cap to it, so the content is never
                // scaled up.
                maxSize = vMaxSize;
            }
            if (isH) {
                width = vMinSize;
                height = maxSize;
            } else {
                width = maxSize;
                height = vMinSize;
            }
            logWarn(TAG, "video size result -- width:" + width + "  height:" + height);
            originWidth = width;
            originHeight = height;
        } else {
            originHeight = h;
            width = w;
            height = h;
            originWidth = w;
        }
        // grow the height until the width keeps the screen's aspect ratio exactly
        int wDivisible = w * height % h;
        logWarn(TAG, "adjust before h  result -- wDivisible:" + wDivisible);
        boolean adjustedHeight = false;
        // Height moves in steps of 2 to stay even, up to h. Continuing 498x1080 for 1080:2340
        // (that is 6:13), the first even multiple of 13 at or above 1080 is 1092, which gives
        // width 504, so the result is 504x1092.
        while (wDivisible != 0 && height < h) {
            height += 2;
            int product = w * height;
            wDivisible = product % h;
            if (wDivisible == 0) {
                int newWidth = product / h;
                // The width is rounded down to even, so the pair may again miss the exact ratio,
                // which the width loop below then checks.
                width = newWidth % 2 != 0 ? newWidth - 1 : newWidth;
                adjustedHeight = true;
                break;
            }
        }
        logWarn(TAG, "adjust after h  result -- wDivisible:" + wDivisible);
        // grow the width until the height keeps the screen's aspect ratio exactly
        int hDivisible = h * width % w;
        logWarn(TAG, "adjust before w  result -- hDivisible:" + hDivisible);
        boolean adjustedWidth = false;
        // Starts from the width the height loop may already have set; for 504x1092, 2340*504 %
        // 1080 is 0 and the loop does not run.
        while (hDivisible != 0 && width < w) {
            width += 2;
            int product = h * width;
            hDivisible = product % w;
            if (hDivisible == 0) {
                int newHeight = product / w;
                height = newHeight % 2 != 0 ? newHeight - 1 : newHeight;
                adjustedWidth = true;
                break;
            }
        }
        logWarn(TAG, "video size result -- w:" + width + " h:" + height);
        logWarn(TAG, "adjust after w  result -- hDivisible:" + hDivisible);
        logWarn(TAG, "video size adjAfter result -- w:" + width + " h:" + height);
        // Neither loop found an exact ratio within the content size, so the scaled size stands.
        if (!adjustedHeight && !adjustedWidth) {
            return new Size(originWidth, originHeight);
        }
        int maxDimension = mMediaCodecParam.maxSize;
        int minLongSide = mMediaCodecParam.minHeight;
        int minShortSide = mMediaCodecParam.minWidth;
        // Both sides must fit the codec maxSize; e.g. 504x1092 is returned whenever that limit is
        // at least 1092.
        if (height <= maxDimension && width <= maxDimension) {
            return new Size(width, height);
        }
        // the grown size is too large: shrink the original size instead, down to the minimum bounds
        int minHeight = isH ? minLongSide : minShortSide;
        int minWidth = isH ? minShortSide : minLongSide;
        int wExDivisible = w * originHeight % h;
        logWarn(TAG, "adjust before h  result -- wExDivisible:" + wExDivisible);
        // The minimum is checked before each decrement of 2, so the last height tried can be 2
        // below minHeight.
        while (wExDivisible != 0 && originHeight >= minHeight) {
            originHeight -= 2;
            int product = w * originHeight;
            wExDivisible = product % h;
            if (wExDivisible == 0) {
                originWidth = product / h;
                if (originWidth % 2 != 0) {
                    originWidth--;
                }
                break;
            }
        }
        logWarn(TAG, "adjust after h  result -- wExDivisible:" + wExDivisible);
        int hExDivisible = h * originWidth % w;
        logWarn(TAG, "adjust before w  result -- hExDivisible:" + hExDivisible);
        // Same shrinking for the width, starting from whatever width the height pass left; the
        // check again runs before each decrement.
        while (hExDivisible != 0 && originWidth >= minWidth) {
            originWidth -= 2;
            int product = h * originWidth;
            hExDivisible = product % w;
            if (hExDivisible == 0) {
                originHeight = product / w;
                if (originHeight % 2 != 0) {
                    originHeight--;
                }
                break;
            }
        }
        logWarn(TAG, "adjust after w  result -- hExDivisible:" + hExDivisible);
        logWarn(TAG, "video size adjAfter ex_max-result -- originW:" + originWidth + " originH:" + originHeight);
        // Returned even when neither shrink loop reached an exact ratio.
        return new Size(originWidth, originHeight);
    }

    /**
     * Swaps the x and y edges: left 10, top 20, right 110, bottom 220 becomes left 20, top 10,
     * right 220, bottom 110.
     */
    public static Rect flipRect(Rect crop) {
        return new Rect(crop.top, crop.left, crop.bottom, crop.right);
    }

    private static String formatCrop(Rect crop) {
        // Gives width:height:left:top, e.g. "100:200:10:20" for a 100x200 rect at (10,20).
        return "" + crop.width() + ":" + crop.height() + ":" + crop.left + ":" + crop.top;
    }

    /**
     * Maps a point measured in the sender's image onto the content rect. For example, (252,546) in
     * a 504x1092 image with content rect (0,0,1080,2340) gives 252*1080/504 = 540 and
     * 546*2340/1092 = 1170. Multiplying before dividing limits truncation to the final step.
     */
    public Point getPhysicalPoint(Position position) {
        Size imageSize = position.getScreenSize();
        ScreenInfo screenInfo = getScreenInfo();
        Rect videoRect = screenInfo.getContentRect();
        Point scaled = position.getPoint();
        int scaledX = videoRect.left + (scaled.x * videoRect.width()) / imageSize.getWidth();
        int scaledY = videoRect.top + (scaled.y * videoRect.height()) / imageSize.getHeight();
        imageSize.getWidth();
        imageSize.getHeight();
        videoRect.width();
        videoRect.height();
        imageSize.getWidth();
        imageSize.getHeight();
        return new Point(scaledX, scaledY);
    }

    /**
     * Returns the last stored ScreenInfo, which is null after release.
     */
    public synchronized ScreenInfo getScreenInfo() {
        return this.screenInfo;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public boolean isScreenOn() {
        DeviceStateUpdater serviceManager = this.serviceManager;
        if (serviceManager == null) {
            return false;
        }
        // The wrapper is created on first use and cached in the service holder, so later calls
        // reuse it.
        if (serviceManager.powerManager == null) {
            serviceManager.powerManager = new PowerManagerWrapper(serviceManager.getService("power", "android.os.IPowerManager"));
        }
        PowerManagerWrapper powerManager = serviceManager.powerManager;
        if (powerManager == null) {
            return false;
        }
        try {
            // The method is invoked reflectively with no arguments; any reflection failure is
            // rethrown as an AssertionError rather than reported as false.
            return (Boolean) ((Method) powerManager.isScreenOnMethod).invoke((IInterface) powerManager.service, null);
        } catch (InvocationTargetException | IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns false after release; otherwise it lazily creates and caches the input manager
     * wrapper and returns the wrapper's result.
     */
    public boolean injectInputEvent(InputEvent event, int mode) {
        DeviceStateUpdater serviceManager = this.serviceManager;
        if (serviceManager == null) {
            return false;
        }
        if (serviceManager.inputManager == null) {
            serviceManager.inputManager = new InputManagerWrapper(serviceManager.getService("input", "android.hardware.input.IInputManager"));
        }
        return serviceManager.inputManager.injectInputEvent(event, mode);
    }

    public boolean isSupportDrag() {
        return supportDrag;
    }

    public void registerRotationWatcher(IRotationWatcher rotationWatcher, int displayId) {
        DeviceStateUpdater serviceManager = this.serviceManager;
        if (serviceManager == null) {
            return;
        }
        int errCode = serviceManager.getWindowManager().registerRotationWatcher(rotationWatcher, displayId);
        // A failed registration for a virtual display id clears the field so initIRotationWatcher
        // can try again.
        if (displayId >= VIRTUAL_DISPLAY_ID && errCode == -1) {
            virtualDisplayRotationWatcher = null;
        }
    }

    /**
     * Listeners are cleared under their locks first, so a running callback either finishes before
     * that or then sees null. Both watchers are then unregistered, and the service holder and
     * screenInfo are dropped, which turns later service calls into no-ops.
     */
    public void release() {
        synchronized (lockVirtualDisplay) {
            rotationVirtualDisplayListener = null;
        }
        synchronized (lock) {
            rotationListener = null;
        }

        DeviceStateUpdater serviceManager = this.serviceManager;
        if (serviceManager != null) {
            WindowManagerWrapper windowManagerWrapper = serviceManager.getWindowManager();
            if (windowManagerWrapper != null) {
                windowManagerWrapper.unregisterRotationWatcher(virtualDisplayRotationWatcher);
                virtualDisplayRotationWatcher = null;
                windowManagerWrapper.unregisterRotationWatcher(rotationWatcher);
                rotationWatcher = null;
            } else {
                logWarn(TAG, "windowManagerEx is null");
            }
        }
        this.serviceManager = null;
        screenInfo = null;
    }

    public void setClipboard(String msg) {
        DeviceStateUpdater serviceManager = this.serviceManager;
        if (serviceManager == null) {
            return;
        }
        if (serviceManager.clipboardManager == null) {
            // The ClipboardManager comes from the session context on first use and is cached in
            // the service holder.
            serviceManager.clipboardManager = (ClipboardManager) SessionHolder.instance.getContext().getSystemService("clipboard");
        }
        ClipboardManager clipboardManager = serviceManager.clipboardManager;
        ClipData oldClip = clipboardManager.getPrimaryClip();
        // Skips the write when the first clip item already has the same text, so repeating a
        // message does not set the clipboard again; msg must not be null.
        if (oldClip != null && oldClip.getItemCount() > 0 && msg.equals(String.valueOf(oldClip.getItemAt(0).getText()))) {
            return;
        }
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", msg));
    }

    /**
     * Read by RotationWatcher under lock; the field is volatile, so the new listener is seen by
     * the next callback.
     */
    public synchronized void setRotationListener(RotationListener rotationListener) {
        this.rotationListener = rotationListener;
    }

    /**
     * Read by VirtualDisplayRotationWatcher under lockVirtualDisplay; setting null makes that
     * watcher stop at its null check.
     */
    public synchronized void setRotationVirtualDisplayListener(RotationListener rotationVirtualDisplayListener) {
        this.rotationVirtualDisplayListener = rotationVirtualDisplayListener;
    }
}
