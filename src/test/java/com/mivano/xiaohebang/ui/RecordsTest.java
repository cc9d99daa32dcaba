package com.mivano.xiaohebang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivano.xiaohebang.AppTest;
import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.bean.StudentsBean;
import com.mivano.xiaohebang.ui.activity.ChooseStuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class RecordsTest extends AppTest {

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The row at position i, after laying the list out tall enough to hold it. */
    static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        return list.getLayoutManager().findViewByPosition(i);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The picker searches once typing has paused for 500 ms (of the wall clock its code reads). */
    static void typingPause() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void pickerSearchesAndReturnsTheStudent() {
        ChooseStuActivity picker = Robolectric.buildActivity(ChooseStuActivity.class).setup().get();
        RecyclerView list = picker.findViewById(R.id.recycler);
        await(() -> count(list) > 1);
        ((EditText) picker.findViewById(R.id.et_stu_card)).setText("朱若");
        typingPause();
        await(() -> count(list) == 1);
        assertEquals("朱若曦", text(row(list, 0), R.id.tv_stu_name));
        click(row(list, 0));
        assertTrue(picker.isFinishing());
        assertEquals(2222, shadowOf(picker).getResultCode());
        StudentsBean.ResultDataBean.DataItemsBean stu = (StudentsBean.ResultDataBean.DataItemsBean) shadowOf(picker).getResultIntent().getSerializableExtra("stu");
        assertEquals("s14", stu.getCId());
    }
}
