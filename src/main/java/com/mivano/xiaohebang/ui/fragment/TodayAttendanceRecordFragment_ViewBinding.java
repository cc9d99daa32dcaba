/*
 * Connects TodayAttendanceRecordFragment to its inflated layout. The constructor finds each
 * required view by id, casts it to the field's type and stores it on the fragment. It also
 * attaches click listeners to five views that forward to onViewClicked. Those five views are kept
 * so unbind can detach their listeners. unbind clears every field and may be called only once.
 */
package com.mivano.xiaohebang.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.utils.SuperCircleView;

public class TodayAttendanceRecordFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value means the bindings are already cleared.
     */
    private TodayAttendanceRecordFragment target;

    /**
     * The clickable views are kept only so unbind can remove their listeners.
     */
    private View btnQueryView;
    private View etStuCardView;
    private View llNeedCheckInView;
    private View llNeedCheckOutView;
    private View llNeedClassView;

    @UiThread
    public TodayAttendanceRecordFragment_ViewBinding(final TodayAttendanceRecordFragment target, View source) {
        this.target = target;

        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.recyclerRefresh = Utils.findRequiredViewAsType(source, R.id.recycler_refresh, "field 'recyclerRefresh'", SmartRefreshLayout.class);
        target.superview = Utils.findRequiredViewAsType(source, R.id.superview, "field 'superview'", SuperCircleView.class);
        target.jindu = Utils.findRequiredViewAsType(source, R.id.jindu, "field 'jindu'", TextView.class);
        target.signNum = Utils.findRequiredViewAsType(source, R.id.sign_num, "field 'signNum'", TextView.class);
        target.signCountNum = Utils.findRequiredViewAsType(source, R.id.sign_count_num, "field 'signCountNum'", TextView.class);
        target.waitSignNum = Utils.findRequiredViewAsType(source, R.id.wait_sign_num, "field 'waitSignNum'", TextView.class);
        target.waitSignOutNum = Utils.findRequiredViewAsType(source, R.id.wait_sign_out_num, "field 'waitSignOutNum'", TextView.class);
        target.waitClassNum = Utils.findRequiredViewAsType(source, R.id.wait_class_num, "field 'waitClassNum'", TextView.class);

        // The same view is both stored as the field and used as the click source, so the
        // description names both.
        View view = Utils.findRequiredView(source, R.id.btn_query, "field 'btnQuery' and method 'onViewClicked'");
        target.btnQuery = Utils.castView(view, R.id.btn_query, "field 'btnQuery'", TextView.class);
        btnQueryView = view;
        // The debouncing listener filters rapid repeat taps, so a burst of taps reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through, so onViewClicked can switch on its id.
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.et_stu_card, "field 'etStuCard' and method 'onViewClicked'");
        target.etStuCard = Utils.castView(view, R.id.et_stu_card, "field 'etStuCard'", TextView.class);
        etStuCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // tvNull has no click handler, so only the typed lookup is needed.
        target.tvNull = Utils.findRequiredViewAsType(source, R.id.tv_null, "field 'tvNull'", TextView.class);

        view = Utils.findRequiredView(source, R.id.ll_need_check_in, "field 'llNeedCheckIn' and method 'onViewClicked'");
        target.llNeedCheckIn = Utils.castView(view, R.id.ll_need_check_in, "field 'llNeedCheckIn'", LinearLayout.class);
        llNeedCheckInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_need_check_out, "field 'llNeedCheckOut' and method 'onViewClicked'");
        target.llNeedCheckOut = Utils.castView(view, R.id.ll_need_check_out, "field 'llNeedCheckOut'", LinearLayout.class);
        llNeedCheckOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_need_class, "field 'llNeedClass' and method 'onViewClicked'");
        target.llNeedClass = Utils.castView(view, R.id.ll_need_class, "field 'llNeedClass'", LinearLayout.class);
        llNeedClassView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TodayAttendanceRecordFragment target = this.target;
        // A second unbind throws instead of failing on the listener views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks this binding as cleared for any later call.
        this.target = null;

        // After this the fragment holds no references to the views, so its view hierarchy can be
        // released.
        target.recycler = null;
        target.recyclerRefresh = null;
        target.superview = null;
        target.jindu = null;
        target.signNum = null;
        target.signCountNum = null;
        target.waitSignNum = null;
        target.waitSignOutNum = null;
        target.waitClassNum = null;
        target.btnQuery = null;
        target.etStuCard = null;
        target.tvNull = null;
        target.llNeedCheckIn = null;
        target.llNeedCheckOut = null;
        target.llNeedClass = null;

        // Detaching the listeners stops the views from calling back into the fragment once it is
        // unbound.
        btnQueryView.setOnClickListener(null);
        btnQueryView = null;
        etStuCardView.setOnClickListener(null);
        etStuCardView = null;
        llNeedCheckInView.setOnClickListener(null);
        llNeedCheckInView = null;
        llNeedCheckOutView.setOnClickListener(null);
        llNeedCheckOutView = null;
        llNeedClassView.setOnClickListener(null);
        llNeedClassView = null;
    }
}
