package app.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout parameters inflated from XML attributes, with an extra integer anchorRule that
 * starts at zero.
 */
public final class BlurLayoutParams extends RelativeLayout.LayoutParams {
    public int anchorRule;

    public BlurLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
