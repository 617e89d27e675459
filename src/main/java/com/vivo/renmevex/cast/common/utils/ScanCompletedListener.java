/*
 * Media-scanner completion callback that takes no action when a scan of a path finishes.
 */
package com.vivo.renmevex.cast.common.utils;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public ScanCompletedListener() {
    }

    @Override
    public final void onScanCompleted(String str, Uri uri) {
    }
}
