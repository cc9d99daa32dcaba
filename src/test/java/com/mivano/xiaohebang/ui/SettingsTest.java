/*
 * Drives the settings tab of MainActivity: settingsTab builds the activity and switches to the
 * tab, and click idles the main looper after each press. The tests cover the default-camera choice
 * saved in preferences and read back on a new build, sending feedback to the server store, opening
 * the about screen, and signing out. find walks a dialog's view tree where the views have no ids
 * to look them up by.
 */
package com.mivano.xiaohebang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.mivano.xiaohebang.AppTest;
import com.mivano.xiaohebang.MainActivity;
import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.ui.activity.AboutUsActivity;
import com.mivano.xiaohebang.ui.activity.FeedbackActivity;
import com.mivano.xiaohebang.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTest {

    private static MainActivity settingsTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_settings));
        return main;
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first view of the type; with a null text any view of the
     * type matches, otherwise the view is cast to TextView, so a text match suits TextView kinds
     * such as Button.
     */
    static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || ((TextView) root).getText().toString().equals(text))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void defaultCameraChoiceIsKeptAndShownAgain() {
        MainActivity main = settingsTab();
        TextView label = main.findViewById(R.id.tv_def_camera);
        assertEquals("前置摄像头", label.getText().toString());
        click(main.findViewById(R.id.rl_camera));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Picker value 0 is expected to choose the rear camera, which the label and the saved
        // value 0 then show.
        find(picker, NumberPicker.class, null).setValue(0);
        click(find(picker, Button.class, "确定"));
        assertEquals("后置摄像头", label.getText().toString());
        // Reads key defCamera from the xhb preferences with 1 as the default, the value the
        // untouched setting reports as front.
        assertEquals(0, PreferenceHelper.readInt(main, "xhb", "defCamera", 1));

        // A new MainActivity must show the saved choice, not the default.
        MainActivity again = settingsTab();
        assertEquals("后置摄像头", ((TextView) again.findViewById(R.id.tv_def_camera)).getText().toString());
    }

    @Test
    public void feedbackReachesTheServer() {
        MainActivity main = settingsTab();
        click(main.findViewById(R.id.rl_feed_back));
        Intent intent = shadowOf(main).getNextStartedActivity();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feedback_contact_type)).setText("13900000000");
        ((EditText) feedback.findViewById(R.id.et_feedback_detail)).setText("考勤页面打不开");
        click(feedback.findViewById(R.id.iv_feedback_confirm));
        await(feedback::isFinishing);
        // The newest feedback in the store must carry the text just sent.
        assertEquals("考勤页面打不开", server.store.feedbacks.get(server.store.feedbacks.size() - 1).problemContent);
    }

    @Test
    public void aboutOpens() {
        MainActivity main = settingsTab();
        click(main.findViewById(R.id.rl_about_us));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), intent.getComponent().getClassName());
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void signOutClosesEveryScreen() {
        // Built before MainActivity, so signing out must finish a screen other than the one the
        // button is on.
        FeedbackActivity other = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        MainActivity main = settingsTab();
        click(main.findViewById(R.id.sgin_out));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(main.isFinishing());
        assertTrue(other.isFinishing());
    }
}
