/*
 * ResponsiveLayoutState measures getResponsiveSubject's activity, calls onGridChanged on attach
 * and onConfigChanged on configuration changes.
 */
package app.layout2;

import android.app.Activity;
import android.content.res.Configuration;

public interface ResponsiveListener {
    void onConfigChanged(Configuration configuration, WindowSizeInfo windowSizeInfo);

    void onGridChanged(WindowSizeInfo windowSizeInfo);

    Activity getResponsiveSubject();
}
