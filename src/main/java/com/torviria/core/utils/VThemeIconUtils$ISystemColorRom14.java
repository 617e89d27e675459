package com.torviria.core.utils;

/**
 * A view that takes the system colours: by ROM generation, day or night, or its own defaults.
 */
public interface VThemeIconUtils$ISystemColorRom14 {
    void setSystemColorByDayModeRom14(int[] colors);

    void setSystemColorNightModeRom14(int[] colors);

    void setSystemColorRom13AndLess(float romVersion);

    void setViewDefaultColor();
}
