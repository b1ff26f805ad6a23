package com.welverex.sns;

import android.os.Looper;

import com.common.sns.util.ActivityStack;
import com.common.sns.util.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import localserver.Device;
import localserver.LocalServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app under Robolectric, pointed at a fresh local server through its own settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = new LocalServer().start();
        AppConfig.getInstance().putString("apiBackUpDomain", server.apiHost());
        AppConfig.getInstance().putString("imBackUpDomain", "127.0.0.1");
        AppConfig.getInstance().putString("backUpPort", String.valueOf(server.imPort()));
        ActivityStack.getInstance().clear();
    }

    @After
    public void stopServer() throws Exception {
        // answers posted after the main looper is reset for the next test would run in that one:
        // a loading dialog hidden then takes a frame barrier of this test out of the next one's queue
        settle();
        server.stop();
        // the sockets closed by the stop are reported on the main looper: that runs here, not in the
        // next test, where a screen of this one would lay out again with no application
        Device.waitFor(() -> false, 100);
    }

    /** Waits until the app's requests and uploads under way are answered and runs what the answers post. */
    protected static void settle() throws Exception {
        okhttp3.Dispatcher requests = dispatcher(com.common.sns.net.HttpClient.class, "okHttpClient");
        okhttp3.Dispatcher uploads = dispatcher(com.common.sns.util.OssUploader.class, "client");
        for (int round = 0; round < 3; round++) {
            Device.waitFor(() -> requests.runningCallsCount() + requests.queuedCallsCount()
                    + uploads.runningCallsCount() + uploads.queuedCallsCount() == 0, 30_000);
            // what the screens posted runs, such as ButterKnife's re-enabling of clicks after the last tap
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static okhttp3.Dispatcher dispatcher(Class<?> owner, String name) throws Exception {
        java.lang.reflect.Field client = owner.getDeclaredField(name);
        client.setAccessible(true);
        return ((okhttp3.OkHttpClient) client.get(null)).dispatcher();
    }

    /** Has the server refuse the path with the message (code "1"); its own route, to put back with server.on. */
    protected LocalServer.Route refuse(String path, String message) {
        LocalServer.Route route = server.route(path);
        server.on(path, call -> {
            throw new LocalServer.ApiError("1", message);
        });
        return route;
    }

    /** Counts the answers that the server gives on the path from now on. */
    protected java.util.concurrent.atomic.AtomicInteger answers(String path) {
        java.util.concurrent.atomic.AtomicInteger answers = new java.util.concurrent.atomic.AtomicInteger();
        LocalServer.Route route = server.route(path);
        server.on(path, call -> {
            Object answer = route.handle(call);
            answers.incrementAndGet();
            return answer;
        });
        return answers;
    }

    /** The app started as a device starts it, with the login saved; its main screen, once open. */
    protected static android.app.Activity launchMainScreen() throws Exception {
        com.common.sns.util.UserPrefs.getInstance().putBoolean("auto_login", true);
        AppConfig.getInstance().putBoolean("isShowLoginTips", true);
        Device.launch();
        android.app.Activity main = Device.next(30_000);
        org.junit.Assert.assertEquals(com.welverex.sns.activity.MainActivity.class, main.getClass());
        return main;
    }

    /** Runs the main looper until the condition holds, for at most half a minute (a busy machine is slow). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        if (!Device.waitFor(condition, 30_000)) {
            fail("timed out");
        }
    }
}
