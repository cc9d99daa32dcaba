/*
 * Shows a paged list of students from the STU_PAGING endpoint, twenty per page, inside a
 * SmartRefreshLayout that has pull-to-refresh and load-more. onCreateView binds the views, then
 * onActivityCreated sets up the list and listeners and requests page 1. Refresh reloads page 1 and
 * rebuilds the adapter. Load-more requests the page held in mRefreshIndex while it is within
 * mPageTotal. Each reply goes through one callback that merges items into mBean, recomputes
 * mPageTotal and ends both indicators. A failed load-more steps mRefreshIndex back so the same
 * page is asked for again.
 */
package com.mivano.xiaohebang.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.adapter.StudentsAdapter;
import com.mivano.xiaohebang.bean.StudentsBean;
import com.mivano.xiaohebang.http.OKHttpCallBack;
import com.mivano.xiaohebang.http.OKHttpUtils;
import com.mivano.xiaohebang.utils.Constant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class StudentsFragment extends Fragment {

    /**
     * Filled by ButterKnife.bind in onCreateView from the id in each annotation; they are null
     * until then, so code that uses them must run after binding.
     */
    @BindView(R.id.select_stu)
    TextView selectStu;
    @BindView(R.id.ll_stu_info)
    LinearLayout llStuInfo;
    @BindView(R.id.select_teather)
    TextView selectTeather;
    @BindView(R.id.ll_teacher)
    LinearLayout llTeacher;
    @BindView(R.id.select_gj_staff)
    TextView selectGjStaff;
    @BindView(R.id.gj_staff)
    LinearLayout gjStaff;
    @BindView(R.id.btn_cz)
    TextView btnCz;
    @BindView(R.id.btn_query)
    TextView btnQuery;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.recycler_refresh)
    SmartRefreshLayout recyclerRefresh;
    private StudentsAdapter adapter;

    /**
     * Page number the next load-more will ask for; page 1 comes from the first load and from
     * refresh, which both set this back to 2.
     */
    private int mRefreshIndex = 2;
    /**
     * 是否添加数据
     */
    private boolean mIsLoadMore;
    /**
     * The page count, worked out from the response's record count. It is compared with
     * mRefreshIndex to decide whether load-more sends another request.
     */
    private int mPageTotal;
    /**
     * Holds every item shown so far: a first-page or refresh reply replaces it, and each load-more
     * reply appends its items to it before the adapter reads it.
     */
    private StudentsBean.ResultDataBean mBean;
    private LinearLayoutManager manager;
    /**
     * Used both as the request size and as the divisor for mPageTotal, which keeps the two in
     * step.
     */
    private int mPageSize = 20;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_students, null);
        // Binding has to happen before onActivityCreated, since initView and setListener use the
        // bound views.
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before loadData so the RecyclerView already has its layout manager, and the refresh
        // layout its listeners, when a reply reaches updateView.
        initView();
        setListener();
        loadData(1, mPageSize);
        mRefreshIndex = 2;
    }

    private void initView() {
        manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerRefresh.setRefreshHeader(new ClassicsHeader(getContext()).setTextSizeTitle(13));
        recycler.setLayoutManager(manager);
    }

    private void setListener() {
        recyclerRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(1, mPageSize);
                mRefreshIndex = 2;
            }
        });
        recyclerRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // mPageTotal is 0 until the first reply arrives, so a load-more before then sends
                // no request; with 3 pages, pages 2 and 3 are fetched and the next pull is turned
                // away.
                if (mRefreshIndex <= mPageTotal) {
                    mIsLoadMore = true;
                    loadData(mRefreshIndex, mPageSize);
                    // This advances when the request is queued, and a failed request steps it back.
                    // For example, after pages 2 and 3 are requested it holds 4.
                    mRefreshIndex++;
                } else {
                    // Ends the load-more indicator after a 1000 ms delay without sending a
                    // request.
                    refreshLayout.finishLoadMore(1000);
                }
            }
        });
    }

    private void loadData(final int index, int pageSize) {
        // Only the page number and size vary between calls; studentType is fixed at 1 and every
        // filter is sent as an empty string.
        OKHttpUtils.newBuilder().url(Constant.STU_PAGING)
                .postJson()
                .addParam("pageCurrent", index)
                .addParam("pageSize", pageSize)
                .addParam("studentType", 1)
                .addParam("age", "")
                .addParam("gradeId", "")
                .addParam("homeAddress", "")
                .addParam("isBindingWechat", "")
                .addParam("learningManager", "")
                .addParam("schoolName", "")
                .addParam("serchTodayMustTrack", "")
                .addParam("sourceId", "")
                .addParam("studentKey", "")
                .addParam("tags", "")
                .addParam("trackUser", "")
                .build()
                .enqueue(new OKHttpCallBack<StudentsBean>() {
                    @Override
                    public void onSuccess(StudentsBean bean) {
                        super.onSuccess(bean);
                        StudentsBean.ResultDataBean resultData = bean.getResultData();
                        // A reply without resultData (an error answer) is handled as an error.
                        if (resultData == null) {
                            onError(0);
                            return;
                        }
                        // A refresh leaves mIsLoadMore false, so its reply replaces all items; the
                        // first reply does the same because mBean is still null.
                        if (mBean == null || !mIsLoadMore) {
                            mBean = resultData;
                        } else {
                            // Copies the old items and then the new ones into a fresh list; mBean
                            // keeps its other fields from the earlier reply, including the record
                            // count used below.
                            List items = new ArrayList<>();
                            items.addAll(mBean.getDataItems());
                            items.addAll(resultData.getDataItems());
                            mBean.setDataItems(items);
                        }
                        // Ceiling division: a record count of 45 with page size 20 gives (45 + 19)
                        // / 20 = 3 pages, and a count of 40 gives exactly 2.
                        mPageTotal = (mBean.getRecordCount() + mPageSize - 1) / mPageSize;
                        updateView(index);
                        recyclerRefresh.finishLoadMore();
                        recyclerRefresh.finishRefresh();
                        // Also cleared when a load-more fails, in onError and onFailure.
                        mIsLoadMore = false;
                    }

                    @Override
                    public void onError(int code) {
                        super.onError(code);
                        // Both indicators are finished because the same callback serves refresh
                        // and load-more.
                        recyclerRefresh.finishLoadMore();
                        recyclerRefresh.finishRefresh();
                        if (mIsLoadMore) {
                            // Undoes the increment made when the load-more was queued, so the next
                            // pull asks for the same page again.
                            mRefreshIndex--;
                            mIsLoadMore = false;
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        super.onFailure(call, e);
                        recyclerRefresh.finishLoadMore();
                        recyclerRefresh.finishRefresh();
                        if (mIsLoadMore) {
                            mRefreshIndex--;
                            mIsLoadMore = false;
                        }
                    }
                });

    }

    private void updateView(int index) {
        // A page-1 reply builds a new adapter and attaches it; later pages hand the merged bean to
        // the existing adapter and redraw every row.
        if (adapter == null || index == 1) {
            adapter = new StudentsAdapter(getContext(), mBean);
            recycler.setAdapter(adapter);
        } else {
            adapter.setParams(mBean);
            adapter.notifyDataSetChanged();
        }
    }
}
