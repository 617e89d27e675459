/*
 * Records the user's consent as one row in a content provider. The row holds the app's package
 * name, the current time, the caller's type code, the default timezone name and fixed agree and
 * state flags. If the first insert returns null, the method retries once with a smaller row. Any
 * failure, including a provider that is not present, is caught and only logged, so callers never
 * see an exception.
 */
package com.vivo.renmevex.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.vivo.renmevex.activity.SplashActivity;

import java.util.TimeZone;

import helper.ToStringHelper;

public abstract class AbeDataUploader {
    public static final Uri CONSENT_URI = Uri.parse("content://com.vivo.abe.user.conset.record.provider");

    /**
     * i is stored unchanged in the type column; the method returns nothing and gives no sign of
     * whether either insert succeeded.
     */
    public static void uploadAbeData(SplashActivity splashActivity, int i) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("package_name", splashActivity.getPackageName());
            contentValues.put("version", 20221129);
            contentValues.put("timestamp", Long.valueOf(System.currentTimeMillis()));
            contentValues.put("type", Integer.valueOf(i));
            contentValues.put("timezone", TimeZone.getDefault().getDisplayName(false, 0));
            contentValues.put("agree", 1);
            contentValues.put("state", 1);
            contentValues.put("openid", "");
            contentValues.put("path", "splash");
            // Older providers reject the newer columns, so retry without them
            if (splashActivity.getContentResolver().insert(CONSENT_URI, contentValues) == null) {
                contentValues.remove("state");
                contentValues.remove("openid");
                contentValues.remove("path");
                splashActivity.getContentResolver().insert(CONSENT_URI, contentValues);
            }
        } catch (Exception e) {
            ToStringHelper.logException(e, new StringBuilder("upAbeData Exception = "), "a");
        }
    }
}
