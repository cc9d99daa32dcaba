/*
 * Logs in through the login form against the test server, opens the main and cancel-account
 * screens, and confirms the cancellation in its dialog; the cancel screen and the main screen must
 * both finish, with the success toast. Logging in again with the same form must then bring the
 * refusal toast and leave the login screen open. MyApplication.token is saved first and written
 * back at the end, so tests after this one keep the token they had.
 */
package com.mivano.xiaohebang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mivano.xiaohebang.AppTest;
import com.mivano.xiaohebang.MainActivity;
import com.mivano.xiaohebang.MyApplication;
import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.ui.activity.CancelAccountActivity;
import com.mivano.xiaohebang.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CancelAccountTest extends AppTest {

    private static LoginActivity logIn() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_jg_code)).setText("JG1001");
        ((EditText) activity.findViewById(R.id.et_username_loginactivity)).setText("13800000002");
        ((EditText) activity.findViewById(R.id.et_password_loginactivity)).setText("123456");
        ((CheckBox) activity.findViewById(R.id.cb_agree_privacy)).setChecked(true);
        // The agreement box is ticked before the click, together with the organisation code, phone
        // number and password.
        click(activity.findViewById(R.id.btn_tologin));
        return activity;
    }

    private static void click(View view) {
        view.performClick();
        // Runs the main looper so work the click posts, such as showing a dialog, is done before
        // the next step reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cancelledAccountClosesEveryScreenAndCannotLogInAgain() {
        String token = MyApplication.token;
        LoginActivity login = logIn();
        // The login answers on OkHttp's thread; await runs the main looper until the login screen
        // finishes, which marks the login as done.
        await(login::isFinishing);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CancelAccountActivity cancel = Robolectric.buildActivity(CancelAccountActivity.class).setup().get();
        click(cancel.findViewById(R.id.iv_feedback_confirm));
        // The cancellation only goes out after the confirmation dialog's positive button.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        await(cancel::isFinishing);
        assertTrue(main.isFinishing());
        assertEquals("账号注销成功！", ShadowToast.getTextOfLatestToast());

        LoginActivity again = logIn();
        await(() -> "该账号已注销，无法登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        MyApplication.token = token;
    }
}
