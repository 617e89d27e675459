package app.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.vivo.renmevex.entity.EventBean;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class PermissionRationaleUiTest {
    public static class AskingActivity extends Activity implements PermissionResultCallback {
        int code = -1;
        String[] permissions;

        @Override
        public void onPermissionsResult(int requestCode, String[] permissions) {
            this.code = requestCode;
            this.permissions = permissions;
        }
    }

    public int lastEventType = -1;

    public void onEvent(EventBean bean) {
        lastEventType = bean.type;
    }

    @Test
    public void requestAgainPostsEventHandsPermissionsBackAndDismisses() {
        AskingActivity activity = Robolectric.buildActivity(AskingActivity.class).setup().get();
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        String[] asked = {"android.permission.CAMERA"};
        EventBus.getDefault().register(this);
        try {
            new PermissionRationaleClickListener(new WeakReference(activity), asked).onClick(dialog, 0);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(48, lastEventType);
        assertEquals(0, activity.code);
        assertArrayEquals(asked, activity.permissions);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void openSettingsWithTheScreenGoneClosesTheDialog() {
        Dialog dialog = new Dialog(RuntimeEnvironment.getApplication());
        dialog.show();
        new AppSettingsClickListener(new WeakReference(null)).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
    }
}
