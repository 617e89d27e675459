/*
 * Derives pixel item widths for a grid of sum columns separated by 8 dp gutters. The window width,
 * minus two side margins and sum - 1 gutters, is divided by sum with integer truncation, once with
 * margins and once with cardMargins. sum must be positive; zero throws ArithmeticException.
 */
package app.layout2;

import com.vivo.renmevex.cast.common.CastCommonUtils;

public final class GridLayoutSpec {
    public final int layout;
    public final int width;
    public int windowWidth;
    public final int sum;
    public final int margins;
    public final int cardMargins;
    public final int itemWidth;
    public final int cardItemWidth;

    public GridLayoutSpec(int windowWidth, int layout, int width, int sum, int margins, int cardMargins) {
        this.layout = layout;
        this.width = width;
        this.sum = sum;
        this.margins = margins;
        this.cardMargins = cardMargins;
        this.windowWidth = windowWidth;
        // Example at a 3.0 scale with windowWidth 1080, sum 4 and margins 24: (1080 - 144 - 72) /
        // 4 = 216 px; cardMargins 16 gives (1080 - 96 - 72) / 4 = 228 px.
        this.itemWidth = (((windowWidth - (CastEventHub.dpToPx(margins) * 2)) - (CastEventHub.dpToPx(8) * (sum - 1))) / sum);
        CastCommonUtils.logResponsiveCaller("calculateGridItemWidth " + toString());
        this.cardItemWidth = ((this.windowWidth - (CastEventHub.dpToPx(cardMargins) * 2)) - (CastEventHub.dpToPx(8) * (sum - 1))) / sum;
        CastCommonUtils.logResponsiveCaller("calculateGridCardItemWidth " + toString());
    }

    public final String toString() {
        StringBuffer stringBuffer = new StringBuffer("GridLayout{");
        stringBuffer.append("layout=").append(this.layout);
        stringBuffer.append(", width=").append(this.width);
        stringBuffer.append(", sum=").append(this.sum);
        stringBuffer.append(", space=").append(8);
        stringBuffer.append(", margins=").append(this.margins);
        stringBuffer.append(", cardMargins=").append(this.cardMargins);
        stringBuffer.append(", itemWidth=").append(this.itemWidth);
        stringBuffer.append(", cardItemWidth=").append(this.cardItemWidth);
        stringBuffer.append(", card=").append(false);
        stringBuffer.append('}');
        return stringBuffer.toString();
    }
}
