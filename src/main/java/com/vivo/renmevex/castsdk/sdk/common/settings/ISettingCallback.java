/*
 * Declares two boolean queries: one keyed by package name, one with no argument.
 */
package com.vivo.renmevex.castsdk.sdk.common.settings;

public interface ISettingCallback {
    boolean isMessageRelayOpen(String pkg);

    boolean isFileReplyOpen();
}
