/*
 * Finishes itself as soon as it is created, so launching it shows nothing and returns at once.
 */
package com.vivo.renmevex.activity;

import android.app.Activity;
import android.os.Bundle;

public class TransparentActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
