package com.vivo.renmevex.interfaces;

/**
 * isTouch is true while the pager is touched and false on release.
 */
public interface OnViewPagerTouchListener {
    void onPagerTouch(boolean isTouch);
}
