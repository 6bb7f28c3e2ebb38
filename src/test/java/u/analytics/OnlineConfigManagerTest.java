/*
 * Tests OnlineConfigManager's single instance and how it forwards calls to a delegate. Updates
 * written by the default delegate reach SettingSp, and a failure keeps the earlier values. A
 * replacement delegate receives later calls in order, and applyTo hands the default delegate to
 * the online config's listener slot. Each test first clears the static instance by reflection.
 * Before reading results it waits for the library's worker thread, since forwarded calls run
 * there.
 */
package u.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.umeng.analytics.onlineconfig.a_2;
import com.umeng.analytics.onlineconfig.c;
import com.unity3d.player.SettingSp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OnlineConfigManagerTest {

    private Application app;

    /** Each test starts in a new process: no instance yet. */
    @Before
    public void newProcess() throws Exception {
        // Reflection resets the private static field, which would otherwise still hold the
        // instance from an earlier test in the same JVM.
        Field instance = OnlineConfigManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
    }

    /** Waits until Umeng's worker has run everything handed to it so far. */
    private static void drainWorker() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // The task is queued behind the earlier ones, so its countdown shows they have all run;
        // five seconds without it fails the test.
        com.umeng.analytics.e.b(new com.umeng.analytics.f() {
            @Override
            public void a() {
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    private static OnlineConfigResponse response(String json) throws Exception {
        return new OnlineConfigResponse(new JSONObject(json));
    }

    @Test
    public void oneInstanceOnceAContextHasCome() {
        // With no context and no instance yet, null is returned. Once an instance exists, every
        // later call returns it whatever context is passed, null included.
        assertNull(OnlineConfigManager.getInstance(null));
        OnlineConfigManager manager = OnlineConfigManager.getInstance(app);
        assertNotNull(manager);
        assertSame(manager, OnlineConfigManager.getInstance(new Application()));
        assertSame(manager, OnlineConfigManager.getInstance(null));
    }

    @Test
    public void updatesReachTheSettingsAndFailuresKeepThem() throws Exception {
        OnlineConfigManager manager = OnlineConfigManager.getInstance(app);
        // load must come first, or the default delegate drops the update because no preferences
        // are open.
        manager.load();
        manager.onUpdate(response("{\"splash_ad_time\": 5, \"app_title\": \"在线标题\", \"video_position_id\": \"v1\"}"));
        drainWorker();
        // 5 arrived as an Integer and was stored with putInt, so getInt returns it instead of the
        // default 3; string values come back as strings.
        assertEquals(5, SettingSp.getInstance().getInt("splash_ad_time", 3));
        assertEquals("在线标题", SettingSp.getInstance().getStringValue("app_title", null));
        assertEquals("v1", SettingSp.getInstance().getStringValue("video_position_id", null));

        // The default delegate only logs on failure, so the 9 in this response never replaces the
        // stored 5, even without draining the worker.
        manager.onFailure(response("{\"splash_ad_time\": 9}"));
        assertEquals(5, SettingSp.getInstance().getInt("splash_ad_time", 3));
    }

    @Test
    public void setDelegateRedirectsLaterCalls() throws Exception {
        final List<String> calls = new ArrayList<>();
        OnlineConfigManager manager = OnlineConfigManager.getInstance(app);
        manager.setDelegate(new OnlineConfigDelegate() {
            @Override
            public void onUpdate(OnlineConfigResponse response) {
                calls.add("onUpdate " + response.getParams());
            }

            @Override
            public void onFailure(OnlineConfigResponse response) {
                calls.add("onFailure");
            }

            @Override
            public void load() {
                calls.add("load");
            }

            @Override
            public void release() {
                calls.add("release");
            }
        });
        // The new delegate receives all four calls in the order made, including onFailure before
        // load.
        manager.onFailure(response("{}"));
        manager.load();
        manager.onUpdate(response("{\"app_desc\":\"x\"}"));
        manager.release();
        drainWorker();
        assertEquals("[onFailure, load, onUpdate {\"app_desc\":\"x\"}, release]", calls.toString());
        // With the default delegate replaced, the update is never written to the settings file.
        assertNull(SettingSp.getInstance().getStringValue("app_desc", null));
    }

    @Test
    public void applyToHandsTheDefaultDelegateToTheOnlineConfig() {
        final List<c> listeners = new ArrayList<>();
        OnlineConfigManager manager = OnlineConfigManager.getInstance(app);
        // applyTo with null registers nothing; a real target receives exactly one listener, and it
        // is the default delegate.
        manager.applyTo(null);
        manager.applyTo(new a_2() {
            @Override
            public void a(c listener) {
                listeners.add(listener);
            }
        });
        assertEquals(1, listeners.size());
        assertTrue(listeners.get(0) instanceof DefaultOnlineConfigDelegate);
    }
}
