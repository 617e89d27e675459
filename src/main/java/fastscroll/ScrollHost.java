package fastscroll;

import android.view.ViewGroupOverlay;

/**
 * The view that a fast-scroll thumb drives: it scrolls to a thumb position and reports its item
 * count, overlay and scroll range, offset and extent.
 */
public interface ScrollHost {
    void scrollToPosition(int position);

    void refreshAdapter();

    int getItemCount();

    int getHorizontalScrollRange2();

    int getHorizontalScrollOffset2();

    int getHorizontalScrollExtent();

    ViewGroupOverlay getOverlay2();

    int getVerticalScrollExtent2();

    int getVerticalScrollOffset2();

    int getVerticalScrollRange2();
}
