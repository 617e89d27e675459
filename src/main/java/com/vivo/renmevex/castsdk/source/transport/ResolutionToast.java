package com.vivo.renmevex.castsdk.source.transport;

/**
 * isAuto tells auto mode apart from the fixed level passed with it.
 */
public interface ResolutionToast {
    void showResolutionToast(boolean isAuto, int mResolutionLevel);
}
