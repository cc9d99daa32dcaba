/*
 * Robolectric tests of the students tab in MainActivity and the screens it opens: the student
 * file, face collection and the state filter. The file also holds static helpers that
 * StudentCoursesTest and StudentsFileTest import: click-and-idle, laying a list out to reach a
 * row, row counts, a debounced search, giving a student a stored face, and a shared check of
 * load-more failure, retry and end of list. Lists load asynchronously from the test server, so
 * checks wait with await. Students added for a test are removed in finally under the store's lock.
 */
package com.mivano.xiaohebang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mivano.xiaohebang.AppTest;
import com.mivano.xiaohebang.MainActivity;
import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.custom.MyImageDialog;
import com.mivano.xiaohebang.ui.activity.AddStuFaceActivity;
import com.mivano.xiaohebang.ui.activity.ScreenStudentActivity;
import com.mivano.xiaohebang.ui.activity.StuInfoActivity;
import com.mivano.xiaohebang.ui.fragment.StudentsListFragment;
import com.mivano.xiaohebang.utils.MessageEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import server.Store;

public class StudentsTest extends AppTest {

    static void click(View view) {
        // Click handlers often post work to the main looper, so idling it right after the click
        // runs that work before the caller checks anything.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row view at position, after laying the list out. */
    static View row(RecyclerView list, int position) {
        // The list is measured at an exact 1080 × 6000 size, because
        // findViewHolderForAdapterPosition returns null for a row that is not laid out. This size
        // reaches row 24 in the paging test.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_stu_name)).getText().toString();
    }

    static int count(RecyclerView list) {
        // -1 before an adapter is set keeps "not loaded yet" apart from an empty list.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The text textId shows in a row bound afresh at position. */
    static String textAt(RecyclerView list, int position, int textId) {
        // The holder is created with view type 0 and is never attached to the list, so reading it
        // does not depend on scrolling or layout.
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, 0);
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(h, position);
        return ((TextView) h.itemView.findViewById(textId)).getText().toString();
    }

    /**
     * Pages through a list of total (over 40) rows whose row 20 shows row20 in textId: a load-more
     * the server fails is asked again by the next one, a refresh after a failed load-more shows page
     * 1 alone, and once every page is shown no further page is asked for. The server is stopped for
     * the failing load-mores.
     */
    static void loadMoreFailsAndEnds(RecyclerView list, int textId, String row20, int total) {
        // The list's parent must be the SmartRefreshLayout that drives paging for it.
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        await(() -> count(list) == 20);
        // Pass 0 checks that a good load-more after a failed one fetches page 2 again, giving 40
        // rows. Pass 1 checks that a refresh after a failure goes back to page 1 alone, giving 20.
        for (int pass = 0; pass < 2; pass++) {
            offline(() -> {
                refresh.autoLoadMore();
                await(() -> !refresh.isLoading());
            });
            if (pass == 0) {
                refresh.autoLoadMore();
                await(() -> !refresh.isLoading());
                assertEquals(40, count(list));
                assertEquals(row20, textAt(list, 20, textId));
            } else {
                refresh.autoRefresh();
                await(() -> !refresh.isRefreshing());
                assertEquals(20, count(list));
            }
        }
        // (total + 19) / 20 is the page count rounded up; for total 65 it is 4, so pages 2 to 4
        // are loaded here.
        for (int page = 2; page <= (total + 19) / 20; page++) {
            refresh.autoLoadMore();
            await(() -> !refresh.isLoading());
        }
        assertEquals(total, count(list));
        PrintStream out = System.out;
        ByteArrayOutputStream asked = new ByteArrayOutputStream();
        // With server logging turned on and stdout captured, the final load-more must log no
        // paging request at all.
        System.setOut(new PrintStream(asked, true));
        server.verbose = true;
        try {
            refresh.autoLoadMore();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            await(() -> !refresh.isLoading());
        } finally {
            server.verbose = false;
            System.setOut(out);
        }
        // The captured output is the failure message, so a wrong request shows up in the test
        // report.
        assertFalse(asked.toString(), asked.toString().contains("GetPaging"));
    }

    private static int typeOneCount() {
        synchronized (server.store) {
            return (int) server.store.students.stream().filter(s -> s.type == 1).count();
        }
    }

    static MainActivity studentsTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_students));
        return main;
    }

    /** Types the key into the search box and waits out its debounce. */
    static void search(MainActivity main, String key) throws InterruptedException {
        ((EditText) main.findViewById(R.id.et_stu_card)).setText(key);
        // A real sleep covers timers running off the main thread, and idling the looper runs any
        // delayed posts.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Gives the student a stored face (a grey gradient photo). */
    static void giveFace(String studentId) throws Exception {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        // Each pixel's grey level rises by 4 per column: column x gets x × 0x040404, so column 63
        // is 0xFCFCFC.
        for (int i = 0; i < 64 * 64; i++) img.setRGB(i % 64, i / 64, (i % 64) * 0x040404);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        synchronized (server.store) {
            Store.Face f = new Store.Face();
            f.id = server.store.nextId("f");
            f.studentId = studentId;
            f.data = out.toByteArray();
            server.store.faces.add(f);
            // The face is stored and also linked to the student through faceId, so the student's
            // file shows it as collected.
            server.store.student(studentId).faceId = f.id;
        }
    }

    /** Searches the student by name in the students tab and opens the file from the list row. */
    static ActivityController<StuInfoActivity> openFile(MainActivity main, String name) throws Exception {
        RecyclerView list = main.findViewById(R.id.recycler);
        search(main, name);
        // The list can still show older rows just after the search, so this waits for exactly one
        // row carrying the name.
        await(() -> count(list) == 1 && name(row(list, 0)).equals(name));
        click(row(list, 0));
        // The click only records the started intent; StuInfoActivity is then built from it by
        // hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(StuInfoActivity.class, intent).setup();
    }

    /** Counts the MessageEvents that ask the students list to reload. */
    public static class Reloads {
        /**
         * Holds the number of events received while the instance is registered with EventBus.
         */
        int count;

        @Subscribe
        public void on(MessageEvent event) {
            count++;
        }
    }

    static int collectIcon(MainActivity main) {
        // Row 0's icon resource shows whether that student's face is collected.
        return shadowOf(((ImageView) row(main.findViewById(R.id.recycler), 0).findViewById(R.id.is_collect_img)).getDrawable())
                .getCreatedFromResId();
    }

    @Test
    public void searchAndPageThroughStudents() throws Exception {
        List<Store.Student> added = new ArrayList<>();
        synchronized (server.store) {
            // 25 matching students are more than one page of 20, so the search result needs a
            // second page.
            for (int i = 0; i < 25; i++) {
                Store.Student s = new Store.Student();
                s.id = "page" + i;
                s.name = "翻页学员" + i;
                s.phone = "1370000" + (1000 + i);
                s.type = 1;
                added.add(s);
            }
            server.store.students.addAll(added);
        }
        try {
            MainActivity main = studentsTab();
            RecyclerView list = main.findViewById(R.id.recycler);
            await(() -> count(list) == 20);
            search(main, "翻页学员");
            await(() -> name(row(list, 0)).equals("翻页学员0") && count(list) == 20);
            ((SmartRefreshLayout) main.findViewById(R.id.recycler_refresh)).autoLoadMore();
            await(() -> count(list) == 25);
            assertEquals("翻页学员24", name(row(list, 24)));
        } finally {
            synchronized (server.store) {
                server.store.students.removeAll(added);
            }
        }
    }

    @Test
    public void searchAfterPagingToTheEndLoadsEveryMatch() throws Exception {
        List<Store.Student> added = RecordsTest.addStudents("晨读生", 23, false);
        int all = typeOneCount();
        try {
            MainActivity main = studentsTab();
            RecyclerView list = main.findViewById(R.id.recycler);
            SmartRefreshLayout refresh = main.findViewById(R.id.recycler_refresh);
            await(() -> count(list) == 20);
            // Each pass waits until the list has grown, so every page of type-1 students is loaded
            // before the search.
            while (count(list) < all) {
                int shown = count(list);
                refresh.autoLoadMore();
                await(() -> count(list) > shown);
            }
            search(main, "晨读生");
            await(() -> name(row(list, 0)).equals("晨读生0") && count(list) == 20);
            refresh.autoLoadMore();
            await(() -> !refresh.isLoading());
            // The search must reset paging. After one load-more all 23 matches appear, even though
            // the unfiltered list had already reached its end.
            assertEquals(23, count(list));
            assertEquals("晨读生22", name(row(list, 22)));
        } finally {
            RecordsTest.removeStudents(added);
        }
    }

    @Test
    public void listLoadMoreFailsAndEnds() {
        List<Store.Student> added = RecordsTest.addStudents("续读生", 45, false);
        try {
            loadMoreFailsAndEnds(studentsTab().findViewById(R.id.recycler), R.id.tv_stu_name, "续读生20", typeOneCount());
        } finally {
            RecordsTest.removeStudents(added);
        }
    }

    @Test
    public void listComesBackFromTheBackStack() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StudentsListFragment()).commitNow();
        // Replacing the list fragment with a back-stack entry destroys its view; popping the stack
        // recreates the view, which must load the list again.
        host.get().getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        host.get().getSupportFragmentManager().popBackStackImmediate();
        RecyclerView list = host.get().findViewById(R.id.recycler);
        await(() -> count(list) > 0);
        host.pause().stop().destroy();
    }

    @Test
    public void fileShowsTheFaceAndEnlargesIt() throws Exception {
        giveFace("s3");
        MainActivity main = studentsTab();
        StuInfoActivity info = openFile(main, "张浩然").get();
        assertEquals("13911110003", ((TextView) info.findViewById(R.id.tv_stu_phone)).getText().toString());
        assertEquals("C0103", ((TextView) info.findViewById(R.id.tv_stu_card)).getText().toString());
        assertEquals("已采集", ((TextView) info.findViewById(R.id.tv_is_collect)).getText().toString());
        ImageView face = info.findViewById(R.id.img_face);
        // The image starts as the add_img placeholder, so this waits until the stored face has
        // replaced it.
        await(() -> face.getDrawable() != null && shadowOf(face.getDrawable()).getCreatedFromResId() != R.mipmap.add_img);
        click(face);
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyImageDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deletedFaceIsGoneFromTheList() throws Exception {
        giveFace("s4");
        MainActivity main = studentsTab();
        ActivityController<StuInfoActivity> info = openFile(main, "刘雨桐");
        assertEquals(R.drawable.ic_y_collect_img, collectIcon(main));
        click(info.get().findViewById(R.id.img_face_del));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        await(() -> "删除人脸数据成功".equals(ShadowToast.getTextOfLatestToast()));
        // The delete clears the stored faceId and hides the delete button.
        assertNull(server.store.student("s4").faceId);
        assertEquals(View.GONE, info.get().findViewById(R.id.img_face_del).getVisibility());
        info.pause().stop().destroy();
        // Once the file is closed the list row's icon switches to the one for a missing face.
        await(() -> collectIcon(main) == R.drawable.ic_n_collect_img);
    }

    @Test
    public void filterStateIsReturned() {
        ScreenStudentActivity screen = Robolectric.buildActivity(ScreenStudentActivity.class,
                new Intent().putExtra("state", "1")).setup().get();
        // State "1" checks rb_2 and picking rb_3 returns "2", so the state value is one less than
        // the button's number.
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_2)).isChecked());
        click(screen.findViewById(R.id.rb_3));
        click(screen.findViewById(R.id.btn_collect_face));
        // The screen must finish with result code 666 and carry the chosen state in the "state"
        // extra.
        assertEquals(666, shadowOf(screen).getResultCode());
        assertEquals("2", shadowOf(screen).getResultIntent().getStringExtra("state"));
    }

    @Test
    public void collectedFaceShowsWhenBack() throws Exception {
        new FaceCollectTest().camerasAndNoFaces();
        MainActivity main = studentsTab();
        ActivityController<StuInfoActivity> info = openFile(main, "杨梓萱");
        assertEquals(R.drawable.ic_n_collect_img, collectIcon(main));
        click(info.get().findViewById(R.id.btn_collect_face));
        AddStuFaceActivity collect = Robolectric.buildActivity(AddStuFaceActivity.class,
                shadowOf(info.get()).getNextStartedActivity()).setup().get();
        FaceCollectTest.capture(collect, "face1.jpg", 0);
        Bitmap face = ((BitmapDrawable) ((ImageView) collect.findViewById(R.id.stu_img)).getDrawable()).getBitmap();
        click(collect.findViewById(R.id.btn_upload));
        await(collect::isFinishing);
        assertEquals("已采集", ((TextView) info.get().findViewById(R.id.tv_is_collect)).getText().toString());
        // The file must show the same Bitmap object that the collection screen displayed.
        assertEquals(face, ((BitmapDrawable) ((ImageView) info.get().findViewById(R.id.img_face)).getDrawable()).getBitmap());
        info.pause().stop().destroy();
        await(() -> collectIcon(main) == R.drawable.ic_y_collect_img);
        Reloads reloads = new Reloads();
        EventBus.getDefault().register(reloads);
        // Opening and closing a file without changes must post no MessageEvent, so the counter
        // stays at 0.
        openFile(main, "张浩然").pause().stop().destroy();
        EventBus.getDefault().unregister(reloads);
        assertEquals(0, reloads.count);
        // Sticky events left by the collection flow are cleared so they do not reach subscribers
        // in later tests.
        EventBus.getDefault().removeAllStickyEvents();
    }
}
