package usage;

import android.text.TextUtils;

import com.vivo.renmevex.cast.sdk.common.gson.AppInfo;

import java.util.function.Predicate;

/**
 * Matches the app usage entries (AppInfo) of one package. kind tells the call sites apart: 0 for
 * launches counted by PCShareManager, 1 for background-screen use counted by ScreenCaptureManager.
 */
public final class PackageMatcher implements Predicate<Object> {
    public final String packageName;
    public final int kind;

    public PackageMatcher(String packageName, int kind) {
        this.packageName = packageName;
        this.kind = kind;
    }

    @Override
    public boolean test(Object entry) {
        return TextUtils.equals(packageName, ((AppInfo) entry).getPkg());
    }
}
