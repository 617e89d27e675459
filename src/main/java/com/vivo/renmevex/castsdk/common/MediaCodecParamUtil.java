/*
 * Queries the device encoder for ScreenCaptureManager's MIME type and keeps its supported width
 * and height ranges in a lazily created singleton. The nested holder class is initialized on the
 * first getInstance call, and class initialization runs the constructor's init exactly once,
 * thread-safely. reset runs init again to refresh the fields. The values stay 0 until a query
 * succeeds.
 */
package com.vivo.renmevex.castsdk.common;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;

import com.vivo.renmevex.castsdk.source.encode.ScreenCaptureManager;

import java.io.IOException;

import x.b_2;

public class MediaCodecParamUtil {

    private static final String TAG = "MediaCodecParamUtil";

    private int mSupportMaxSize;
    private int mSupportMaxSmWidth;
    private int mSupportMinSmtWith;
    private int mSupportMaxSmHeight;
    private int mSupportMinSmtHeight;
    /**
     * Holder idiom: INSTANCE is built only when this class is first touched, which happens in
     * getInstance.
     */
    public static final class MediaCodecParamUtilHolder{
        private static final MediaCodecParamUtil INSTANCE = new MediaCodecParamUtil();

        private MediaCodecParamUtilHolder() {}
    }

    private MediaCodecParamUtil() {
        init();
    }
    
    public static MediaCodecParamUtil getInstance(){
        return MediaCodecParamUtilHolder.INSTANCE;
    }
    
    /**
     * Creates a throwaway encoder only to read its capabilities, then releases it. On IOException
     * the fields keep their earlier values, which are 0 before any success.
     */
    private void init() {
        try {
            MediaCodec codec = MediaCodec.createEncoderByType(ScreenCaptureManager.MIME_TYPE);
            MediaCodecInfo codecInfo = codec.getCodecInfo();
            MediaCodecInfo.CodecCapabilities capabilitiesForSource = codecInfo.getCapabilitiesForType(ScreenCaptureManager.MIME_TYPE);
            mSupportMaxSmWidth = capabilitiesForSource.getVideoCapabilities().getSupportedHeights().getUpper();
            mSupportMinSmtWith = capabilitiesForSource.getVideoCapabilities().getSupportedHeights().getLower();
            mSupportMaxSmHeight = capabilitiesForSource.getVideoCapabilities().getSupportedWidths().getUpper();
            mSupportMinSmtHeight = capabilitiesForSource.getVideoCapabilities().getSupportedWidths().getLower();
            // Takes the larger of the two upper bounds, so the limit holds whichever side is
            // longer; for example, uppers 4096 and 2304 give 4096.
            mSupportMaxSize = Math.max(mSupportMaxSmHeight, mSupportMaxSmWidth);
            b_2.z0(TAG, "maxSupportedHeight = " + mSupportMaxSmHeight + " minSupportedHeight = " + mSupportMinSmtHeight + " maxSupportedWidth = " + mSupportMaxSmWidth + " minSupportedWidth = " + mSupportMinSmtWith);
            codec.release();
        } catch (IOException e) {
            b_2.K(TAG, "createEncoder error.", e);
        }
    }
    
    public int getSupportMaxSize() {
        return mSupportMaxSize;
    }

    public int getSupportMaxSmtWith() {
        return mSupportMaxSmWidth;
    }

    public int getSupportMinSmtWith() {
        return mSupportMinSmtWith;
    }

    public int getSupportMaxSmtHeight() {
        return mSupportMaxSmHeight;
    }

    public int getSupportMinSmtHeight() {
        return mSupportMinSmtHeight;
    }
    
    /**
     * Reruns the query and overwrites the cached limits in place on the same instance.
     */
    public void reset() {
        init();
    }
}
