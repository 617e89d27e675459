package com.vivo.renmevex.interfaces;

import android.content.Context;

import androidx.annotation.NonNull;

import app.core.LogConfig;

/**
 * Setup entry point. Both the context and the log config must be non-null.
 */
public interface ICastManager {
    void init(@NonNull Context context, @NonNull LogConfig config);
}
