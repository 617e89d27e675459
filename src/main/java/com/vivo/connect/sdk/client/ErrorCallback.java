package com.vivo.connect.sdk.client;

// Callback interface receiving a string message
public interface ErrorCallback{void onError(String s);}
