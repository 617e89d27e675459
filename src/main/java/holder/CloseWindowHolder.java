package holder;

import com.vivo.renmevex.xfc.core.BaseWindow;

/**
 * Holds the close window until its hide animation ends; cleared once it is hidden.
 */
public final class CloseWindowHolder {
    public BaseWindow window;

    public CloseWindowHolder(BaseWindow window) {
        this.window = window;
    }
}
