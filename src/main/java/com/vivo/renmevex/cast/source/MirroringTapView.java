/*
 * A view that fills itself with the mirroring tap layout when it is constructed.
 */
package com.vivo.renmevex.cast.source;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.renmevex.R;

public class MirroringTapView extends LinearLayout {

    public MirroringTapView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.mirroring_tap_layout, this);
        View bgLayout = this.findViewById(R.id.mirroring_tap_background);
        // The background view must exist in the inflated layout and have layout params, or these
        // reads throw.
        int width = bgLayout.getLayoutParams().width;
        int height = bgLayout.getLayoutParams().height;
    }
}
