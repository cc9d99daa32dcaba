/*
 * Robolectric tests of StudentsFileFragment hosted in a plain AppCompatActivity. Its TabLayout
 * drives a four-page ViewPager: three student lists (types 1, 0 and 2) and a growth-record list,
 * each loaded from the test server in pages of 20 rows, or 10 for growth records. Helpers select a
 * tab, find the page fragment by the tag a FragmentPagerAdapter gives it, and read row counts or a
 * freshly bound first row from the page's adapter. Tests add students, growth records or users to
 * server.store under its lock and remove exactly those objects in finally. They also cover paging,
 * refresh, failed loads, row binding, the filters on the type-0 and type-2 pages, and the chooser
 * for follow-up staff.
 */
package com.mivano.xiaohebang.ui;

import static com.mivano.xiaohebang.ui.SettingsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.mivano.xiaohebang.AppTest;
import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.adapter.ChooseGenJinUserAdapter;
import com.mivano.xiaohebang.adapter.HistoryStuAdapter;
import com.mivano.xiaohebang.adapter.PotentialStuAdapter;
import com.mivano.xiaohebang.adapter.StuGrowingAdapter;
import com.mivano.xiaohebang.adapter.StuListAdapter;
import com.mivano.xiaohebang.adapter.StudentsAdapter;
import com.mivano.xiaohebang.bean.StuGrowingBean;
import com.mivano.xiaohebang.bean.StudentsBean;
import com.mivano.xiaohebang.ui.activity.ChooseGenJinUserActivity;
import com.mivano.xiaohebang.ui.fragment.StudentsFileFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.Store;

public class StudentsFileTest extends AppTest {
    /**
     * host, file and pager are set by show(), so every test that uses page() or fragment() calls
     * show() first.
     */
    private AppCompatActivity host;
    private StudentsFileFragment file;
    private ViewPager pager;

