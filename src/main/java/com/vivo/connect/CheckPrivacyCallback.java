package com.vivo.connect;

/**
 * Outcome of a privacy check for one page.
 */
public interface CheckPrivacyCallback {
    void onResult(int pageId, boolean result);
}
