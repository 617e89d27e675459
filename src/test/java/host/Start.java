package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.connbase.VivoConnectService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's host under Robolectric (not a test; run it by name):
 * mvn test -Dtest=Start [-Dstart.component=CLASS] [-Dstart.action=ACTION] [-Dstart.data=URI]
 * [-Dstart.referrer=PACKAGE] [-Dstart.extras=key=value,key:int=1,key:bool=true,key:long=2] [-Dstart.seconds=N]
 * It registers the system-service stand-ins, marks the phone as supported (ROM 13), creates the Application
 * from the manifest with its normal permissions granted, starts the named activity, service or broadcast
 * receiver (or the launcher activity) with the given data, opened by the given system app, keeps the main
 * looper running for N seconds (services run through StandInServiceHost), then writes the visible texts
 * and a PNG of the screen to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {StandInServiceManager.class, StandInServiceHost.class, StandInServiceHost.SelfStopping.class})
public class Start {
    /** The activities shown, bottom first. */
    private static final List<Activity> stack = new ArrayList<>();
    /** The package the system names as referrer of the next activity created (the app's own for those it starts). */
    public static String referrer;

    @Test
    public void start() throws Exception {
        StandIns.register();
        // The phone this host plays is one the app supports (SplashActivity's device check).
        ShadowSystemProperties.override("sys.vivo.support_renmevex", "1");
        // Its ROM is one whose theme service reports the system colours.
        ShadowSystemProperties.override("ro.vivo.rom.version", "rom_13.0");
        Application app = RuntimeEnvironment.getApplication();
        grantNormalPermissions(app);
        app.registerActivityLifecycleCallbacks(new ReferrerSetter());
        // The connbase connect service that ConnectClientImpl binds (stand-in of stubs/).
        StandInServiceHost.provide(new Intent(VivoConnectService.ACTION).setComponent(VivoConnectService.COMPONENT),
                VivoConnectService.COMPONENT, new VivoConnectService.ClientBinder(app));
        String name = System.getProperty("start.component", "");
        String data = System.getProperty("start.data", "");
        Intent intent = new Intent(System.getProperty("start.action", data.isEmpty() ? Intent.ACTION_MAIN : Intent.ACTION_VIEW));
        if (!data.isEmpty()) {
            intent.setData(Uri.parse(data));
        }
        putExtras(intent, System.getProperty("start.extras", ""));
        // The app that opens the first activity, installed as a system app.
        String caller = System.getProperty("start.referrer", "");
        if (!caller.isEmpty()) {
            PackageInfo system = new PackageInfo();
            system.packageName = caller;
            system.applicationInfo = new ApplicationInfo();
            system.applicationInfo.packageName = caller;
            system.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
            shadowOf(app.getPackageManager()).installPackage(system);
        }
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
                referrer = caller.isEmpty() ? null : caller;
                shown = show(cls.asSubclass(Activity.class), intent);
                referrer = null;
            } else if (Service.class.isAssignableFrom(cls)) {
                app.startService(intent);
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
                referrer = app.getPackageName();
                shown = show(cls, next);
                referrer = null;
            } catch (ClassNotFoundException e) {
                System.out.println("start: no class " + target.getClassName());
            }
        }
        return shown;
    }

    /** Creates, shows and focuses the activity, as the system does with the one on top (unless it is finishing). */
    private static Activity show(Class<? extends Activity> cls, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup().visible();
        if (!controller.get().isFinishing()) {
            controller.windowFocusChanged(true);
        }
        stack.add(controller.get());
        return controller.get();
    }

    /** Grants the manifest's permissions of normal protection, as the system does at install. */
    private static void grantNormalPermissions(Application app) throws Exception {
        String android = "http://schemas.android.com/apk/res/android";
        List<String> normal = new ArrayList<>();
        XmlResourceParser framework = Resources.getSystem().getAssets().openXmlResourceParser("AndroidManifest.xml");
        for (int event = framework.next(); event != XmlPullParser.END_DOCUMENT; event = framework.next()) {
            if (event == XmlPullParser.START_TAG && "permission".equals(framework.getName())
                    && (framework.getAttributeIntValue(android, "protectionLevel", 0) & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_NORMAL) {
                normal.add(framework.getAttributeValue(android, "name"));
            }
        }
        for (String permission : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions) {
            if (normal.contains(permission)) {
                shadowOf(app).grantPermissions(permission);
            }
        }
    }

    /** Gives the activity the referrer the system would have set in Activity.attach. */
    public static final class ReferrerSetter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
            if (referrer != null) {
                ReflectionHelpers.setField(activity, "mReferrer", referrer);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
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

    /** Draws the live activities bottom first (a translucent one shows what lies under it) and the showing dialog on top. */
    private static void write(Activity shown) throws Exception {
        File dir = new File(System.getProperty("start.out", "target/start"));
        dir.mkdirs();
        List<View> windows = new ArrayList<>();
        for (Activity activity : stack) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                windows.add(activity.getWindow().getDecorView());
                shown = activity;
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            windows.add(dialog.getWindow().getDecorView());
        }
        StringBuilder texts = new StringBuilder();
        if (!windows.isEmpty()) {
            int w = 1;
            int h = 1;
            for (View root : windows) {
                w = Math.max(w, root.getWidth());
                h = Math.max(h, root.getHeight());
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            for (View root : windows) {
                // The system dims what lies behind a window that asks for it (a dialog).
                android.view.WindowManager.LayoutParams attrs = (android.view.WindowManager.LayoutParams) root.getLayoutParams();
                if (attrs != null && (attrs.flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(android.graphics.Color.argb(Math.round(attrs.dimAmount * 255), 0, 0, 0));
                }
                collectTexts(root, texts);
                int[] at = new int[2];
                root.getLocationOnScreen(at);
                canvas.save();
                canvas.translate(at[0] != 0 ? at[0] : (w - root.getWidth()) / 2f, at[1] != 0 ? at[1] : (h - root.getHeight()) / 2f);
                root.draw(canvas);
                canvas.restore();
            }
            try (OutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        texts.insert(0, "activity: " + (shown != null && !shown.isFinishing() ? shown.getClass().getName() : "none")
                + (dialog != null && dialog.isShowing() ? "\ndialog: " + dialog.getClass().getName() : "") + "\n");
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
