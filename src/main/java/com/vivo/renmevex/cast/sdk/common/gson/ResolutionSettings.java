/*
 * Gson model for a resolution request (type, pixels, feedback) plus static helpers that turn a
 * quality level into a video dimension. getNewResolution sends levels 0, 1, 2 and 4 through
 * getVideoSize. That method reads the current screen size from a new DeviceStateUpdater and scales
 * a base of 480, 720 or 1080 by the aspect ratio. Level 3 returns 1 without any scaling.
 */
package com.vivo.renmevex.cast.sdk.common.gson;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import service.DeviceStateUpdater;

import app.cast.SessionHolder;

import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.gson.annotations.SerializedName;

public final class ResolutionSettings {
    public static final int AUTO_ADJUST_SIZE = 3;
    public static final int FLUENT_SIZE = 0;
    public static final int HIGH_DEFINITION_SIZE = 1;
    public static final int ORIGINAL_SIZE = 4;
    private static final String TAG = "ResolutionSettings";
    public static final int ULTRA_DEFINITION_SIZE = 2;
    @SerializedName("type")
    private int type;
    @SerializedName("pixels")
    private int pixels;
    @SerializedName("feedback")
    private int feedback;

    /**
     * The constructor takes feedback, pixels, type, which is the reverse of the field order, so
     * callers must keep the arguments in that order.
     */
    public ResolutionSettings(int feedback2, int pixels2, int type2) {
        this.type = type2;
        this.pixels = pixels2;
        this.feedback = feedback2;
    }

    /**
     * Level 4 uses the same 1080 base as level 2. Unknown levels are logged and return 0, and
     * every result is logged at error level before it is returned.
     */
    public static int getNewResolution(int pixels2) {
        int newPixels = 0;
        if (pixels2 == 0) {
            newPixels = getVideoSize(0);
        } else if (pixels2 != 1) {
            if (pixels2 == 2) {
                newPixels = getVideoSize(2);
            } else if (pixels2 == 3) {
                // Auto-adjust returns the marker value 1 instead of a computed size.
                newPixels = 1;
            } else if (pixels2 != 4) {
                CastLog.e(TAG, "invalid pixels value：" + pixels2);
            } else {
                newPixels = getVideoSize(2);
            }
        } else {
            newPixels = getVideoSize(1);
        }
        CastLog.e(TAG, "new Resolution：" + newPixels);
        return newPixels;
    }

    // Scales the base height (480/720/1080) by the screen's aspect ratio
    private static int getVideoSize(int type2) {
        Size screenSize = new DeviceStateUpdater().getDeviceState().getDisplayInfo().getSize();
        float width = (float) screenSize.getWidth();
        float height = (float) screenSize.getHeight();
        // Type 0 gives 480, 1 gives 720, and any other value gives 1080.
        int resolution = type2 != 0 ? type2 != 1 ? 1080 : 720 : 480;
        // The long side divided by the short side is at least 1, so the base is scaled up along
        // the long axis; for example, a 1000x2000 screen with type 1 gives 720 * 2 = 1440.
        return (int) (((float) resolution) * (height > width ? height / width : width / height));
    }

    /**
     * True when either screen dimension is more than twice the other. For example, 1000x2100 gives
     * true and 1080x2000 gives false.
     */
    private static boolean isFoldableAndExpand() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) SessionHolder.instance.getContext().getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        int w = displayMetrics.widthPixels;
        int h = displayMetrics.heightPixels;
        if (h <= w * 2) {
            return w > h * 2;
        }
        return true;
    }

    public int getFeedback() {
        return this.feedback;
    }

    public int getPixels() {
        return this.pixels;
    }

    public int getType() {
        return this.type;
    }

    public void setFeedback(int feedback2) {
        this.feedback = feedback2;
    }

    public void setPixels(int pixels2) {
    }

    public void setType(int type2) {
        this.type = type2;
    }

    public String toString() {
        return "ResolutionSettings{pixels=" + this.pixels + ", feedback=" + this.feedback + ", type=" + this.type + '}';
    }
}
