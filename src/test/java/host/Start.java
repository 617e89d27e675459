package host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's host under Robolectric (not a test; run it by name):
 * mvn test -Dtest=Start [-Dstart.component=CLASS] [-Dstart.action=ACTION]
 * [-Dstart.extras=key=value,key:int=1,key:bool=true,key:long=2] [-Dstart.seconds=N]
 * It registers the system-service stand-ins, marks the phone as supported, creates the Application from the manifest, starts
 * the named activity, service or broadcast receiver (or the launcher activity), keeps the main
 * looper running for N seconds, then writes the visible texts and a PNG of the screen to
 * target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = StandInServiceManager.class)
public class Start {

    @Test
    public void start() throws Exception {
        StandIns.register();
        // The phone this host plays is one the app supports (SplashActivity's device check).
        ShadowSystemProperties.override("sys.vivo.support_renmevex", "1");
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("start.component", "");
        Intent intent = new Intent(System.getProperty("start.action", Intent.ACTION_MAIN));
        putExtras(intent, System.getProperty("start.extras", ""));
        if (name.isEmpty()) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
            if (!found.isEmpty()) {
                name = found.get(0).activityInfo.name;
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
            }
        }
        Activity shown = null;
        if (!name.isEmpty()) {
            if (name.startsWith(".")) {
                name = app.getPackageName() + name;
            }
            Class<?> cls = Class.forName(name);
            intent.setComponent(new ComponentName(app, cls));
            if (Activity.class.isAssignableFrom(cls)) {
                shown = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().visible().get();
            } else if (Service.class.isAssignableFrom(cls)) {
                Robolectric.buildService(cls.asSubclass(Service.class), intent).create().startCommand(0, 1);
            } else if (BroadcastReceiver.class.isAssignableFrom(cls)) {
                ((BroadcastReceiver) cls.getDeclaredConstructor().newInstance()).onReceive(app, intent);
            }
        }
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 0L) * 1000L;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shown = follow(app, shown);
            if (System.currentTimeMillis() < end) {
                Thread.sleep(100);
            }
        } while (System.currentTimeMillis() < end);
        write(shown);
    }

    /** Starts the app's own activities that the shown one asked for, as the system would. */
    private static Activity follow(Application app, Activity shown) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            ComponentName target = next.getComponent() != null ? next.getComponent() : next.resolveActivity(app.getPackageManager());
            if (target == null || !target.getPackageName().equals(app.getPackageName())) {
                continue;
            }
            try {
                Class<? extends Activity> cls = Class.forName(target.getClassName()).asSubclass(Activity.class);
                shown = Robolectric.buildActivity(cls, next).setup().visible().get();
            } catch (ClassNotFoundException e) {
                System.out.println("start: no class " + target.getClassName());
            }
        }
        return shown;
    }

    private static void putExtras(Intent intent, String extras) {
        for (String item : extras.split(",")) {
            int eq = item.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = item.substring(0, eq);
            String value = item.substring(eq + 1);
            if (key.endsWith(":int")) {
                intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            } else if (key.endsWith(":long")) {
                intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
            } else if (key.endsWith(":bool")) {
                intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key, value);
            }
        }
    }

    private static void write(Activity shown) throws Exception {
        File dir = new File(System.getProperty("start.out", "target/start"));
        dir.mkdirs();
        StringBuilder texts = new StringBuilder();
        if (shown != null && !shown.isFinishing()) {
            View root = shown.getWindow().getDecorView();
            collectTexts(root, texts);
            int w = Math.max(root.getWidth(), 1);
            int h = Math.max(root.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            texts.insert(0, "activity: " + shown.getClass().getName() + "\n");
        } else {
            texts.append("activity: none\n");
        }
        Files.write(new File(dir, "screen.txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
        System.out.print("start: " + dir + "\n" + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
