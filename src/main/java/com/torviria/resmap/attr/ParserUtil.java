package com.torviria.resmap.attr;

import android.content.res.Resources;
import android.view.View;

/**
 * Resource helpers of the kit's attribute parsing.
 */
public final class ParserUtil {
    private ParserUtil() {
    }

    /** An app or framework resource id: the package byte is set and the entry is not 0. */
    public static boolean isValidResId(int resId) {
        return (resId >>> 24) != 0 && (resId & 0xffff) != 0;
    }

    /** Sets the view's relative padding from four dimension resources. */
    public static void setViewPadding(View view, int startRes, int topRes, int endRes, int bottomRes) {
        Resources res = view.getResources();
        view.setPaddingRelative(res.getDimensionPixelSize(startRes), res.getDimensionPixelSize(topRes),
                res.getDimensionPixelSize(endRes), res.getDimensionPixelSize(bottomRes));
    }
}
