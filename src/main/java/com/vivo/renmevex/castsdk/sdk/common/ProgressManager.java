/*
 * Process-wide holder that links transfer code to its UI listeners: one ProgressCallBack, one
 * TransCallBack and one OnEventCallback, plus an upload-or-download flag. Each add method
 * overwrites the previous listener, so only the latest registration receives calls. Each getter
 * returns null until its add method has run.
 */
package com.vivo.renmevex.castsdk.sdk.common;

import com.vivo.renmevex.castsdk.sdk.OnEventCallback;

public class ProgressManager {

    private ProgressCallBack mProgresscallBack;

    private TransCallBack mTransCallBack;

    private boolean mIsUploadOrDownload;

    private OnEventCallback mOnEventCallback;

    private ProgressManager() {
    }

    /**
     * The holder is initialised on the first getInstance call, so JVM class initialisation creates
     * the instance lazily and exactly once.
     */
    public static final class SingletonHolder {
        private static final ProgressManager progressManager = new ProgressManager();

        private SingletonHolder() {
        }
    }

    public static ProgressManager getInstance() {
        return SingletonHolder.progressManager;
    }

    public void addEventCallback(OnEventCallback onEventCallback){
        this.mOnEventCallback = onEventCallback;
    }

    public void addProgressCallback(ProgressCallBack progressCallBack) {
        this.mProgresscallBack = progressCallBack;
    }

    public void addTransCallBack(TransCallBack transCallBack) {
        this.mTransCallBack = transCallBack;
    }

    public ProgressCallBack getProgressCallback() {
        return this.mProgresscallBack;
    }

    public TransCallBack getTransCallBack() {
        return this.mTransCallBack;
    }

    public boolean getStatus() {
        return mIsUploadOrDownload;
    }

    public void setStatus(boolean isUploadOrDownload) {
        this.mIsUploadOrDownload = isUploadOrDownload;
    }

    public OnEventCallback getOnEventCallback() {
        return mOnEventCallback;
    }
}
