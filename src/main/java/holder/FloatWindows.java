package holder;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.vivo.renmevex.xfc.core.BaseWindow;

/**
 * The overlay windows shown during a cast: the floating ball and its drag-to-close target.
 */
public final class FloatWindows {
    public BaseWindow ballWindow;
    public BaseWindow closeWindow;

    /**
     * The area the ball may move in: the whole display.
     */
    public Rect getWorkArea() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return new Rect(0, 0, dm.widthPixels, dm.heightPixels);
    }
}
