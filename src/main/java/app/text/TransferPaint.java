/*
 * A Paint whose mode decides whether text-locale changes take effect. With mode 0, which the
 * default and PorterDuff constructors set, setTextLocales is ignored. Any other mode passes it to
 * Paint. The PorterDuff constructor also turns on flag 1, anti-aliasing, and installs the given
 * transfer mode.
 */
package app.text;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.LocaleList;

public final class TransferPaint extends Paint {
    public final int mode;

    public TransferPaint() {
        super();
        this.mode = 0;
    }

    public TransferPaint(int flags, int mode) {
        super(flags);
        this.mode = mode;
    }

    public TransferPaint(PorterDuff.Mode mode) {
        super(1);
        this.mode = 0;
        setXfermode(new PorterDuffXfermode(mode));
    }

    private final void applyLocales(LocaleList localeList) {
    }

    @Override
    public void setTextLocales(LocaleList localeList) {
        if (this.mode != 0) {
            super.setTextLocales(localeList);
        }
    }
}
