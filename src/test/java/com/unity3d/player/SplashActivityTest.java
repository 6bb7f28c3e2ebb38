/*
 * Tests the two splash activities under Robolectric, moving the main looper's clock by whole
 * seconds to trigger their timed end. The tests check three things. Settings saved under
 * SettingSp.NAME shape the logged splash request. Back presses do not end the splash early. The
 * close button, or a dismissal that happens while paused, finishes the activity.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void landSplashTakesItsSettingsAndEndsOnDismissalWithBackBlocked() {
        // commit makes the values visible before the activity reads them during setup.
        RuntimeEnvironment.getApplication().getSharedPreferences(SettingSp.NAME, Context.MODE_PRIVATE).edit()
                .putInt("splash_ad_time", 5).putString("app_title", "标题").putString("app_desc", "描述").commit();
        LandSplashActivity activity = Robolectric.buildActivity(LandSplashActivity.class).setup().get();
        assertEquals("splash request: positionId=YOUR_SPLASH_POSITION_ID backUrlInfo=vivobrowser://browser.vivo.com?i=12 (test)"
                        + " fetchTimeout=5 appTitle=标题 appDesc=描述 splashOrientation=2",
                ShadowLog.getLogsForTag("VivoSplashAd").get(0).msg);

        // Both halves of a back press are sent. The activity must still be running after four
        // simulated seconds and be finishing after the fifth.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idleFor(4);
        assertFalse(activity.isFinishing());
        idleFor(1);
        assertTrue(activity.isFinishing());
    }

    private static Button closeButton(CloseSplashActivity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Takes the decor view's last child, so this depends on the close button being added to
        // the decor last.
        return (Button) decor.getChildAt(decor.getChildCount() - 1);
    }

    @Test
    public void closeButtonEndsTheSplash() {
        CloseSplashActivity activity = Robolectric.buildActivity(CloseSplashActivity.class).setup().get();
        Button close = closeButton(activity);
        assertEquals("关闭", close.getText().toString());
        close.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dismissalWhilePausedEndsTheSplashOnResume() {
        ActivityController<CloseSplashActivity> controller = Robolectric.buildActivity(CloseSplashActivity.class).setup();
        controller.pause();
        // Three simulated seconds pass while paused without the activity finishing; resume alone
        // then finishes it.
        idleFor(3);
        assertFalse(controller.get().isFinishing());
        controller.resume();
        assertTrue(controller.get().isFinishing());
    }
}
