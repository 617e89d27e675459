/*
 * Kinds of file-transfer dialog, passed to ProgressCallBack.showTransformDialog to pick the
 * dialog.
 */
package com.vivo.renmevex.castsdk.sdk.common;

public enum DialogType {
    SAVE_FILE_TO_PHONE,
    OPEN_PHONE_FILE,
    DROP_FILE_PHONE_TO_PC,
    DROP_FILE_PHONE_INSERT_PC,
    DROP_FILE_PC_TO_PHONE,
    DROP_FILE_PC_INSERT_PHONE,
    DROP_FILE_PC_TO_PHONE_NOTIFI ;
}
