/*
 * Makes a span of text open a web address when clicked, and draws it without the usual link
 * underline.
 */
package R;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class UrlClickableSpan extends ClickableSpan {
    public final String url;

    public UrlClickableSpan(String url) {
        super();
        this.url = url;
    }

    @Override
    public final void onClick(View widget) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + url));
        widget.getContext().startActivity(intent);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // Only the underline is turned off. Color and other link styling set by the base class are
        // kept.
        ds.setUnderlineText(false);
    }
}
