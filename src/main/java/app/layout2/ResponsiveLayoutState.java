/*
 * Tracks a listener's window state across configuration changes. attach stores the listener,
 * computes a WindowSizeInfo for its activity through DeviceCompatUtils and calls onGridChanged,
 * and each onConfigurationChanged recomputes it and calls onConfigChanged. Before recomputing, the
 * mode, device type, ROM version, category and model code of the current info are copied into
 * previousInfo, a single object reused for the life of the state. attach should come first, since
 * with no listener the calculation is given null and no callback runs.
 */
package app.layout2;

import android.content.res.Configuration;

import app.compat.util.DeviceCompatUtils;

public final class ResponsiveLayoutState {
    public final WindowSizeInfo previousInfo = new WindowSizeInfo();
    public ResponsiveListener listener;
    public WindowSizeInfo currentInfo;

    public final void onConfigurationChanged(Configuration configuration) {
        WindowSizeInfo windowSizeInfo = this.currentInfo;
        WindowSizeInfo windowSizeInfo2 = this.previousInfo;
        // Only those five fields are copied; display, width and grid spec are not kept, and before
        // any info exists previousInfo keeps its zero defaults.
        if (windowSizeInfo != null) {
            windowSizeInfo2.windowMode = windowSizeInfo.windowMode;
            windowSizeInfo2.deviceType = windowSizeInfo.deviceType;
            windowSizeInfo2.romVersion = windowSizeInfo.romVersion;
            windowSizeInfo2.category = windowSizeInfo.category;
            windowSizeInfo2.modelCode = windowSizeInfo.modelCode;
        }
        ResponsiveListener responsiveListener = this.listener;
        WindowSizeInfo calculateActivityResponsive = DeviceCompatUtils.calculateResponsiveState(responsiveListener != null ? responsiveListener.getResponsiveSubject() : null);
        this.currentInfo = calculateActivityResponsive;
        if (responsiveListener != null) {
            if (calculateActivityResponsive != null && calculateActivityResponsive.windowMode == windowSizeInfo2.windowMode && calculateActivityResponsive.deviceType == windowSizeInfo2.deviceType && calculateActivityResponsive.romVersion == windowSizeInfo2.romVersion && calculateActivityResponsive.category == windowSizeInfo2.category) {
            }
            // Called on every configuration change while a listener is set, with the newly
            // computed info, which may be null.
            responsiveListener.onConfigChanged(configuration, this.currentInfo);
        }
    }

    public final void attach(ResponsiveListener responsiveListener) {
        this.listener = responsiveListener;
        WindowSizeInfo calculateActivityResponsive = DeviceCompatUtils.calculateResponsiveState(responsiveListener != null ? responsiveListener.getResponsiveSubject() : null);
        this.currentInfo = calculateActivityResponsive;
        WindowSizeInfo windowSizeInfo = this.previousInfo;
        if (calculateActivityResponsive != null) {
            windowSizeInfo.windowMode = calculateActivityResponsive.windowMode;
            windowSizeInfo.deviceType = calculateActivityResponsive.deviceType;
            windowSizeInfo.romVersion = calculateActivityResponsive.romVersion;
            windowSizeInfo.category = calculateActivityResponsive.category;
            windowSizeInfo.modelCode = calculateActivityResponsive.modelCode;
        }
        ResponsiveListener responsiveListener2 = this.listener;
        if (responsiveListener2 != null) {
            responsiveListener2.onGridChanged(this.currentInfo);
        }
    }
}
