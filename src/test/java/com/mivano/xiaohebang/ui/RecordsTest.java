/*
 * Exercises the attendance records screens against the test server's store: the student picker,
 * today's and history pages inside the records tab of MainActivity, and the to-do lists for
 * check-in, check-out and class. Data is seeded straight into server.store under its lock, through
 * log, addStudents or the store's own methods, before screens are built; tests that add students
 * remove them in a finally block so later tests see the usual roster. Helpers lay lists out tall
 * enough for rows to be bound, find rows by student name and time, drive the picker and hand its
 * result back to its host, and fake swipes and date ranges. Paging tests expect pages of 20 rows.
 */
package com.mivano.xiaohebang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.mivano.xiaohebang.AppTest;
import com.mivano.xiaohebang.MainActivity;
import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.bean.StudentsBean;
import com.mivano.xiaohebang.ui.activity.ChooseStuActivity;
import com.mivano.xiaohebang.ui.activity.NeedAttendClassActivity;
import com.mivano.xiaohebang.ui.activity.NeedCheckInActivity;
import com.mivano.xiaohebang.ui.activity.NeedCheckOutActivity;
import com.mivano.xiaohebang.ui.fragment.StuSginRecordFragment;
import com.mivano.xiaohebang.ui.fragment.TodayAttendanceRecordFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import server.Store;

public class RecordsTest extends AppTest {
    /**
     * The ISO yyyy-MM-dd form LocalDate.toString gives, joined with a space and a time to build
     * log timestamps for today.
     */
    static final String TODAY = LocalDate.now().toString();

