/*
 * Robolectric tests of the student's courses screen and the class placement screens, run against
 * the in-process test server that AppTest exposes as server. Each test builds an activity from an
 * Intent whose extras are beans parsed by Gson. It reaches list rows through StudentsTest.row and
 * polls with the inherited await until the asynchronous loads land. Any change to server.store is
 * made under the store's lock, and the touched status or group membership is put back in a finally
 * block so later tests see the seeded data. Screens that are started for a result are built by
 * hand from the captured intent, and their result code is passed back with receiveResult so the
 * courses list reloads.
 */
package com.mivano.xiaohebang.ui;

import static com.mivano.xiaohebang.ui.StudentsTest.click;
import static com.mivano.xiaohebang.ui.StudentsTest.count;
import static com.mivano.xiaohebang.ui.StudentsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mivano.xiaohebang.AppTest;
import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.adapter.SignUpForCoursesAdapter;
import com.mivano.xiaohebang.bean.StudentCourseAndClassGetBean;
import com.mivano.xiaohebang.bean.StudentCourseDetailGet2Bean;
import com.mivano.xiaohebang.bean.StudentsBean;
import com.mivano.xiaohebang.ui.activity.ShiftChangeActivity;
import com.mivano.xiaohebang.ui.activity.ShiftChangeDetailActivity;
import com.mivano.xiaohebang.ui.activity.StuInfoActivity;
import com.mivano.xiaohebang.ui.activity.StuDetailActivity;
import com.mivano.xiaohebang.ui.activity.SuspensionActivity;
import com.mivano.xiaohebang.ui.dialog.NoticeDialog;
import com.mivano.xiaohebang.utils.BitMapEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class StudentCoursesTest extends AppTest {

    /** The courses screen of the student, as its "stu" extra carries one from the student list. */
    static StuDetailActivity courses(String json) {
        // Gson fills only the fields named in the JSON and leaves the rest at their defaults. The
        // "cId" given here is the student id that the status checks below look up.
        Intent intent = new Intent().putExtra("stu", new Gson().fromJson(json, StudentsBean.ResultDataBean.DataItemsBean.class));
        // setup() takes the activity through create, start and resume, so its course load has
        // already been requested when get() returns.
        return Robolectric.buildActivity(StuDetailActivity.class, intent).setup().get();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads a course's stored status while holding the store's lock, the same lock every writer in
     * these tests takes. A paused course reads 1 and an active one reads 0.
     */
    static int status(String studentId, String courseId) {
        synchronized (server.store) {
            return server.store.studentCourse(studentId, courseId).status;
        }
    }

    @Test
    public void pauseACourse() {
        // The pause is undone in finally, so s8's course c2 is back at status 0 even when an
        // assertion fails.
        try {
            StuDetailActivity detail = courses("{\"cId\":\"s8\",\"name\":\"黄诗琪\",\"age\":8,\"ageMonth\":3}");
            assertEquals("8岁零3个月", ((TextView) detail.findViewById(R.id.tv_age)).getText().toString());
            RecyclerView list = detail.findViewById(R.id.recycler);
            // count is -1 until the adapter is set, so this waits for the loaded list and not just
            // for an empty one.
            await(() -> count(list) == 1);
            assertEquals("去停课", text(row(list, 0), R.id.tv_qtk));
            click(row(list, 0).findViewById(R.id.tv_qtk));
            // The pause screen is only requested for a result. Its intent is reused here to build
            // SuspensionActivity directly, so it gets the extras the courses screen chose.
            ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
            SuspensionActivity pause = Robolectric.buildActivity(SuspensionActivity.class, started.intent).setup().get();
            click(pause.findViewById(R.id.btn_ok));
            await(pause::isFinishing);
            assertEquals("停课成功", ShadowToast.getTextOfLatestToast());
            assertEquals(1, status("s8", "c2"));
            // Passing the pause screen's result code back is what makes the courses screen reload,
            // which flips the row's button to the resume label.
            shadowOf(detail).receiveResult(started.intent, shadowOf(pause).getResultCode(), null);
            await(() -> text(row(list, 0), R.id.tv_qtk).equals("去复课"));
        } finally {
            synchronized (server.store) {
                server.store.studentCourse("s8", "c2").status = 0;
            }
        }
    }

    @Test
    public void resumeTheTappedCourse() {
        synchronized (server.store) {
            // The second course is stored as paused before the screen opens, so row 1 shows the
            // resume label.
            server.store.studentCourse("s14", "c5").status = 1;
        }
        StuDetailActivity detail = courses("{\"cId\":\"s14\",\"name\":\"朱若曦\"}");
        RecyclerView list = detail.findViewById(R.id.recycler);
        await(() -> count(list) == 2);
        assertEquals("去复课", text(row(list, 1), R.id.tv_qtk));
        click(row(list, 1).findViewById(R.id.tv_qtk));
        // Resuming goes through a confirmation AlertDialog, and only its positive button sends the
        // request.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        await(() -> text(row(list, 1), R.id.tv_qtk).equals("去停课"));
        assertEquals(0, status("s14", "c5"));
    }

    @Test
    public void placeInClassesIsKept() {
        // The finally block removes s7 from g5 only; the test adds it there, while g3 is the class
        // s7 starts in.
        try {
            StuDetailActivity detail = courses("{\"cId\":\"s7\",\"name\":\"赵一鸣\"}");
            RecyclerView list = detail.findViewById(R.id.recycler);
            await(() -> count(list) == 1);
            assertEquals("美术周三班", text(row(list, 0), R.id.tv_have_class));
            click(row(list, 0).findViewById(R.id.tv_qxb));
            ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
            ShiftChangeActivity place = Robolectric.buildActivity(ShiftChangeActivity.class, started.intent).setup().get();
            RecyclerView classes = place.findViewById(R.id.recycler);
            await(() -> count(classes) == 2);
            assertEquals("美术周末班", text(row(classes, 1), R.id.tv_class_name));
            // The second class row has its check mark hidden until it is tapped, so the tap below
            // is what selects it.
            assertEquals(View.GONE, row(classes, 1).findViewById(R.id.iv_choose).getVisibility());
            click(row(classes, 1));
            click(place.findViewById(R.id.tv_save));
            await(place::isFinishing);
            assertEquals("选班成功", ShadowToast.getTextOfLatestToast());
            // Placing keeps the existing class: s7 must be in the new group g5 and still in g3.
            assertTrue(server.store.group("g5").members.contains("s7"));
            assertTrue(server.store.group("g3").members.contains("s7"));
            shadowOf(detail).receiveResult(started.intent, shadowOf(place).getResultCode(), null);
            // Once the result is delivered the row is reloaded and lists both class names joined
            // by a comma.
            await(() -> text(row(list, 0), R.id.tv_have_class).equals("美术周三班,美术周末班"));
        } finally {
            synchronized (server.store) {
                server.store.group("g5").members.remove("s7");
            }
        }
    }

    @Test
    public void shiftChangeDetailOpensWithItsExtrasAndItsNumericClicksWork() {
        // The event is posted sticky before the activity is built, so a subscriber that registers
        // during setup still receives the bitmap.
        EventBus.getDefault().postSticky(new BitMapEvent(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // The screen reads the course from "stu" and the student from "stu2"; the last test in
        // this file shows that leaving out "stu2" closes it.
        Intent intent = new Intent()
                .putExtra("stu", new Gson().fromJson("{\"courseId\":\"c3\"}", StudentCourseAndClassGetBean.ResultData.StudentCourses.class))
                .putExtra("stu2", new Gson().fromJson("{\"studentId\":\"s7\"}", StudentCourseAndClassGetBean.ResultData.class));
        ShiftChangeDetailActivity detail = Robolectric.buildActivity(ShiftChangeDetailActivity.class, intent).setup().get();
        assertEquals("选择目标班级", text(detail.getWindow().getDecorView(), R.id.title));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_is_collect).getVisibility());
        click(detail.findViewById(R.id.img_face_del));
        assertEquals(NoticeDialog.class, ShadowDialog.getLatestDialog().getClass());
        click(detail.findViewById(R.id.tv_ck));
        assertEquals(StuInfoActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        click(detail.findViewById(R.id.btn_left));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aReusedCourseRowShowsOnlyItsOwnCourse() {
        StuDetailActivity detail = courses("{\"cId\":\"s14\",\"name\":\"朱若曦\"}");
        RecyclerView list = detail.findViewById(R.id.recycler);
        StudentCourseDetailGet2Bean.ResultDataBean bean = new Gson().fromJson("{\"courseItems\":[{\"surplusQuantityDesc\":\"3课时\","
                + "\"studentCourseDetail\":[{\"orderNo\":\"D1\",\"buyQuantityDesc\":\"10课时\"}]},{},{\"studentCourseDetail\":[{}]}]}",
                StudentCourseDetailGet2Bean.ResultDataBean.class);
        // The adapter is built by hand and never attached. The list serves only as the parent for
        // inflation, which gives the row its layout params.
        RecyclerView.Adapter adapter = new SignUpForCoursesAdapter(detail, bean, null);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, holder.itemView.getLayoutParams().width);
        adapter.bindViewHolder(holder, 0);
        // Row 0 is expanded and the same holder is then rebound to items 1 and 2. This checks that
        // rebinding resets the arrow and clears the texts item 0 had set.
        click(holder.itemView.findViewById(R.id.rl_show_detail));
        adapter.bindViewHolder(holder, 1);
        assertEquals(R.mipmap.iv_down, shadowOf(((ImageView) holder.itemView.findViewById(R.id.iv_up_down)).getDrawable()).getCreatedFromResId());
        assertEquals("剩余课时：", text(holder.itemView, R.id.tv_syks));
        assertEquals("", text(holder.itemView, R.id.tv_ddh));
        assertEquals("", text(holder.itemView, R.id.tv_gm));
        // Item 2 has a detail entry with no order number, so the field must be empty and not still
        // "D1" from item 0.
        adapter.bindViewHolder(holder, 2);
        assertEquals("", text(holder.itemView, R.id.tv_ddh));
    }

    @Test
    public void placementScreensWithoutTheirExtrasClose() {
        // With no extras at all the placement screen finishes during setup.
        assertTrue(Robolectric.buildActivity(ShiftChangeActivity.class, new Intent()).setup().get().isFinishing());
        Intent courseOnly = new Intent().putExtra("stu", new Gson().fromJson("{\"courseId\":\"c3\"}", StudentCourseAndClassGetBean.ResultData.StudentCourses.class));
        ActivityController<ShiftChangeDetailActivity> detail = Robolectric.buildActivity(ShiftChangeDetailActivity.class, courseOnly).setup();
        assertTrue(detail.get().isFinishing());
        // The screen that finished early is still driven through pause, stop and destroy, so its
        // teardown runs with nothing loaded.
        detail.pause().stop().destroy();
    }

    @Test
    public void classSearchTypedJustBeforeLeavingIsNotRun() throws Exception {
        Intent intent = new Intent()
                .putExtra("stu", new Gson().fromJson("{\"cId\":\"s7\"}", StudentsBean.ResultDataBean.DataItemsBean.class))
                .putExtra("class", new Gson().fromJson("{\"courseId\":\"c2\"}", StudentCourseDetailGet2Bean.ResultDataBean.CourseItemsBean.class));
        ActivityController<ShiftChangeActivity> place = Robolectric.buildActivity(ShiftChangeActivity.class, intent).setup();
        RecyclerView classes = place.get().findViewById(R.id.recycler);
        await(() -> count(classes) == 2);
        ((EditText) place.get().findViewById(R.id.et_stu_card)).setText("周末");
        // The search text is typed and the screen destroyed at once. The real sleeps and looper
        // idling that follow cover delays on other threads as well as delayed posts on the main
        // looper.
        place.pause().stop().destroy();
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Both classes are still listed, so no filtered search ran after the screen was destroyed.
        assertEquals(2, count(classes));
    }
}