    /** StudentsFileFragment shown in a plain activity, as another version of the app hosts it. */
    private void show() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so the pager can be looked up on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, file = new StudentsFileFragment()).commitNow();
        pager = host.findViewById(R.id.view_pager);
    }

    /** The page's view once the tab at index is chosen. */
    private View page(int index) {
        TabLayout tabs = host.findViewById(R.id.tab_layout);
        // Selecting the tab moves the linked ViewPager. Idling the main looper lets the page
        // fragment attach before its view is read.
        tabs.getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(index, pager.getCurrentItem());
        return fragment(index).getView();
    }

    private Fragment fragment(int index) {
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives each page
        // fragment, so the fragment can be found without a reference from the pager.
        return file.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + index);
    }

    private static RecyclerView list(View page) {
        // Pages use one of two list ids. The page is checked for recycler first and falls back to
        // sign_recycler when it has none.
        return page.findViewById(page.findViewById(R.id.recycler) != null ? R.id.recycler : R.id.sign_recycler);
    }

    private static int rows(View page) {
        RecyclerView.Adapter<?> a = list(page).getAdapter();
        // -1 means no adapter has been set yet, which keeps "not loaded" apart from an empty list.
        return a == null ? -1 : a.getItemCount();
    }

    private static String firstRow(View page, int textId) {
        RecyclerView r = list(page);
        // A new holder is created and bound by hand, so the row text can be read without laying
        // the list out.
        RecyclerView.ViewHolder h = r.getAdapter().createViewHolder(r, 0);
        ((RecyclerView.Adapter) r.getAdapter()).bindViewHolder(h, 0);
        return ((TextView) h.itemView.findViewById(textId)).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long count(int type) {
        synchronized (server.store) {
            return server.store.students.stream().filter(s -> s.type == type).count();
        }
    }

    private static Store.Student student(int type, String name, String date) {
        Store.Student s = new Store.Student();
        // nextId gives each added student a distinct id, and the phone is built from it so phones
        // stay distinct too.
        s.id = server.store.nextId("x");
        s.name = name;
        s.phone = "139" + s.id;
        s.type = type;
        s.ot = date + " 08:00:00";
        // Only type-2 students get an end-of-class date, which is the date the type-2 page's
        // date-range filter works on.
        s.endClassOt = type == 2 ? date : null;
        return s;
    }

    /** A growth record of the first student, written at date 08:00. */
    private static Store.Growth growth(String content, String date) {
        Store.Growth g = new Store.Growth();
        g.id = server.store.nextId("g");
        // Every growth record made here belongs to student s1.
        g.studentId = "s1";
        g.content = content;
        g.ot = date + " 08:00";
        return g;
    }

    @Test
    public void tabsSwitchBetweenTheFourPages() {
        show();
        assertEquals(4, ((TabLayout) host.findViewById(R.id.tab_layout)).getTabCount());
        String[] titles = {"在读学员", "潜在学员", "历史学员", "成长档案"};
        // Totals are taken from the store before any page loads. Each page must show min(total,
        // page size); for example, 25 type-1 students show 20 rows and 7 growth records show 7.
        long[] expected = {count(1), count(0), count(2), server.store.growthRecords.size()};
        // The tabs are visited out of order, so each switch jumps to a page that is not the next
        // one.
        for (int i : new int[]{1, 3, 0, 2}) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
            View page = page(i);
            // Waiting for rows to reach 0 or more only waits for the adapter; the exact count is
            // asserted on the next line.
            await(() -> rows(page) >= 0);
            assertEquals(Math.min(expected[i], i == 3 ? 10 : 20), rows(page));
        }
        assertEquals("郑可欣", firstRow(page(1), R.id.tv_stu_name));
        assertEquals("冯博文", firstRow(page(2), R.id.tv_stu_name));
    }

    @Test
    public void eachPageListsWithPagingAndRefresh() {
        List<Store.Student> added = new ArrayList<>();
        List<Store.Growth> notes = new ArrayList<>();
        try {
            synchronized (server.store) {
                // Adding 20 of each type and 10 growth records guarantees every page has more than
                // one page size of data.
                for (int type = 0; type < 3; type++) {
                    for (int n = 0; n < 20; n++) {
                        added.add(student(type, "分页" + type + "-" + n, "2000-01-01"));
                    }
                }
                for (int n = 0; n < 10; n++) {
                    notes.add(growth("分页记录" + n, "2000-01-01"));
                }
                server.store.students.addAll(added);
                server.store.growthRecords.addAll(notes);
            }
            show();
            int[] types = {1, 0, 2, -1};
            for (int i = 0; i < 4; i++) {
                View page = page(i);
                int size = i == 3 ? 10 : 20;
                long total = i == 3 ? server.store.growthRecords.size() : count(types[i]);
                await(() -> rows(page) == size);
                SmartRefreshLayout refresh = (SmartRefreshLayout) list(page).getParent();
                refresh.autoLoadMore();
                // After one load-more a page shows min(total, 2 × size). For a student type with
                // 45 rows that is 40, and for 15 growth records it is 15.
                await(() -> rows(page) == Math.min(total, 2L * size) && !refresh.isLoading());

                String fresh = "刷新" + i;
                synchronized (server.store) {
                    if (i == 3) {
                        // The new item is dated 2999 so it belongs at the top. The new growth
                        // record is appended to the store and the new student is put at index 0.
                        Store.Growth g = growth(fresh, "2999-01-01");
                        notes.add(g);
                        server.store.growthRecords.add(g);
                    } else {
                        Store.Student s = student(types[i], fresh, "2999-01-01");
                        added.add(s);
                        server.store.students.add(0, s);
                    }
                }
                refresh.autoRefresh();
                // After a refresh the list holds one page again, and its first row is the new
                // item, so refresh reloads from page 1 and does not append.
                await(() -> rows(page) == size && !refresh.isRefreshing());
                assertEquals(fresh, firstRow(page, i == 3 ? R.id.tv_grow_detail : R.id.tv_stu_name));
            }
        } finally {
            synchronized (server.store) {
                server.store.students.removeAll(added);
                server.store.growthRecords.removeAll(notes);
            }
        }
    }

    @Test
    public void eachPageRetriesAFailedLoadMoreAndStopsAtTheEnd() {
        List<Store.Student> added = new ArrayList<>();
        try {
            synchronized (server.store) {
                for (int type = 0; type < 3; type++) {
                    for (int n = 0; n < 40; n++) {
                        // Dating the nth student 2999 − n keeps the added rows in a fixed order,
                        // so row 20 is the n = 20 student, dated 2979-01-01.
                        added.add(student(type, "续页" + type + "-" + n, (2999 - n) + "-01-01"));
                    }
                }
                // They go in at the front of the store so they come before the seeded students of
                // the same type.
                server.store.students.addAll(0, added);
            }
            show();
            int[] types = {1, 0, 2};
            for (int i = 0; i < 3; i++) {
                // Only the three student pages are checked here; the growth page has its own test
                // below.
                StudentsTest.loadMoreFailsAndEnds(list(page(i)), R.id.tv_stu_name, "续页" + types[i] + "-20", (int) count(types[i]));
            }
        } finally {
            synchronized (server.store) {
                server.store.students.removeAll(added);
            }
        }
    }

    @Test
    public void followUpStaffRetriesAFailedLoadMoreAndStopsAtTheEnd() {
        List<Store.User> added = new ArrayList<>();
        int total;
        synchronized (server.store) {
            // 45 extra staff push the total past 40, which the shared paging check needs.
            for (int n = 0; n < 45; n++) {
                Store.User u = new Store.User();
                u.id = "staff" + n;
                u.name = "员工" + n;
                u.phone = "1330000" + (1000 + n);
                added.add(u);
            }
            server.store.users.addAll(0, added);
            // Only staff who have not resigned are listed, so they are the ones that form the
            // expected total.
            total = (int) server.store.users.stream().filter(u -> !u.resigned).count();
        }
        try {
            ChooseGenJinUserActivity chooser = Robolectric.buildActivity(ChooseGenJinUserActivity.class).setup().get();
            StudentsTest.loadMoreFailsAndEnds(chooser.findViewById(R.id.recycler), R.id.tv_user_name, "员工20", total);
        } finally {
            synchronized (server.store) {
                server.store.users.removeAll(added);
            }
        }
    }

    @Test
    public void rowsFillTheListWidthAndShowEachRowsOwnDate() {
        Context ctx = RuntimeEnvironment.getApplication();
        RecyclerView parent = new RecyclerView(ctx);
        parent.setLayoutManager(new LinearLayoutManager(ctx));
        for (RecyclerView.Adapter<?> a : new RecyclerView.Adapter<?>[]{new StudentsAdapter(ctx, null), new StuListAdapter(ctx, null, null),
                new PotentialStuAdapter(ctx, null), new HistoryStuAdapter(ctx, null), new ChooseGenJinUserAdapter(ctx, null, null)}) {
            // Each adapter must inflate its row against the parent list so that the row takes the
            // list's full width.
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, a.createViewHolder(parent, 0).itemView.getLayoutParams().width);
        }
        // A full date, none, a short one and one of another form, bound one after another into one row.
        String[] shown = {"3月9日 2024", " ", "3月9日 2024", "2024/03/09 "};
        // The same four rows are bound for the date shown by the type-0 adapter and the one shown
        // by the type-2 adapter. The uppercase D in the JSON is the placeholder replaced by the
        // field name; the lowercase d in dataItems is left alone.
        for (String date : new String[]{"otDesc", "endClassOtDesc"}) {
            StudentsBean.ResultDataBean bean = new Gson().fromJson(("{dataItems: [{D: '2024-03-09 08:00', intentionLevel: 1},"
                    + " {intentionLevel: 0}, {D: '2024-3-9'}, {D: '2024/03/09 08:00'}]}").replace("D", date), StudentsBean.ResultDataBean.class);
            RecyclerView.Adapter a = date.equals("otDesc") ? new PotentialStuAdapter(ctx, bean) : new HistoryStuAdapter(ctx, bean);
            RecyclerView.ViewHolder h = a.createViewHolder(parent, 0);
            for (int i = 0; i < shown.length; i++) {
                a.bindViewHolder(h, i);
                // The expected strings are tv_time_a and tv_time_c joined by a space. The row with
                // no date therefore reads as a single space, and the slash-form row leaves
                // tv_time_c empty.
                assertEquals(shown[i], ((TextView) h.itemView.findViewById(R.id.tv_time_a)).getText() + " "
                        + ((TextView) h.itemView.findViewById(R.id.tv_time_c)).getText());
                if (i == 1 && a instanceof PotentialStuAdapter) { // intention level 0 after level 1 (blue)
                    assertEquals(ctx.getColor(R.color.text), ((TextView) h.itemView.findViewById(R.id.tv_into)).getCurrentTextColor());
                }
            }
        }
    }

    @Test
    public void growthRecordsAskAFailedPageAgainAndStopAtTheLast() {
        List<Store.Growth> notes = new ArrayList<>();
        try {
            show();
            View page = page(3);
            SmartRefreshLayout refresh = (SmartRefreshLayout) list(page).getParent();
            // The total is read before loading; load-more is then repeated after one forced
            // failure until every record is shown.
            int total = server.store.growthRecords.size();
            await(() -> rows(page) == 10);
            RecordsTest.loadMoreAfterAFailure(refresh);
            await(() -> rows(page) == total && !refresh.isLoading());
            synchronized (server.store) {
                for (int n = 0; n < 10; n++) {
                    notes.add(growth("新记录" + n, "2999-01-01"));
                }
                // The 10 records added once the end is reached must not appear, because no further
                // page is asked for.
                server.store.growthRecords.addAll(notes);
            }
            refresh.autoLoadMore();
            // Advancing the looper by one second lets any delayed load-more work run before the
            // count is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            await(() -> !refresh.isLoading());
            assertEquals(total, rows(page));
        } finally {
            synchronized (server.store) {
                server.store.growthRecords.removeAll(notes);
            }
        }
    }

    @Test
    public void growthRowsWithAShortOrMissingTimeBind() {
        show();
        RecyclerView r = list(page(3));
        StuGrowingBean.ResultDataBean bean = new Gson().fromJson("{\"dataItems\":[{\"ot\":\"2024-01-05 08:00\"},{},{\"ot\":\"2024-01-06\"}]}",
                StuGrowingBean.ResultDataBean.class);
        RecyclerView.Adapter adapter = new StuGrowingAdapter(host, bean, null, null);
        RecyclerView.ViewHolder h = adapter.createViewHolder(r, 0);
        adapter.bindViewHolder(h, 0);
        // Binding the item with no time straight after one that has a time checks that the earlier
        // text is cleared.
        adapter.bindViewHolder(h, 1);
        assertEquals("", ((TextView) h.itemView.findViewById(R.id.tv_time_a)).getText().toString());
        adapter.bindViewHolder(h, 2);
        // A date without a time fills only tv_time_a and leaves tv_time_b empty.
        assertEquals("1月6日", ((TextView) h.itemView.findViewById(R.id.tv_time_a)).getText().toString());
        assertEquals("", ((TextView) h.itemView.findViewById(R.id.tv_time_b)).getText().toString());
    }

    @Test
    public void followUpStatusIsPicked() {
        show();
        TextView status = page(1).findViewById(R.id.select_gj_status);
        click(status);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The picker's value 2 is the status whose label is asserted below.
        find(picker, NumberPicker.class, null).setValue(2);
        click(find(picker, Button.class, "确定"));
        assertEquals("已约课", status.getText().toString());
    }

    @Test
    public void followUpStaffIsSearchedAndPicked() {
        show();
        TextView staff = page(1).findViewById(R.id.select_gj_staff);
        click(staff);
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(ChooseGenJinUserActivity.class.getName(), request.getComponent().getClassName());

        ChooseGenJinUserActivity chooser = Robolectric.buildActivity(ChooseGenJinUserActivity.class, request).setup().get();
        RecyclerView users = chooser.findViewById(R.id.recycler);
        // The chooser first lists every non-resigned user; the name search then narrows the list
        // to 2.
        await(() -> users.getAdapter() != null && users.getAdapter().getItemCount() == server.store.users.stream().filter(u -> !u.resigned).count());
        ((EditText) chooser.findViewById(R.id.et_stu_card)).setText("老师");
        ((SmartRefreshLayout) chooser.findViewById(R.id.recycler_refresh)).autoRefresh();
        await(() -> users.getAdapter().getItemCount() == 2);
        // The user list is laid out by hand so that findViewHolderForAdapterPosition can return
        // row 1.
        users.measure(0, 0);
        users.layout(0, 0, 1000, 2000);
        click(users.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_layout));
        assertEquals(2222, shadowOf(chooser).getResultCode());

        // The chooser's result code and intent are handed to the host, which sets the staff label
        // from them.
        shadowOf(host).receiveResult(request, 2222, shadowOf(chooser).getResultIntent());
        assertEquals("刘老师", staff.getText().toString());

        Store.Student followed;
        synchronized (server.store) {
            followed = student(0, "刘老师跟进", "2000-01-01");
            // u4 is the staff member picked above, so querying with that filter finds just this
            // student.
            followed.trackUser = "u4";
            server.store.students.add(followed);
        }
        try {
            View potential = page(1);
            click(potential.findViewById(R.id.btn_query));
            await(() -> rows(potential) == 1);
            assertEquals("刘老师跟进", firstRow(potential, R.id.tv_stu_name));
            // After the filter is reset, the next query lists every type-0 student again.
            click(potential.findViewById(R.id.btn_cz));
            click(potential.findViewById(R.id.btn_query));
            await(() -> rows(potential) == count(0));
        } finally {
            synchronized (server.store) {
                server.store.students.remove(followed);
            }
        }
    }

    @Test
    public void pastStudentsDateRangeIsPicked() throws Exception {
        show();
        View page = page(2);
        click(page.findViewById(R.id.select_date_txt));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.dp_start)).updateDate(2024, 0, 5);
        ((DatePicker) dialog.findViewById(R.id.dp_end)).updateDate(2024, 1, 20);
        click(dialog.findViewById(R.id.btn_dialog_confirm));
        assertFalse(dialog.isShowing());
        Fragment history = fragment(2);
        // The chosen range is only stored in private fields of the page fragment, so it is read by
        // reflection.
        assertEquals("2024-01-05", field(history, "mStartTime"));
        assertEquals("2024-02-20", field(history, "mEndTime"));

        Store.Student past;
        synchronized (server.store) {
            // The end-of-class date 2024-01-10 falls inside the chosen range, so the filtered
            // query returns exactly this student.
            past = student(2, "一月结课", "2024-01-10");
            server.store.students.add(past);
        }
        try {
            click(page.findViewById(R.id.btn_query));
            await(() -> rows(page) == 1);
            assertEquals("一月结课", firstRow(page, R.id.tv_stu_name));
            click(page.findViewById(R.id.btn_cz));
            click(page.findViewById(R.id.btn_query));
            await(() -> rows(page) == count(2));
        } finally {
            synchronized (server.store) {
                server.store.students.remove(past);
            }
        }
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so the field must be declared
        // there and not in a superclass.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
