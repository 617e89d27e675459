/*
 * Records the user's consent by inserting one row into an external content provider. If that
 * insert returns null, it retries once with a smaller row. Failures never reach the caller; they
 * are logged.
 */
package com.vivo.renmevex.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.vivo.renmevex.activity.SplashActivity;

import helper.ToStringHelper;

import java.util.TimeZone;

public abstract class ConsentRecordUploader {

    public static final Uri consentRecordUri = Uri.parse(
            "content://com.vivo.abe.user.conset.record.provider");

    /**
     * type is stored unchanged. agree and state are always 1, and path is always "splash".
     */
    public static void uploadConsentData(SplashActivity activity, int type) {
        try {
            ContentValues values = new ContentValues();
            values.put("package_name", activity.getPackageName());
            values.put("version", 20221129);
            values.put("timestamp", System.currentTimeMillis());
            values.put("type", type);
            // Uses the short display name of the default time zone, without daylight saving.
            values.put("timezone", TimeZone.getDefault().getDisplayName(false, 0));
            values.put("agree", 1);
            values.put("state", 1);
            values.put("openid", "");
            values.put("path", "splash");
            ContentResolver contentResolver = activity.getContentResolver();
            Uri uri = consentRecordUri;
            // A null result from insert means no row was created. The retry's own result is not
            // checked.
            if (contentResolver.insert(uri, values) == null) {
                // Retry without the columns an older provider may not know
                values.remove("state");
                values.remove("openid");
                values.remove("path");
                activity.getContentResolver().insert(uri, values);
            }
        } catch (Exception e) {
            ToStringHelper.appendMessageAndLog(e, new StringBuilder("upAbeData Exception = "), "a");
        }
    }
}
