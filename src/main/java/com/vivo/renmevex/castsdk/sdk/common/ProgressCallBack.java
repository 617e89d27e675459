/*
 * Receiver of file-transfer progress and UI events: size and task-index updates, dialogs and
 * toasts, failure, interruption, completion and trace messages. ProgressManager keeps the single
 * registered implementation so that other code can fetch it and report to it.
 */
package com.vivo.renmevex.castsdk.sdk.common;

public interface ProgressCallBack {

    void onlySupportTextAndImage();

    void permissionNotSupport();

    void updateProgress(long size);

    /**
     * @param path path of file
     * @param type type of file
     */
    void openDocumentFile(String path, String type);

    void showTransformDialog(long size, DialogType type, int failCount, int files);

    void uploadTraceEvent(String message, String des);

    void dragDirectory();

    void showNoEnoughSpaceToast();

    void notifyPageChanged(String page);

    void taskIndex(int index, int total);

    void TransformFailed(String fileName);

    void InterruptTransform();

    void finishTransform(String path);

    void onDragging();

    void setDropPkg(String pkg);
}
