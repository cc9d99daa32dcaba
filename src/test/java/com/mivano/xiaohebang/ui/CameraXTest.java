/*
 * Starts each CameraX screen and finds, as the next activity it started, utilcode's permission
 * screen, which the test answers by hand. A denial must end in the screen's camera-permission
 * toast; a grant must reach CameraX's binding, which fails here, and the failure message shows
 * which lens the screen asked for under the defCamera setting. utilcode is pointed at each test's
 * own Application before anything starts.
 */
package com.mivano.xiaohebang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.mivano.xiaohebang.AppTest;
import com.mivano.xiaohebang.bean.StudentsBean;
import com.mivano.xiaohebang.ui.activity.AddStuFaceAndroidxActivity;
import com.mivano.xiaohebang.ui.activity.CheckingInAndroidXActivity;
import com.mivano.xiaohebang.utils.PreferenceHelper;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The CameraX screens under Robolectric: the permission is asked through utilcode's permission
 * screen; granted, CameraX starts and binds to the camera the settings choose, but finds no
 * camera here, and bindToLifecycle's IllegalArgumentException (not caught by the screens) ends it.
 */
public class CameraXTest extends AppTest {

    @Before
    public void utilcodeOnThisApplication() {
        Utils.init(RuntimeEnvironment.getApplication()); // Robolectric makes a new Application per test
    }

    /** Starts the screen and answers its permission request, granting CAMERA and STORAGE or not. */
    private static void startAndAnswer(Class<? extends Activity> screen, boolean grant) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        StudentsBean.ResultDataBean.DataItemsBean stu = new StudentsBean.ResultDataBean.DataItemsBean();
        stu.setCId("s13");
        intent.putExtra("stu", stu);
        // By the end of setup() the screen has already started utilcode's permission screen, which
        // the next line picks up from the application.
        Robolectric.buildActivity(screen, intent).setup();
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UtilsTransActivity.class.getName(), asked.getComponent().getClassName());
        UtilsTransActivity ask = Robolectric.buildActivity(UtilsTransActivity.class, asked).setup().get();
        String[] wanted = shadowOf(ask).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(wanted).contains(Manifest.permission.CAMERA));
        // The results start as all 0, which is PERMISSION_GRANTED, so a grant leaves them as they
        // are and also grants the permissions to the application for later checks; a denial fills
        // them with PERMISSION_DENIED.
        int[] results = new int[wanted.length];
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(wanted);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // Answered with the request code the permission screen used itself, so utilcode takes the
        // result as its own.
        ask.onRequestPermissionsResult(shadowOf(ask).getLastRequestedPermission().requestCode, wanted, results);
        // The permission screen finishes once answered, whichever the outcome.
        assertTrue(ask.isFinishing());
    }

    private static void deniedToasts(Class<? extends Activity> screen) {
        startAndAnswer(screen, false);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("没有相机权限", ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
    }

    /** The message names the lens asked for: LensFilter:0 front, 1 back. */
    private static void grantedBinds(Class<? extends Activity> screen, int defCamera) {
        PreferenceHelper.write(RuntimeEnvironment.getApplication(), "xhb", "defCamera", defCamera);
        startAndAnswer(screen, true);
        // await(() -> false) could only end by timing out; here the binding's
        // IllegalArgumentException, thrown while await runs the main looper, ends it well before
        // the 15 seconds.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> await(() -> false));
        assertTrue(e.getMessage(), e.getMessage().startsWith("No available camera can be found. Cams:0"));
        // The lens filter is the opposite of defCamera: defCamera 0 gives LensFilter:1 (back) and
        // defCamera 1 gives LensFilter:0 (front), as the test names say.
        assertTrue(e.getMessage(), e.getMessage().endsWith("LensFilter:" + (defCamera == 0 ? 1 : 0)));
    }

    @Test
    public void checkInDeniedCameraToasts() {
        deniedToasts(CheckingInAndroidXActivity.class);
    }

    @Test
    public void checkInGrantedBindsTheBackCameraSetInSettings() {
        grantedBinds(CheckingInAndroidXActivity.class, 0);
    }

    @Test
    public void faceCollectionDeniedCameraToasts() {
        deniedToasts(AddStuFaceAndroidxActivity.class);
    }

    @Test
    public void faceCollectionGrantedBindsTheFrontCameraSetInSettings() {
        grantedBinds(AddStuFaceAndroidxActivity.class, 1);
    }
}
