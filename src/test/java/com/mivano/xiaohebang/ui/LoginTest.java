/*
 * Drives the login screen: each test builds a fresh LoginActivity, fills its code, phone, password
 * and two checkboxes through fill, presses a view through click, and checks the started intent,
 * toasts, dialogs or the test server's store. click drains the main looper after every press, so
 * work the click handler posts has run before the assertions. Tests that reach the server wait on
 * a condition through await, since their outcome appears only once the reply is handled. The
 * remembering test relies on a second activity build reading back what the first successful login
 * kept.
 */
package com.mivano.xiaohebang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mivano.xiaohebang.AppTest;
import com.mivano.xiaohebang.MainActivity;
import com.mivano.xiaohebang.MyApplication;
import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.ui.activity.LoginActivity;
import com.mivano.xiaohebang.ui.activity.UserAgreementActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    /**
     * setup() runs the activity through create, start and resume, so every view looked up here
     * already exists; the two flags tick or untick the privacy and remember checkboxes exactly as
     * given.
     */
    private LoginActivity fill(String code, String phone, String pwd, boolean privacy, boolean remember) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_jg_code)).setText(code);
        ((EditText) activity.findViewById(R.id.et_username_loginactivity)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password_loginactivity)).setText(pwd);
        ((CheckBox) activity.findViewById(R.id.cb_agree_privacy)).setChecked(privacy);
        ((CheckBox) activity.findViewById(R.id.cb_rember_pw)).setChecked(remember);
        return activity;
    }

    /**
     * Idling the main looper after performClick runs whatever the handler posted, so toasts,
     * dialogs and started activities are visible to the very next assertion.
     */
    private static void click(LoginActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void seededAccountLogsInAndIsRememberedOnNextStart() {
        // Remember is ticked here, which is what lets the second build at the end come up already
        // filled in.
        LoginActivity activity = fill("JG1001", "13800000001", "123456", true, true);
        click(activity, R.id.btn_tologin);
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it
        // with getNextStartedActivity.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The token the app holds after login must be one the server store issued.
        assertTrue(server.store.tokens.containsKey(MyApplication.token));

        // A new build has fresh views, so the three values below can only come from what the first
        // login stored.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("JG1001", ((EditText) again.findViewById(R.id.et_jg_code)).getText().toString());
        assertEquals("13800000001", ((EditText) again.findViewById(R.id.et_username_loginactivity)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.et_password_loginactivity)).getText().toString());
    }

    @Test
    public void wrongPasswordOrNoNetworkShowsWhyAndStays() {
        // Same account with a wrong password and remember unticked; the screen must show the
        // server's message and start nothing.
        LoginActivity activity = fill("JG1001", "13800000001", "wrong", true, false);
        click(activity, R.id.btn_tologin);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(!activity.isFinishing());

        // The wait compares exact text because the earlier toast stays the latest until the new
        // one replaces it.
        offline(() -> {
            click(activity, R.id.btn_tologin);
            await(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void untickedPrivacyShowsToastAndSendsNothing() {
        LoginActivity activity = fill("JG1001", "13800000001", "123456", false, false);
        click(activity, R.id.btn_tologin);
        // No wait is needed: the checkbox check happens inside the click, and no dialog and no
        // started activity follow it.
        assertEquals("请勾选同意小禾帮隐私政策和用户协议", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void eyeButtonShowsAndHidesPassword() {
        LoginActivity activity = fill("", "", "secret", false, false);
        EditText pwd = activity.findViewById(R.id.et_password_loginactivity);
        // First press switches the field to visible text, the second press masks it again.
        click(activity, R.id.show_password);
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(activity, R.id.show_password);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void agreementLinksOpenTheirScreens() {
        LoginActivity activity = fill("", "", "", false, false);
        // Both links open the same activity; titleOf tells the two apart by the title the opened
        // screen shows.
        click(activity, R.id.tv_tosignup);
        assertEquals(activity.getString(R.string.privacy_policy_title), titleOf(shadowOf(activity).getNextStartedActivity()));
        click(activity, R.id.tv_user_xy);
        assertEquals(activity.getString(R.string.user_agreement_title), titleOf(shadowOf(activity).getNextStartedActivity()));
    }

    /**
     * Builds UserAgreementActivity with the captured intent and reads its title view, so the check
     * covers how that screen reads the intent, not just the extras themselves.
     */
    private static String titleOf(Intent intent) {
        UserAgreementActivity screen = Robolectric.buildActivity(UserAgreementActivity.class, intent).setup().get();
        return ((TextView) screen.findViewById(R.id.title)).getText().toString();
    }
}