    /**
     * Idles the main looper after the click so anything the handler posted has run before the
     * caller looks.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns -1 when no adapter is set yet, so a wait such as count > 0 or count == 0 cannot pass
     * before the list is first filled.
     */
    static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The row at position i, after laying the list out tall enough to hold it. */
    static View row(RecyclerView list, int i) {
        // Exact 720 by 20000 specs force a layout that binds rows far down the list, so
        // findViewByPosition finds positions that would be off a normal screen; measuring on every
        // call also picks up adapter changes since the last call.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        return list.getLayoutManager().findViewByPosition(i);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The first record row of the student (at the time, if given), or null. */
    static View record(RecyclerView list, String name, String time) {
        // count is re-read each turn, and with no adapter it is -1, so the loop does not run and
        // null comes back.
        for (int i = 0; i < count(list); i++) {
            View r = row(list, i);
            // A null time matches any time; tv_time_b holds the HH:mm:ss part, as the "07:31:00"
            // style lookups show.
            if (text(r, R.id.tv_stu_name).equals(name) && (time == null || text(r, R.id.tv_time_b).equals(time))) {
                return r;
            }
        }
        return null;
    }

    static Store.CheckLog log(String studentId, String ot, int type) {
        // Holds the store's lock while adding, as the other direct store writes here do; every log
        // made through this helper passes 1 and an empty string as the last two arguments.
        synchronized (server.store) {
            return server.store.addLog(studentId, ot, type, 1, "");
        }
    }

    /** The records tab's page (0 today, 1 history), chosen by its tab. */
    static View page(MainActivity main, int index) {
        // The records tab is clicked first so its fragment exists; after the tab is selected,
        // idling lets the fragment transactions settle before the search.
        click(main.findViewById(R.id.tab_record));
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            // Only children of StuSginRecordFragment are searched; index 0 wants the
            // TodayAttendanceRecordFragment, any other index takes the first child that is not
            // one, which is what the boolean == expresses.
            for (Fragment f : tab instanceof StuSginRecordFragment ? tab.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
                if ((f instanceof TodayAttendanceRecordFragment) == (index == 0)) return f.requireView();
            }
        }
        throw new AssertionError("no records page " + index);
    }

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The picker searches once typing has paused for 500 ms (of the wall clock its code reads). */
    static void typingPause() {
        try {
            // Sleeping 600 ms moves the wall clock past the 500 ms pause, which idling alone would
            // not do; idleFor then runs the search the picker posted.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Picks the named student in the picker host has just started, and hands the result back. */
    static void pick(Activity host, String name) {
        // Takes the intent the host started for a result, so the picker is built with exactly the
        // extras its host passed.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        ChooseStuActivity picker = Robolectric.buildActivity(ChooseStuActivity.class, intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.recycler);
        await(() -> count(list) > 0);
        // The loop ends only once a click finishes the picker, so the name must be present in the
        // list.
        for (int i = 0; !picker.isFinishing(); i++) {
            if (text(row(list, i), R.id.tv_stu_name).equals(name)) {
                click(row(list, i));
            }
        }
        // Replays the picker's result code and intent into the host, as returning from the picker
        // would.
        shadowOf(host).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Drags the row left by 300 px, as a finger on the list would. */
    static void swipe(RecyclerView list, View row) {
        // y is the row's vertical middle so every event lands on it; x runs 600, 560, 300, 300, a
        // short 40 px move and then the rest of the 300 px drag left.
        float y = row.getTop() + row.getHeight() / 2f;
        int[][] moves = {{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 560}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}};
        for (int[] m : moves) {
            // MotionEvent.obtain takes down time, event time, action, x, y and meta state; both
            // times are 0 here.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, m[0], m[1], y, 0));
        }
    }

    /**
     * Opens the date-range dialog from the time view, sets both pickers and confirms; DatePicker
     * months count from 0, so a March date is passed as month 2.
     */
    static void range(View history, LocalDate from, LocalDate to) {
        click(history.findViewById(R.id.time));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.dp_start)).updateDate(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
        ((DatePicker) dialog.findViewById(R.id.dp_end)).updateDate(to.getYear(), to.getMonthValue() - 1, to.getDayOfMonth());
        click(dialog.findViewById(R.id.btn_dialog_confirm));
    }

    static void awaitToast(String text) {
        // An exact match, so an older toast with other text cannot end the wait.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pickerSearchesAndReturnsTheStudent() {
        ChooseStuActivity picker = Robolectric.buildActivity(ChooseStuActivity.class).setup().get();
        RecyclerView list = picker.findViewById(R.id.recycler);
        // More than one row first, so the drop to exactly one below shows the search took effect.
        await(() -> count(list) > 1);
        ((EditText) picker.findViewById(R.id.et_stu_card)).setText("朱若");
        typingPause();
        await(() -> count(list) == 1);
        assertEquals("朱若曦", text(row(list, 0), R.id.tv_stu_name));
        click(row(list, 0));
        assertTrue(picker.isFinishing());
        // 2222 is the result code the picker returns with a choice; namelessPickAsksForAStudent
        // hands the host the same code.
        assertEquals(2222, shadowOf(picker).getResultCode());
        // The chosen student comes back as a serializable extra under the key stu.
        StudentsBean.ResultDataBean.DataItemsBean stu = (StudentsBean.ResultDataBean.DataItemsBean) shadowOf(picker).getResultIntent().getSerializableExtra("stu");
        assertEquals("s14", stu.getCId());
    }

    @Test
    public void pickerAsksAFailedPageAgainAndListsEveryoneOnceTheSearchIsCleared() {
        // Six extra type-1 students give the picker more than one 20-row page, so there is a
        // second page to fail and ask again.
        List<Store.Student> added = addStudents("选择生", 6, false);
        try {
            // Only type-1 students are counted, the ones the picker is expected to list in full
            // once all pages load.
            int all = (int) server.store.students.stream().filter(s -> s.type == 1).count();
            ChooseStuActivity picker = Robolectric.buildActivity(ChooseStuActivity.class).setup().get();
            RecyclerView list = picker.findViewById(R.id.recycler);
            SmartRefreshLayout refresh = picker.findViewById(R.id.recycler_refresh);
            await(() -> count(list) == 20);
            // The failed load must not move the page on; otherwise the retry would skip rows and
            // the count would never reach all.
            loadMoreAfterAFailure(refresh);
            await(() -> count(list) == all && !refresh.isLoading());
            EditText box = picker.findViewById(R.id.et_stu_card);
            box.setText("朱若");
            typingPause();
            await(() -> count(list) == 1);
            // Clearing the box and refreshing must bring back the unfiltered first page of 20, not
            // keep the single search hit.
            box.setText("");
            typingPause();
            refresh.autoRefresh();
            await(() -> count(list) == 20 && !refresh.isRefreshing());
        } finally {
            removeStudents(added);
        }
    }

    @Test
    public void todayShowsSummaryAndRecords() {
        // The controller is kept so the page can be paused and resumed after the store changes.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View today = page(controller.get(), 0);
        TextView done = today.findViewById(R.id.sign_num), need = today.findViewById(R.id.sign_count_num), waiting = today.findViewById(R.id.wait_sign_num);
        // need turns non-zero once the summary has arrived, so the before values read below are
        // real.
        await(() -> !need.getText().toString().equals("0"));
        int doneBefore = Integer.parseInt(done.getText().toString()), waitingBefore = Integer.parseInt(waiting.getText().toString());
        Store.Student st;
        synchronized (server.store) {
            // A student with a session today and no log yet, so one check-in moves exactly one
            // count from waiting to done.
            st = server.store.students.stream().filter(s -> !server.store.sessionsOf(s.id, TODAY).isEmpty()
                    && server.store.logsOn(s.id, TODAY).isEmpty()).findFirst().get();
            server.store.addLog(st.id, TODAY + " 07:31:00", 0, 1, "");
        }
        // Pausing and resuming is what makes the page ask for the summary again.
        controller.pause().resume();
        await(() -> Integer.parseInt(done.getText().toString()) == doneBefore + 1);
        assertEquals(waitingBefore - 1, Integer.parseInt(waiting.getText().toString()));
        // Percent of done over need, rounded; for example 2 done before, so 3 now, out of 8 gives
        // round(37.5) = 38 and the label "38%".
        int percent = Math.round(100f * (doneBefore + 1) / Integer.parseInt(need.getText().toString()));
        assertEquals(percent + "%", ((TextView) today.findViewById(R.id.jindu)).getText().toString());
        RecyclerView list = today.findViewById(R.id.recycler);
        // The query button reloads the list so the new log shows up as a row.
        click(today.findViewById(R.id.btn_query));
        await(() -> record(list, st.name, "07:31:00") != null);
        assertEquals("人脸考勤", text(record(list, st.name, "07:31:00"), R.id.tv_check_type));
    }

    @Test
    public void todayFiltersByPickedStudent() {
        // Logs for two students today, so that filtering by one has a row to drop.
        log("s5", TODAY + " 07:10:00", 0);
        log("s2", TODAY + " 07:11:00", 1);
        MainActivity main = main();
        View today = page(main, 0);
        RecyclerView list = today.findViewById(R.id.recycler);
        await(() -> record(list, "李欣怡", null) != null);
        click(today.findViewById(R.id.et_stu_card));
        // Picking fills the field with the name and reloads the list for that student only.
        pick(main, "陈思远");
        assertEquals("陈思远", ((TextView) today.findViewById(R.id.et_stu_card)).getText().toString());
        await(() -> record(list, "李欣怡", null) == null);
        assertNotNull(record(list, "陈思远", "07:10:00"));
    }

    @Test
    public void todayRecordIsRevokedAndAnotherDeletedFromTheSwipeMenu() {
        Store.CheckLog in = log("s15", TODAY + " 06:01:00", 0), out = log("s15", TODAY + " 06:02:00", 1);
        synchronized (server.store) {
            // Linking the check-in to a class makes its row offer revoking instead of deleting, as
            // the next assertion checks.
            server.store.attend(in, "c4", null, in.ot, true);
        }
        View today = page(main(), 0);
        RecyclerView list = today.findViewById(R.id.recycler);
        await(() -> record(list, "胡景行", "06:01:00") != null);
        View row = record(list, "胡景行", "06:01:00");
        assertEquals("撤销记上课", text(row, R.id.delete));
        swipe(list, row);
        // After the drag the row is scrolled left by exactly the delete button's width, so the
        // menu is fully open.
        assertEquals(row.findViewById(R.id.delete).getWidth(), row.getScrollX());
        click(row.findViewById(R.id.delete));
        awaitToast("撤销成功");
        // After revoking, the check-in row stays and its button goes back to plain delete.
        await(() -> record(list, "胡景行", "06:01:00") != null && text(record(list, "胡景行", "06:01:00"), R.id.delete).equals("删除"));
        assertTrue(server.store.attendancesOf(in.id).isEmpty());
        // performClick works on the check-out row's button without a swipe, since it ignores the
        // row's scroll.
        click(record(list, "胡景行", "06:02:00").findViewById(R.id.delete));
        awaitToast("删除成功");
        assertNull(server.store.checkLog(out.id));
        await(() -> record(list, "胡景行", "06:02:00") == null);
    }

    @Test
    public void historyShowsThePickedRangeAndDeletesARecord() {
        LocalDate day = LocalDate.now().minusDays(3);
        Store.CheckLog old = log("s7", day + " 12:00:00", 0);
        // A log one day earlier, which the one-day range set below must leave out.
        log("s7", day.minusDays(1) + " 11:00:00", 0);
        View history = page(main(), 1);
        TextView time = history.findViewById(R.id.time);
        // The default range runs from seven days ago to today.
        assertEquals(LocalDate.now().minusDays(7) + " ~ " + TODAY, time.getText().toString());
        RecyclerView list = history.findViewById(R.id.recycler);
        await(() -> count(list) > 0);
        range(history, day, day);
        assertEquals(day + " ~ " + day, time.getText().toString());
        await(() -> record(list, "赵一鸣", "12:00:00") != null && record(list, "赵一鸣", "11:00:00") == null);
        View row = record(list, "赵一鸣", "12:00:00");
        click(row.findViewById(R.id.delete));
        awaitToast("删除成功");
        assertNull(server.store.checkLog(old.id));
        await(() -> record(list, "赵一鸣", "12:00:00") == null);
    }

    @Test
    public void historyLoadsMoreAndRefreshes() {
        LocalDate day = LocalDate.now().minusDays(30);
        // 25 logs on one day: with 20-row pages, page one holds 20 and page two the last 5.
        for (int i = 0; i < 25; i++) {
            log("s9", day + String.format(" 10:%02d:00", i), 1);
        }
        View history = page(main(), 1);
        RecyclerView list = history.findViewById(R.id.recycler);
        SmartRefreshLayout refresh = history.findViewById(R.id.recycler_refresh);
        range(history, day, day);
        // 10:24 on the first page and 10:00 only after loading more shows newest first.
        await(() -> count(list) == 20 && record(list, "周子轩", "10:24:00") != null);
        loadMoreAfterAFailure(refresh);
        await(() -> count(list) == 25);
        assertNotNull(record(list, "周子轩", "10:00:00"));
        // 20 earlier logs grow the day to 45 rows while the list still holds its two loaded pages.
        for (int i = 0; i < 20; i++) {
            log("s9", day + String.format(" 09:%02d:00", i), 1);
        }
        refresh.autoLoadMore(); // past the last page it had: no page 3 of the grown range
        await(() -> {
            // Each poll idles 100 ms so the load-more's posted work and timers get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !refresh.isLoading();
        });
        assertEquals(25, count(list));
        // Setting the range again starts over at page one: 20 rows, 40 after a load-more, and 20
        // again after a refresh.
        range(history, day, day);
        await(() -> count(list) == 20);
        refresh.autoLoadMore();
        await(() -> count(list) == 40);
        refresh.autoRefresh();
        await(() -> count(list) == 20 && !refresh.isRefreshing());
    }

    /** A load-more that fails (the server is stopped), then one with the server back. */
    static void loadMoreAfterAFailure(SmartRefreshLayout refresh) {
        // Inside offline the load-more fails and the wait ends when loading stops; the second
        // load-more runs with the server back, and callers wait on its result.
        offline(() -> {
            refresh.autoLoadMore();
            await(() -> !refresh.isLoading());
        });
        refresh.autoLoadMore();
    }

    /** Adds n type-1 students named name0.. at the head of the list, checked in today when asked; removeStudents takes them away. */
    static List<Store.Student> addStudents(String name, int n, boolean checkedIn) {
        // ids and names are name plus index; phones are "1350000" plus 1000 + i, so i = 3 gives
        // "13500001003", different for each i.
        List<Store.Student> added = new ArrayList<>();
        synchronized (server.store) {
            for (int i = 0; i < n; i++) {
                Store.Student s = new Store.Student();
                s.id = name + i;
                s.name = name + i;
                s.phone = "1350000" + (1000 + i);
                s.type = 1;
                added.add(s);
                // Checked-in students get a check-in log at 06:00 today.
                if (checkedIn) server.store.addLog(s.id, TODAY + " 06:00:00", 0, 1, "");
            }
            // Inserted at index 0 so the new students come before the seeded ones in store order.
            server.store.students.addAll(0, added);
        }
        return added;
    }

    static void removeStudents(List<Store.Student> added) {
        synchronized (server.store) {
            server.store.students.removeAll(added);
            // Also drops their check logs, including any a test made through the screens.
            server.store.checkLogs.removeIf(l -> added.stream().anyMatch(s -> s.id.equals(l.studentId)));
        }
    }

    /** On a screen whose list holds more than a page, a load-more that fails is asked again by the next one. */
    private static void asksAFailedPageAgain(View screen) {
        // Expects a full first page of 20 and more rows after the retried load-more; callers add
        // 21 checked-in students to make sure there are more.
        RecyclerView list = screen.findViewById(R.id.recycler);
        SmartRefreshLayout refresh = screen.findViewById(R.id.recycler_refresh);
        await(() -> count(list) == 20);
        loadMoreAfterAFailure(refresh);
        await(() -> count(list) > 20 && !refresh.isLoading());
    }

    @Test
    public void checkOutListAsksAFailedPageAgain() {
        // 21 students checked in today, and so waiting to check out, give that list more than one
        // page.
        List<Store.Student> added = addStudents("待签退生", 21, true);
        try {
            asksAFailedPageAgain(Robolectric.buildActivity(NeedCheckOutActivity.class).setup().get().getWindow().getDecorView());
        } finally {
            removeStudents(added);
        }
    }

    @Test
    public void todayAsksAFailedPageAgain() {
        List<Store.Student> added = addStudents("今日生", 21, true);
        try {
            asksAFailedPageAgain(page(main(), 0));
        } finally {
            removeStudents(added);
        }
    }

    @Test
    public void checkOutFailingOnTheNetworkClosesTheLoadingDialog() {
        List<Store.Student> added = addStudents("断网生", 1, true);
        try {
            NeedCheckOutActivity need = Robolectric.buildActivity(NeedCheckOutActivity.class).setup().get();
            RecyclerView list = need.findViewById(R.id.recycler);
            await(() -> count(list) > 0);
            // sign_bk opens the confirm dialog; confirming inside offline makes the request fail.
            click(row(list, 0).findViewById(R.id.sign_bk));
            offline(() -> {
                click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm));
                // The latest dialog right after confirming is the loading dialog, and the wait
                // requires it to close once the request fails.
                Dialog loading = ShadowDialog.getLatestDialog();
                await(() -> !loading.isShowing());
            });
        } finally {
            removeStudents(added);
        }
    }

    /** Opens a to-do list from today's page, filters it to its first student, makes the entry at h:m; gives the name. */
    static String makeEntry(MainActivity main, int open, Class<? extends Activity> type, int h, int m, String toast) {
        View today = page(main, 0);
        // The open view starts the to-do activity; it is built from the intent MainActivity
        // started.
        click(today.findViewById(open));
        Activity need = Robolectric.buildActivity(type, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = need.findViewById(R.id.recycler);
        await(() -> count(list) > 0);
        // The first row's student is the one filtered to and given the entry.
        String name = text(row(list, 0), R.id.stu_name);
        click(need.findViewById(R.id.et_stu_card));
        pick(need, name);
        // Waits until every row belongs to that student, so the filter has been applied.
        await(() -> {
            for (int i = 0; i < count(list); i++) {
                if (!text(row(list, i), R.id.stu_name).equals(name)) return false;
            }
            return true;
        });
        // The row count is kept so the wait below can see exactly one row leave after the entry is
        // made.
        int left = count(list);
        click(row(list, 0).findViewById(R.id.sign_bk));
        TimePicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.time_picker);
        // The hour and minute become the time part of the entry, so 8 and 5 show as 08:05:00.
        picker.setHour(h);
        picker.setMinute(m);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm));
        awaitToast(toast);
        await(() -> count(list) == left - 1);
        // Reloads today's list so the new entry can be found there.
        click(today.findViewById(R.id.btn_query));
        return name;
    }

    @Test
    public void checkInByHandLeavesTheListAndShowsInToday() {
        MainActivity main = main();
        String name = makeEntry(main, R.id.ll_need_check_in, NeedCheckInActivity.class, 8, 5, "记签到成功");
        RecyclerView list = page(main, 0).findViewById(R.id.recycler);
        await(() -> record(list, name, "08:05:00") != null);
        assertEquals("老师补签", text(record(list, name, "08:05:00"), R.id.tv_check_type));
    }

    @Test
    public void checkOutByHandLeavesTheListAndShowsInToday() {
        // A check-in at 07:00 today makes sure the check-out list has someone in it.
        log("s6", TODAY + " 07:00:00", 0);
        MainActivity main = main();
        String name = makeEntry(main, R.id.ll_need_check_out, NeedCheckOutActivity.class, 23, 58, "记签退成功");
        RecyclerView list = page(main, 0).findViewById(R.id.recycler);
        await(() -> record(list, name, "23:58:00") != null);
    }

    @Test
    public void classRecordedByHandLeavesTheListAndShowsInToday() {
        MainActivity main = main();
        String name = makeEntry(main, R.id.ll_need_class, NeedAttendClassActivity.class, 9, 10, "记上课成功");
        RecyclerView list = page(main, 0).findViewById(R.id.recycler);
        await(() -> {
            for (int i = 0; i < count(list); i++) {
                View r = row(list, i);
                // The revoke label marks a row tied to a recorded class.
                if (text(r, R.id.tv_stu_name).equals(name) && text(r, R.id.delete).equals("撤销记上课")) return true;
            }
            return false;
        });
    }

    @Test
    public void namelessPickAsksForAStudent() {
        MainActivity main = main();
        click(page(main, 0).findViewById(R.id.et_stu_card));
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        // Gson builds a bean whose JSON holds only cId and no name; handed back with code 2222,
        // the host must refuse it with a toast.
        Object nameless = new Gson().fromJson("{\"cId\":\"s1\"}", StudentsBean.ResultDataBean.DataItemsBean.class);
        shadowOf(main).receiveResult(intent, 2222, new Intent().putExtra("stu", (java.io.Serializable) nameless));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择学员", ShadowToast.getTextOfLatestToast());
    }
}
