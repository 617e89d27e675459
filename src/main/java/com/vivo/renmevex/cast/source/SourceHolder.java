/*
 * Holds one shared BrightnessManager, created when SourceHolder is initialized.
 */
package com.vivo.renmevex.cast.source;

public abstract class SourceHolder {

  public static final BrightnessManager helper = new BrightnessManager();
}
