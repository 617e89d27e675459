package com.vivo.renmevex.interfaces;

/**
 * Notified when the HTTP connection shuts down.
 */
public interface IHttpConnectCallback {
  void onShutdown();
}
