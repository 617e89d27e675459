/*
 * Holds one ScreenCaptureManager, built once at class load with default settings; Encoder reads
 * its displayInfo and extraParams, and fills extraParams lazily when it is empty.
 */
package com.vivo.renmevex.cast.source.encode;

import com.vivo.renmevex.v4l2.V4L2HybridController;

import java.util.HashMap;

public abstract class EncodeConfig {
  public static final ScreenCaptureManager config = getDefaultConfig();

  private static ScreenCaptureManager getDefaultConfig() {
    ScreenCaptureManager cfg = new ScreenCaptureManager();
    cfg.encodeParams = new HashMap<>();
    cfg.enabled = false;
    cfg.hybridController = new V4L2HybridController();
    cfg.pixels = 4;
    cfg.state = -1;
    cfg.profileLevels = null;
    cfg.supportHardware = Boolean.TRUE;
    cfg.extraParams = new HashMap<>();
    return cfg;
  }
}
