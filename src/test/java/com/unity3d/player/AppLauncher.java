/*
 * Runs the app end to end under Robolectric. It gives the package a signing certificate, starts
 * the launcher activity and feeds it the item codes from the codes system property. For twelve
 * seconds it then advances the main looper and starts any activity of this package that the app
 * launches. Intents for other packages are only printed.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Starts the app, with Robolectric standing in for Android and this class for the launcher and
 * the Unity engine: mvn -q test -Dtest=AppLauncher -Drobolectric.logging=stdout [-Dcodes=0,16]
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // An install gives the package its signing certificate.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("3082a1b2c3d4e5f6")};
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        UnityPlayerActivity activity = (UnityPlayerActivity) start(launch);

        // An unset or empty codes property splits into one empty string, which the blank check
        // skips; a code that is not a number throws NumberFormatException.
        for (String code : System.getProperty("codes", "").split(",")) {
            if (!code.trim().isEmpty()) {
                activity.UnitySendToAndroidWithItemInfo(Integer.parseInt(code.trim()));
            }
        }
        long end = System.currentTimeMillis() + 12000;
        while (System.currentTimeMillis() < end) {
            // The real sleep lets the app's background threads progress, while idleFor runs
            // main-looper tasks due within the next 100 ms of simulated time.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started == null) {
                continue;
            }
            System.out.println("AppLauncher: starting " + started);
            if (started.getComponent() != null && app.getPackageName().equals(started.getComponent().getPackageName())) {
                start(started);
            }
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The activity class is resolved from the intent's component name, so the intent must be
        // explicit.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
