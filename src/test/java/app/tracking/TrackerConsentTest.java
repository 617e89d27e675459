package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.vcode.Tracker;

import host.StandIns;
import host.StandInServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = StandInServiceManager.class)
public class TrackerConsentTest {

    @Test
    public void eventsAreSentOnlyWithTheUserExperiencePlanOn() {
        StandIns.register();
        MibeRaApplication app = (MibeRaApplication) RuntimeEnvironment.getApplication();
        CastTracker tracker = TrackerHolder.INSTANCE;
        tracker.enabled = false;
        Tracker.sent.clear();

        Settings.System.putInt(app.getContentResolver(), "user_experience_improve_plan", 0);
        app.initTracker();
        tracker.reportValue(1, 60);
        assertTrue(Tracker.sent.isEmpty());

        Settings.System.putInt(app.getContentResolver(), "user_experience_improve_plan", 1);
        app.initTracker();
        tracker.reportValue(1, 60);
        assertEquals("A831|10006", Tracker.sent.get(0).eventId);
        assertEquals("60", Tracker.sent.get(0).params.get("value"));
    }
}
