/*
 * Declares one callback that takes a boolean telling whether a change occurred.
 */
package com.vivo.renmevex.cast.source;

public interface PixelChangeListener {
   void onPiexlChanged(boolean changed);
}
