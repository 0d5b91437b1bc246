package com.daldevel.picturetoword.dev;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServers;

import java.io.File;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * Runs the launcher activity (with the replacement servers of stubs/ up), saves a PNG of each screen and follows the
 * activities it starts.
 * Options: -Dlaunch.follow=N screens, -Dlaunch.waitMs fake time before the next screen, -Dlaunch.out folder,
 * -Dlaunch.tap=id,id... views a user taps where a screen shows them (default bt_agree: consent on the first run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LaunchAppRun {
    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        StubServers.ensureStarted(Paths.get("target/stubs"));
        File out = new File(System.getProperty("launch.out", "target/launch"));
        int follow = Integer.getInteger("launch.follow", 3);
        long waitMs = Long.getLong("launch.waitMs", 3000);
        Application app = RuntimeEnvironment.getApplication();
        // the user allows what the app asks for
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        for (int step = 1; intent != null && step <= follow; step++) {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            File png = Screens.saveWindow(activity, new File(out, String.format("%02d-%s.png", step, cls.getSimpleName())));
            System.out.println("[launch] " + cls.getName() + " -> " + png);
            for (String name : System.getProperty("launch.tap", "bt_agree").split(",")) {
                View view = activity.findViewById(activity.getResources().getIdentifier(name.trim(), "id", activity.getPackageName()));
                if (view != null && view.isShown()) {
                    System.out.println("[launch] tap " + name);
                    view.performClick();
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitMs));
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
