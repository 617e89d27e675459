/*
 * Shows a background view behind the agreement content once the content is scrolled away from the
 * top, and hides it again at the top.
 */
package R;

import android.view.View;

import com.vivo.renmevex.activity.AgreementActivity;

public final class AgreementScrollListener implements View.OnScrollChangeListener {

    public final AgreementActivity activity;

    public AgreementScrollListener(AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        AgreementActivity activity = this.activity;
        // A scrollY of 0 means the top. INVISIBLE keeps the view's layout space, so nothing shifts
        // as it toggles.
        if (scrollY > 0) {
            AgreementActivity.getBgView(activity).setVisibility(View.VISIBLE);
            AgreementActivity.getBgView(activity)
                    .setBackground(activity.getDrawable(2131165380));
        } else {
            AgreementActivity.getBgView(activity).setVisibility(View.INVISIBLE);
        }
    }
}
