package com.vivo.connect.sdk.client;

// Interface receiving a boolean result
public interface ResultListener{void onResult(boolean b);}
