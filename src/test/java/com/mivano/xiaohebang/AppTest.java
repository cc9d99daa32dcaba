package com.mivano.xiaohebang;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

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

    /** Runs step with the server stopped, so the app's requests fail on the network; then starts it again. */
    protected static void offline(Runnable step) {
        server.stop();
        try {
            step.run();
        } finally {
            server.start();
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
