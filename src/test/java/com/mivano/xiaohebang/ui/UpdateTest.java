/*
 * Drives the app's update check end to end under Robolectric. Setting up MainActivity is expected
 * to record an UpdateService start, and the tests replay that intent into a service they build
 * themselves. They then check the install intent, the downloaded file and the failure toast. The
 * last test lowers the served versionCode in the shared server.store under its lock and restores
 * it in finally, so later tests see the newer version again.
 */
package com.mivano.xiaohebang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.mivano.xiaohebang.AppTest;
import com.mivano.xiaohebang.MainActivity;
import com.mivano.xiaohebang.update.UpdateService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class UpdateTest extends AppTest {

    @Test
    public void newerVersionIsDownloadedAndOfferedForInstall() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Array slots let the await lambdas store what they poll, since a lambda cannot assign a
        // captured local.
        Intent[] started = new Intent[2];
        await(() -> (started[0] = shadowOf(main).getNextStartedService()) != null);
        // Robolectric only records startService calls, so the recorded intent is replayed into a
        // service built here; startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(UpdateService.class, started[0]).create().startCommand(0, 1);
        await(() -> (started[1] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, started[1].getAction());
        assertEquals("application/vnd.android.package-archive", started[1].getType());
        assertEquals("content://com.mivano.xiaohebang.fileprovider/external/xhb.apk", started[1].getDataString());
        String apk = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "xhb.apk").toPath()), StandardCharsets.UTF_8);
        assertTrue(apk.contains("version 1.2.0 (12)"));
    }

    @Test
    public void failedDownloadIsReportedAndOffersNothingToInstall() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(main).getNextStartedService()) != null);
        File apk = new File(Environment.getExternalStorageDirectory(), "xhb.apk");
        String url = started[0].getStringExtra("URL");
        for (String missing : new String[]{"404", "unwritable"}) {
            // Cleared so the await below waits for this round's toast, not the previous round's.
            ShadowToast.reset();
            if (missing.equals("404")) {
                // Keeps everything up to and including the last '/', so a URL ending in
                // /dl/xhb.apk becomes /dl/none.apk, which the server is expected to answer with
                // 404.
                started[0].putExtra("URL", url.substring(0, url.lastIndexOf('/') + 1) + "none.apk");
            } else {
                started[0].putExtra("URL", url);
                // A directory named xhb.apk blocks writing the file; mkdirs is true only if it was
                // made here, which also proves the 404 round left nothing at that path.
                assertTrue(apk.mkdirs());
            }
            Robolectric.buildService(UpdateService.class, started[0]).create().startCommand(0, 1);
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("网络异常,下载失败", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());
            // isFile is false for a directory too, so in both rounds this checks that no regular
            // file was written.
            assertFalse(apk.isFile());
        }
    }

    @Test
    public void sameVersionStartsNothing() {
        int newest;
        synchronized (server.store) {
            newest = server.store.version.versionCode;
            server.store.version.versionCode = 1;
        }
        try {
            shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The absence of a service can only be shown by waiting, so the test waits 1.5 s of
            // wall time before checking that none was started.
            long end = System.currentTimeMillis() + 1500;
            await(() -> System.currentTimeMillis() > end);
            assertNull(shadowOf(main).getNextStartedService());
        } finally {
            synchronized (server.store) {
                server.store.version.versionCode = newest;
            }
        }
    }
}
