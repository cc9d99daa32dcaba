/*
 * Shows a paged list of student growth records fetched from STU_GROWING, ten per page, with
 * pull-to-refresh and load-more on a SmartRefreshLayout. onActivityCreated sets up the list and
 * listeners and loads page 1. Refresh reloads page 1 and rebuilds the adapter. Load-more asks for
 * the page in mRefreshIndex while it is within mPageTotal. Replies merge into mBean, mPageTotal is
 * recomputed from its record count, and a failed load-more steps mRefreshIndex back. The fragment
 * is also handed to the adapter as its item click listener.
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
import com.mivano.xiaohebang.adapter.StuGrowingAdapter;
import com.mivano.xiaohebang.bean.StuGrowingBean;
import com.mivano.xiaohebang.http.OKHttpCallBack;
import com.mivano.xiaohebang.http.OKHttpUtils;
import com.mivano.xiaohebang.utils.Constant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class StudentsGrowUpFileFragment extends Fragment implements StuGrowingAdapter.OnItemClickListener {

    @BindView(R.id.select_stu)
    TextView selectStu;
    @BindView(R.id.ll_stu)
    LinearLayout llStu;
    @BindView(R.id.select_stu_file_type)
    TextView selectStuFileType;
    @BindView(R.id.ll_date)
    LinearLayout llDate;
    @BindView(R.id.btn_cz)
    TextView btnCz;
    @BindView(R.id.btn_query)
    TextView btnQuery;
    @BindView(R.id.sign_recycler)
    RecyclerView signRecycler;
    @BindView(R.id.sign_recycler_refresh)
    SmartRefreshLayout signRecyclerRefresh;

    private LinearLayoutManager manager;
    private StuGrowingAdapter adapter;
    /**
     * Next page for load-more to request; it starts at 2 because page 1 comes from the first load
     * and from refresh.
     */
    private int mRefreshIndex = 2;
    /**
     * 是否添加数据
     */
    private boolean mIsLoadMore;
    /**
     * Page count from the record count at ten per page; it is 0 until a reply arrives, which
     * blocks load-more.
     */
    private int mPageTotal;
    private StuGrowingBean.ResultDataBean mBean;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stu_grow_up_file, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout manager is set here, before updateView can attach an adapter to the list.
        manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        signRecyclerRefresh.setRefreshHeader(new ClassicsHeader(getContext()).setTextSizeTitle(13));
        signRecycler.setLayoutManager(manager);
        setListener();
        // Page size 10 is a literal here, in the listeners and in the page-count formula, so
        // changing it means changing every one of them.
        loadData(1, 10);
        mRefreshIndex = 2;
    }

    private void setListener() {
        signRecyclerRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(1, 10);
                mRefreshIndex = 2;
            }
        });
        signRecyclerRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with 25 records mPageTotal is 3, so pages 2 and 3 are requested and the
                // next pull only closes the indicator after 1000 ms.
                if (mRefreshIndex <= mPageTotal) {
                    mIsLoadMore = true;
                    loadData(mRefreshIndex, 10);
                    mRefreshIndex++;
                } else {
                    refreshLayout.finishLoadMore(1000);
                }
            }
        });
    }

    private void loadData(final int index, int pageSize) {
        // Only the page number varies between calls; growingTagId and studentId are sent as empty
        // strings.
        OKHttpUtils.newBuilder().url(Constant.STU_GROWING).postJson()
                .addParam("growingTagId", "").addParam("pageCurrent", index)
                .addParam("pageSize", pageSize)
                .addParam("studentId", "")
                .build().enqueue(new OKHttpCallBack<StuGrowingBean>() {
            @Override
            public void onSuccess(StuGrowingBean bean) {
                StuGrowingBean.ResultDataBean resultData = bean.getResultData();
                // Replaces the items on the first load and on refresh; on load-more it appends the
                // new page to a copy of the existing items and keeps the earlier reply's other
                // fields.
                if (mBean == null || !mIsLoadMore) {
                    mBean = resultData;
                } else {
                    List items = new ArrayList<>();
                    items.addAll(mBean.getDataItems());
                    items.addAll(resultData.getDataItems());
                    mBean.setDataItems(items);
                }
                // Rounds up: 25 records give (25 + 9) / 10 = 3 pages.
                mPageTotal = (mBean.getRecordCount() + 10 - 1) / 10;
                updateView(index);
                signRecyclerRefresh.finishLoadMore();
                signRecyclerRefresh.finishRefresh();
                mIsLoadMore = false;
            }

            @Override
            public void onError(int code) {
                signRecyclerRefresh.finishLoadMore();
                signRecyclerRefresh.finishRefresh();
                // Steps back the page index advanced in onLoadMore so the failed page is asked for
                // again on the next pull.
                if (mIsLoadMore) {
                    mRefreshIndex--;
                    mIsLoadMore = false;
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures get the same cleanup as error replies.
                signRecyclerRefresh.finishLoadMore();
                signRecyclerRefresh.finishRefresh();
                if (mIsLoadMore) {
                    mRefreshIndex--;
                    mIsLoadMore = false;
                }
            }
        });
    }

    private void updateView(int index) {
        // A page-1 reply gets a new adapter, with this fragment passed in as its click listener;
        // later pages update the existing adapter in place.
        if (adapter == null || index == 1) {
            adapter = new StuGrowingAdapter(getContext(), mBean, this, this);
            signRecycler.setAdapter(adapter);
        } else {
            adapter.setParams(mBean);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void itemClick(int position) {

    }

    @Override
    public void itemDelClick(int position) {

    }
}
