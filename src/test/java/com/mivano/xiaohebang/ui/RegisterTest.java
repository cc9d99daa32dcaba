/*
 * Drives the registration screen: fill builds a RegisterActivity, types the institution name,
 * phone and code, and returns the controller so a test can destroy the screen later. The tests
 * cover the code button's countdown, applying with the code the server stored for the phone, a
 * wrong code, and inputs the screen rejects before any request. Results are read from toasts, the
 * latest dialog, the button's text and the server store's smsCodes and trials.
 */
package com.mivano.xiaohebang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivano.xiaohebang.AppTest;
import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.ui.activity.RegisterActivity;
import com.mivano.xiaohebang.ui.dialog.RegisterDialog;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTest {

    private static ActivityController<RegisterActivity> fill(String name, String phone, String code) {
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity activity = screen.get();
        ((EditText) activity.findViewById(R.id.et_jg_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_jg_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_yzm)).setText(code);
        return screen;
    }

    /**
     * Idles the main looper after the click so posted work has run before the assertions.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void smsCodeCountsDownAndTrialApplicationClosesScreen() {
        ActivityController<RegisterActivity> screen = fill("小禾音乐培训", "13912345601", "");
        RegisterActivity activity = screen.get();
        TextView codeButton = activity.findViewById(R.id.tv_yzm);
        click(codeButton);
        await(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(codeButton.isEnabled());
        // Ten seconds of looper time leave the label at 50, so the countdown starts from 60 and
        // ticks once a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("重发(50)s", codeButton.getText().toString());

        ((EditText) activity.findViewById(R.id.et_yzm)).setText(server.store.smsCodes.get("13912345601").code);
        click(activity.findViewById(R.id.btn_ok));
        // A RegisterDialog shows once the reply arrives; its positive button closes the screen.
        await(() -> ShadowDialog.getLatestDialog() instanceof RegisterDialog);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
        screen.destroy();
        // After destroy and ten more seconds the label still reads 50, so the countdown stops with
        // the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("重发(50)s", codeButton.getText().toString());
        synchronized (server.store) {
            assertEquals("小禾音乐培训", server.store.trials.stream().filter(t -> t.phone.equals("13912345601")).findFirst().get().name);
        }
    }

    @Test
    public void wrongCodeShowsServerMessage() {
        // A code of all zeros is expected to be rejected by the server, whose message the toast
        // shows.
        RegisterActivity activity = fill("小禾美术", "13912345602", "000000").get();
        click(activity.findViewById(R.id.btn_ok));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof RegisterDialog);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void badInputShowsToastsAndSendsNothing() {
        // An empty name and a phone the screen does not accept.
        RegisterActivity activity = fill("", "12812345678", "").get();
        click(activity.findViewById(R.id.tv_yzm));
        assertEquals("手机号不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        click(activity.findViewById(R.id.btn_ok));
        assertEquals("请输入机构名称", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_jg_name)).setText("小禾舞蹈");
        click(activity.findViewById(R.id.btn_ok));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // No dialog and no code stored for the phone show that nothing reached the server.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(server.store.smsCodes.get("12812345678"));
    }
}
