package com.mivano.xiaohebang;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivano.xiaohebang.http.OKHttpUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import server.StubServer;

/**
 * Base of the app's tests: the back-end stand-in runs in-process, once per Robolectric sandbox,
 * and the app is pointed at it before any screen starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        if (server == null) {
            server = new StubServer(0);
            server.start();
        }
        MyApplication.BASE_URL = "http://127.0.0.1:" + server.port() + "/";
        MyApplication.IMAGE_URL = "http://127.0.0.1:" + server.port();
    }

    /**
     * Runs step with the server stopped, so the app's requests fail on the network; then starts it again.
     * Requests already in flight (a neighbouring page's first load) are answered first, so only step's fail.
     */
    protected static void offline(Runnable step) {
        await(() -> appClient().dispatcher().runningCallsCount() == 0);
        server.stop();
        try {
            step.run();
        } finally {
            server.start();
        }
    }

    private static OkHttpClient appClient() {
        try {
            Field client = OKHttpUtils.class.getDeclaredField("client");
            client.setAccessible(true);
            return (OkHttpClient) client.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (requests answer on OkHttp's threads). */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
