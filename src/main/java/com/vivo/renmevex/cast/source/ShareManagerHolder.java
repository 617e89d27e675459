/*
 * Holds the single PCShareManager, created when this class is first loaded; getInstance reads it.
 */
package com.vivo.renmevex.cast.source;

public abstract class ShareManagerHolder {
   public static final PCShareManager sharedManager = new PCShareManager();
}
