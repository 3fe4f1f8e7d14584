/*
 * Shared base for the Robolectric tests. It keeps every activity controller a test starts, then
 * pauses, stops and destroys them in order after the test. Its helpers click and then run the main
 * looper, and they poll conditions, started intents and next-screen names while the looper keeps
 * running.
 */
package com.edu.eduapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.edu.eduapp.utils.share_data.ConfigUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/**
 * Base of the tests: the stub server of stubs/ runs on a free port, the app is pointed at it
 * before MyApplication starts, and every screen a test starts is destroyed after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @BeforeClass
    public static void startServer() {
        // The property is set only when it is absent, so later test classes in the same JVM reuse
        // the first server, and a server given from outside is kept.
        if (System.getProperty("edu.server") == null) {
            System.setProperty("edu.server", "http://127.0.0.1:" + StubServer.start(0, "stubs/accounts.json") + "/");
        }
    }

    protected final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> started = new ArrayList<>();

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup runs create, start, post-create, resume and visible, so the returned activity is
        // already resumed.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller.get();
    }

    protected static void click(View view) {
        view.performClick();
        // Idling the main looper runs the tasks the click posted before the test checks its
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until done, as the app waits for the server's answers.
     */
    protected static void waitFor(BooleanSupplier done) {
        boolean ok = false;
        // Checks up to 500 times with 10 ms sleeps, so a condition gets about 5 seconds plus
        // looper time; ok keeps the result of the last check.
        for (int i = 0; i < 500 && !(ok = done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                TimeUnit.MILLISECONDS.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(ok);
    }

    protected static Intent waitForNext(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started screen is reported
        // only once.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static String nextScreen(Activity activity) {
        // The greedy pattern keeps the text after the last dot, so
        // com.edu.eduapp.function.home.MainActivity gives MainActivity.
        return waitForNext(activity).getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /**
     * The app at start: the school's CAS settings have arrived.
     */
    protected static void waitForCasInfo(Activity any) {
        waitFor(() -> !ConfigUtil.getString(any.getApplication(), "cas_info").isEmpty());
    }

    @After
    public void destroyScreens() {
        // Idling first lets pending tasks finish before teardown, and idling again afterwards runs
        // the work that destroy posted before the next test.
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
