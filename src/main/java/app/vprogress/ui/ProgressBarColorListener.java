/*
 * Pushes system theme colours into a VProgressBar's colour fields, and mode picks which fields
 * change: mode 0 sets i_2 and g, and any other mode sets u, v and w. Day and night arrays are read
 * at different indices. The older-system and default paths either restore i_2 and g from k and h
 * or take colours from l_2. The listener only writes fields; nothing here redraws the bar.
 */
package app.vprogress.ui;

import android.graphics.Color;

import com.torviria.core.utils.VThemeIconUtils$ISystemColorRom14;
import com.torviria.core.utils.i;
import com.torviria.core.utils.l_2;
import com.torviria.widget.components.progress.VProgressBar;

public final class ProgressBarColorListener implements VThemeIconUtils$ISystemColorRom14 {
    public final int mode;
    public final VProgressBar progressBar;

    public ProgressBarColorListener(VProgressBar vProgressBar, int mode) {
        this.mode = mode;
        this.progressBar = vProgressBar;
    }

    private final void reset() {
    }

    @Override // com.torviria.core.utils.VThemeIconUtils$ISystemColorRom14
    public final void setSystemColorByDayModeRom14(int[] colors) {
        switch (this.mode) {
            case 0:
                i.b("vcomponents_5.0.1.3_VProgressBar", "setSystemColorByDayModeRom14");
                int color = colors[0];
                VProgressBar vProgressBar = this.progressBar;
                vProgressBar.i_2 = color;
                vProgressBar.g = colors[2];
                return;
            default:
                VProgressBar vProgressBar2 = this.progressBar;
                vProgressBar2.u = colors[2];
                float alpha = Color.alpha(colors[2]);
                // v is colors[2] at 44% of its alpha: the truncated alpha fits in 8 bits, is
                // shifted into the top byte, and the mask keeps the RGB. For 0xFF3366CC, 255 ×
                // 0.44 = 112.2 truncates to 112 (0x70), giving 0x703366CC.
                this.progressBar.v = ((int) (alpha * 0.44f)) << 24 | (colors[2] & 16777215);
                this.progressBar.w = colors[11];
                return;
        }
    }

    @Override // com.torviria.core.utils.VThemeIconUtils$ISystemColorRom14
    public final void setSystemColorNightModeRom14(int[] colors) {
        switch (this.mode) {
            case 0:
                i.b("vcomponents_5.0.1.3_VProgressBar", "setSystemColorNightModeRom14");
                int color = colors[3];
                VProgressBar vProgressBar = this.progressBar;
                vProgressBar.i_2 = color;
                vProgressBar.g = colors[1];
                return;
            default:
                VProgressBar vProgressBar2 = this.progressBar;
                vProgressBar2.u = colors[1];
                float alpha = Color.alpha(colors[1]);
                // Same 44% alpha scaling as in day mode, applied here to colors[1].
                this.progressBar.v = ((int) (alpha * 0.44f)) << 24 | (colors[1] & 16777215);
                this.progressBar.w = colors[7];
                return;
        }
    }

    @Override // com.torviria.core.utils.VThemeIconUtils$ISystemColorRom14
    public final void setSystemColorRom13AndLess(float f) {
        switch (this.mode) {
            case 0:
                i.b("vcomponents_5.0.1.3_VProgressBar", "setSystemColorRom13AndLess");
                VProgressBar vProgressBar = this.progressBar;
                vProgressBar.i_2 = vProgressBar.k;
                this.progressBar.g = this.progressBar.h;
                return;
            default:
                if (f >= 13.0f) {
                    boolean isSystemColorEnabled = l_2.o();
                    // l_2.k() runs before each read of d and e. The values are applied only if
                    // l_2.o() was true and neither is -1, so opaque white (also -1) can never be
                    // applied here. v takes the secondary colour as it is, without alpha scaling.
                    l_2.k();
                    int primaryColor = l_2.d;
                    l_2.k();
                    int secondaryColor = l_2.e;
                    if (isSystemColorEnabled && primaryColor != -1 && secondaryColor != -1) {
                        VProgressBar vProgressBar2 = this.progressBar;
                        vProgressBar2.u = primaryColor;
                        vProgressBar2.v = secondaryColor;
                    }
                }
                return;
        }
    }

    @Override // com.torviria.core.utils.VThemeIconUtils$ISystemColorRom14
    public final void setViewDefaultColor() {
        // Only mode 0 has defaults to restore, and other modes keep their current colours.
        switch (this.mode) {
            case 0:
                i.b("vcomponents_5.0.1.3_VProgressBar", "setViewDefaultColor");
                VProgressBar vProgressBar = this.progressBar;
                vProgressBar.i_2 = vProgressBar.k;
                this.progressBar.g = this.progressBar.h;
                return;
            default:
                return;
        }
    }
}
