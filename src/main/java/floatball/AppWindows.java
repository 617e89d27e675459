package floatball;

import holder.FloatWindows;

/**
 * The one set of overlay windows of the app.
 */
public final class AppWindows {
    public static final FloatWindows windows = new FloatWindows();
}
