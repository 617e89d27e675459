/*
 * Inflates the mirroring tap layout and keeps the inner view's layout-param size in static fields
 * shared by all instances.
 */
package com.vivo.gamecast.castsdk.source;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class MirroringTapView extends LinearLayout {
    public static int viewWidth;
    public static int viewHeight;

    public MirroringTapView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.mirroring_tap_view, this);
        View view = findViewById(R.id.mirroring_view);
        // Layout params may hold MATCH_PARENT or WRAP_CONTENT constants rather than pixels, and
        // each new view overwrites these statics.
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
    }
}
