package com.vivo.connect.sdk.client;

// Callback interface for delivering boolean results
public interface BoolResultCallback{void onResult(boolean b);}
