package fastscroll;

import android.view.View;

/**
 * Fast-scroll thumb of a list: the thumb view and the track insets at its top and bottom.
 */
public final class ScrollPresenter {
    public View mThumbView;
    public int mTopOffset;
    public int mBottomOffset;
}
