/*
 * Mutable record of a window's responsive state. updateWindowWidth stores a pixel width and picks
 * a GridLayoutSpec from the window mode and dp breakpoints. toString lists only the fields that
 * are positive, plus the grid spec when one is set.
 */
package app.layout2;

import android.text.TextUtils;
import android.view.Display;

import app.compat.util.DeviceCompatUtils;

public final class WindowSizeInfo {
    public GridLayoutSpec gridSystem;
    public Display display;
    public int windowMode;
    public int orientation;
    public int rotation;
    public int deviceType;
    public int gridStyle;
    public int romVersion;
    public int modelCode;
    public int category;
    public int windowWidth;

    public final void updateWindowWidth(int width) {
        this.windowWidth = width;
        // Creates the shared CastEventHub with kind 0 on first use, using double-checked locking
        // on the volatile instance field.
        if (CastEventHub.instance == null) {
            synchronized (CastEventHub.class) {
                if (CastEventHub.instance == null) {
                    CastEventHub.instance = new CastEventHub(0);
                }
            }
        }
        CastEventHub castEventHub = CastEventHub.instance;
        boolean isSpecialWindow = this.windowMode == 256;
        castEventHub.getClass();
        // Mode 256 always gets the 4-column spec. Otherwise widths up to 200, 480 and 920 dp get
        // 2, 4 and 8 columns, and wider windows get 12; the 8-column spec uses margins 24/16 on a
        // foldable device and 30/20 elsewhere. Example at scale 3.0: 1080 px is above 600 but
        // within 1440, so it gets 4 columns.
        this.gridSystem = isSpecialWindow ? new GridLayoutSpec(width, 2, 480, 4, 24, 16) : width <= CastEventHub.dpToPx(200.0f) ? new GridLayoutSpec(width, 1, 200, 2, 8, 8) : width <= CastEventHub.dpToPx(480.0f) ? new GridLayoutSpec(width, 2, 480, 4, 24, 16) : width <= CastEventHub.dpToPx(920.0f) ? new GridLayoutSpec(width, 4, 920, 8, TextUtils.equals("foldable", DeviceCompatUtils.getDeviceType()) ? 24 : 30, TextUtils.equals("foldable", DeviceCompatUtils.getDeviceType()) ? 16 : 20) : new GridLayoutSpec(width, 8, 1200, 12, 30, 20);
    }

    public final String toString() {
        StringBuffer stringBuffer = new StringBuffer("{");
        if (this.windowMode > 0) {
            stringBuffer.append(" window = ").append(this.windowMode);
        }
        if (this.deviceType > 0) {
            stringBuffer.append(", device = ").append(this.deviceType);
        }
        if (this.romVersion > 0) {
            stringBuffer.append(", rom = ").append(this.romVersion);
        }
        if (this.category > 0) {
            stringBuffer.append(", category = ").append(this.category);
        }
        if (this.modelCode > 0) {
            stringBuffer.append(", model = ").append(this.modelCode);
        }
        if (this.windowWidth > 0) {
            stringBuffer.append(", windowWidth = ").append(this.windowWidth);
        }
        if (this.gridSystem != null) {
            stringBuffer.append(", gridSystem = ").append(this.gridSystem.toString());
        }
        stringBuffer.append('}');
        String result = stringBuffer.toString();
        stringBuffer.setLength(0);
        return result;
    }
}
