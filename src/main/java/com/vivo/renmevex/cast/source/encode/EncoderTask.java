/*
 * Wraps the two periodic Encoder jobs as a Runnable: type 0 sends the per-second frame count,
 * every other type collects the stored counts.
 */
package com.vivo.renmevex.cast.source.encode;

public final class EncoderTask implements Runnable {
  public final int type;
  public final Encoder encoder;

  public EncoderTask(Encoder encoder, int type) {
    this.type = type;
    this.encoder = encoder;
  }

  @Override
  public final void run() {
    switch (type) {
      case 0:
        Encoder.reportFrameRate(encoder);
        break;
      default:
        Encoder.collectFrameRates(encoder);
        break;
    }
  }
}
