/*
 * Gives a VCustomRoundRectLayout an outline shaped as a path. Each time the outline is requested,
 * the path is built by b_2.a from the view's current width and height and the layout's field a,
 * with all four boolean flags true.
 */
package dialog;

import android.graphics.Outline;
import android.graphics.Path;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.torviria.widget.dialog.VCustomRoundRectLayout;

public final class RoundRectOutlineProvider extends ViewOutlineProvider {

    public final VCustomRoundRectLayout layout;

    public RoundRectOutlineProvider(VCustomRoundRectLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        int width = view.getWidth();
        int height = view.getHeight();
        Path path = com.torviria.core.utils.b_2.a((Path) null, 0.0F, 0.0F, width, height, ((VCustomRoundRectLayout) this.layout).a, true, true, true, true);
        outline.setPath(path);
    }

}
