/*
 * Keeps process-wide cast setup in one lazily created instance. init stores the application
 * context and loads the current privacy setting, and the display listener tracks which non-default
 * display is being cast to. The tracked id in mCurCastDisplayId is shared by the listener
 * callbacks, getVirtualDisplayState and setPrivacyMode, so setPrivacyMode acts only after a
 * display event has recorded an id above zero. unregister drops the listener so that
 * registerDisplayListener can install a fresh one.
 */
package com.vivo.renmevex.castsdk.common;

import android.app.Application;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import com.vivo.renmevex.castsdk.common.utils.CastConstant;
import com.vivo.renmevex.castsdk.common.wrappers.VivoCommonApiImpl;
import com.vivo.renmevex.castsdk.sdk.source.CastSource;
import com.vivo.renmevex.castsdk.source.encode.ScreenCaptureManager;
import com.vivo.sdk.vivocastsdk.api.VivoCastSDK;
import com.vivo.sdk.vivocastsdk.api.VivoDisplayApi;
import com.vivo.sdk.vivocastsdk.utils.ContextUtil;

import java.util.ArrayList;

import static x.b_2.C1;
import static x.b_2.D;
import static x.b_2.E;
import static x.b_2.J;
import static x.b_2.z0;

public class VivoCastSdkInit {

    private static final String TAG = "VivoCastSdkInit";

    private Context mApplicationContext;

    public static final String KEY_SCREEN_ALWAYS_ON = "vscreen_always_on";

    private DisplayManager displayManager;

    private DisplayManager.DisplayListener mDisplayListener;

    /**
     * Id of the display being cast to. -1 means none, and getVirtualDisplayState and
     * setPrivacyMode treat any value at or below zero as no display.
     */
    private int mCurCastDisplayId = -1;

    /**
     * Holder idiom: the single instance is built when getInstance first touches this class, and
     * JVM class initialization makes that happen once.
     */
    public static class VivoCastSdkInitHolder {
        private static final VivoCastSdkInit vivoCastSdkInit = new VivoCastSdkInit();

        private VivoCastSdkInitHolder() {
        }
    }

    public static final int DEVICE_PAD = 0;
    public static final int DEVICE_PC = 1;
    public static final int DEVICE_WEB = 2;

    public static VivoCastSdkInit getInstance() {
        return VivoCastSdkInit.VivoCastSdkInitHolder.vivoCastSdkInit;
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    public boolean getScreenStatus() {
        // -1 is the default, so an absent setting, 0 or any value other than 1 gives false.
        int screenStatus = android.provider.Settings.Secure.getInt(mApplicationContext.getContentResolver(), KEY_SCREEN_ALWAYS_ON, -1);
        D(TAG, "onDisplayAdded screenStatus:" + screenStatus);
        return screenStatus == 1;
    }

    public Boolean getVirtualDisplayState(){
        return mCurCastDisplayId>0;
    }


    /**
     * Only the first call's context is kept. The privacy value is read through CastSource's source
     * context rather than the passed application, so that context must already exist.
     */
    public void init(Application application) {
        if (ContextUtil.getApplication() == null) VivoCastSDK.init(application);
        E(TAG, "VivoCommonApi.getFrameworkApiVersion:", VivoCommonApiImpl.getFrameworkApiVersion());
        if (mApplicationContext == null) {
            mApplicationContext = application.getApplicationContext();
        }

        CastConstant.CAST_PRIVACY_MODE_VALUE = android.provider.Settings.Secure.getString(CastSource.getInstance().getSourceContext().getContentResolver(), "com.vivo.wifidisplay.privacy.enable");
    }


    public void registerDisplayListener(Context context){
        // Registers at most once: while displayManager is set, further calls do nothing until
        // unregister clears it.
        if (displayManager == null){
            displayManager  = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            mDisplayListener = new DisplayManager.DisplayListener() {
                @Override
                public void onDisplayAdded(int displayId) {
                    // The added display's own id is ignored. The current id comes from
                    // ScreenCaptureManager.
                    mCurCastDisplayId = ScreenCaptureManager.getInstance().getVirtualDisplayId();
                }

                @Override
                public void onDisplayChanged(int displayId) {
                    // A change on any non-default display makes it the current cast display and
                    // reapplies privacy from the two global switches combined with OR.
                    if (displayId != Display.DEFAULT_DISPLAY){
                        mCurCastDisplayId = displayId;
                        setPrivacyMode(GlobalSettings.CAST_PRIVACY_SWITCH | GlobalSettings.CAST_APP_PRIVACY_SWITCH);
                    }
                    D(TAG, "onDisplayChanged displayId:" + displayId);
                }

                @Override
                public void onDisplayRemoved(int displayId) {
                    D(TAG, "onDisplayRemoved displayId:" + displayId);
                    if (mCurCastDisplayId == displayId) {
                        mCurCastDisplayId = -1;
                        // On the Android Q screen-core path, fake power mode is always turned off.
                        // Otherwise it is turned off only when it is currently on.
                        if(GlobalSettings.isUseScreenCoreSdkAndroidQ()){
                            VivoCommonApiImpl.setFakePowerMode(false, mApplicationContext.getPackageName());
                        }else{
                            if (VivoCommonApiImpl.isFakePowerMode()) {
                                VivoCommonApiImpl.setFakePowerMode(false, mApplicationContext.getPackageName());
                            }
                        }
                    }
                }
            };

            // new Handler() binds the callbacks to the calling thread's Looper, so this needs a
            // thread that has one.
            displayManager.registerDisplayListener(mDisplayListener,new android.os.Handler());
        }
    }

    public void setPrivacyMode(Boolean mode){
        D(TAG, "setPrivacyMode: " + mode);
        if(mCurCastDisplayId<=0){
           C1(TAG,"virtualDisplay id is null");
           return;
        }
       // Opening privacy filters the module's outside layers. Closing it passes an empty list.
       // Both branches first write the privacy setting.
       ArrayList<Integer> protectLayers = new ArrayList<>();
       if(mode){
           android.provider.Settings.Secure.putString(CastSource.getInstance().getSourceContext().getContentResolver(), "com.vivo.wifidisplay.privacy.enable", "1");
           android.provider.Settings.Global.putInt(CastSource.getInstance().getSourceContext().getContentResolver(), "upnp_cast_connect_status", 1);
           protectLayers.addAll(CastConstant.MODULE_OUTSIDE_LAYERS);
       }else{
           z0(TAG,"privacy mode close");
           android.provider.Settings.Secure.putString(CastSource.getInstance().getSourceContext().getContentResolver(), "com.vivo.wifidisplay.privacy.enable", "0");
       }

        try{
            D(TAG,"setFilterLayers: " + VivoDisplayApi.FilterLayers(mCurCastDisplayId,protectLayers) + ","+ mCurCastDisplayId);
        }catch (Exception e){
            J(TAG,"setFilterLayers failed!"+e);
        }
    }


    public void unregister(){
        if(displayManager!=null && mDisplayListener != null){
            displayManager.unregisterDisplayListener(mDisplayListener);
            displayManager = null;
            mDisplayListener = null;
        }
    }
}
