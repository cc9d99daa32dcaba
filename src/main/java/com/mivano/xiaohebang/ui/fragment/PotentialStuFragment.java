/*
 * Shows a paged, pull-to-refresh list of potential students that can be filtered by one follow-up
 * staff member. onActivityCreated sets up the list and its listeners, then requests page 1.
 * Pull-to-refresh and the query button also reload page 1, while load more requests mRefreshIndex
 * and then advances it. Each reply either replaces mBean or, during load more, appends its items
 * to mBean, and updateView then hands mBean to the adapter. The staff filter comes back from
 * ChooseGenJinUserActivity through onActivityResult, and loadData reads it on the next request.
 */
package com.mivano.xiaohebang.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.adapter.PotentialStuAdapter;
import com.mivano.xiaohebang.bean.GenJinUserBean;
import com.mivano.xiaohebang.bean.StudentsBean;
import com.mivano.xiaohebang.http.OKHttpCallBack;
import com.mivano.xiaohebang.http.OKHttpUtils;
import com.mivano.xiaohebang.ui.activity.ChooseGenJinUserActivity;
import com.mivano.xiaohebang.utils.Constant;
import com.mivano.xiaohebang.utils.datapicker.DataPickerDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**
 * 潜在学员管理Fragment
 */
public class PotentialStuFragment extends Fragment {
    @BindView(R.id.select_stu)
    TextView selectStu;
    @BindView(R.id.select_gj_status)
    TextView selectGjStatus;
    @BindView(R.id.select_gj_staff)
    TextView selectGjStaff;
    @BindView(R.id.btn_cz)
    TextView btnCz;
    @BindView(R.id.btn_query)
    TextView btnQuery;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.recycler_refresh)
    SmartRefreshLayout recyclerRefresh;

    /**
     * Vertical layout manager, created in initView and attached to the recycler.
     */
    private LinearLayoutManager manager;
    /**
     * Created on the first reply and again on every later page-1 reply; other pages reuse it
     * through setParams.
     */
    private PotentialStuAdapter adapter;
    /**
     * Next page for load more. Page 1 comes from the first load or from pull-to-refresh, and
     * every reload of page 1 resets this to 2.
     */
    private int mRefreshIndex = 2;  //刷新页码索引，加载更多时从第二页开始
    /**
     * The page count, worked out from getRecordCount() of each successful response. Load more
     * stops once mRefreshIndex is greater than this value.
     */
    private int mPageTotal; //总页数
    /**
     * Used both as the request's pageSize and as the divisor for mPageTotal, so the two stay in
     * step.
     */
    private int mPageSize = 20; //自定义每个页面条目数
    /**
     * True only while a load-more request is in flight. It makes the reply append instead of
     * replace, and an error or failure uses it to step mRefreshIndex back.
     */
    private boolean mIsLoadMore;
    /**
     * Holds the accumulated reply that the adapter shows. When a page is appended only its item
     * list is replaced, so its record count stays the one from the reply it was first taken from.
     */
    private StudentsBean.ResultDataBean mBean;
    /**
     * Null means no staff filter. It is set from the picker result and cleared by the reset
     * button.
     */
    private GenJinUserBean.ResultDataBean.DataItemsBean mSelUserBean;   //选中跟进人员用户bean对象

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_potential_stu, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setListener();
        // Until this first reply sets mPageTotal it stays 0, so a load more before then only ends
        // its indicator.
        loadData(1, mPageSize);
        mRefreshIndex = 2;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //设置layoutManager
        manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Classic header with a title text size of 13 for the pull-to-refresh indicator.
        recyclerRefresh.setRefreshHeader(new ClassicsHeader(getContext()).setTextSizeTitle(13));
        recycler.setLayoutManager(manager);
    }

    /**
     * 设置下拉刷新、上拉加载监听
     */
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
                // mRefreshIndex advances when the request is sent; a failed request steps it
                // back.
                if (mRefreshIndex <= mPageTotal) {
                    // Example: with 45 records and pages of 20, mPageTotal is 3, so pages 2 and 3
                    // are requested and the next pull ends at once.
                    mIsLoadMore = true;
                    loadData(mRefreshIndex, mPageSize);
                    mRefreshIndex++;
                } else {
                    // Either every page is already shown or no reply has set mPageTotal yet, so
                    // the indicator ends without a request.
                    refreshLayout.finishLoadMore(1000);
                }
            }
        });
    }

    /**
     * 分页获取学员数据
     */
    private void loadData(final int index, int pageSize) {
        // Besides pageCurrent and pageSize, only trackUser changes: the picked follow-up staff's
        // id, or empty. Every other filter is sent empty (the status picker's labels name no
        // server code), and studentType is sent as 0.
        OKHttpUtils.newBuilder().url(Constant.STU_PAGING).postJson().addParam("studentKey", "").addParam("pageCurrent", index)
                .addParam("pageSize", pageSize).addParam("studentType", 0).addParam("intentionLevel", "")
                .addParam("serchTodayMustTrack", "").addParam("sourceId", "").addParam("trackStatus", "")
                .addParam("trackUser", mSelUserBean == null ? "" : mSelUserBean.getUserId()).addParam("ot", "").build().enqueue(new OKHttpCallBack<StudentsBean>() {
            @Override
            public void onSuccess(StudentsBean bean) {
                super.onSuccess(bean);
                StudentsBean.ResultDataBean resultData = bean.getResultData();
                // A reply without resultData (an error answer) is handled as an error.
                if (resultData == null) {
                    onError(0);
                    return;
                }
                // Items are appended only when a load more is in flight and an earlier reply
                // exists. A page-1 reload, a query or the first reply takes the new data as a
                // whole.
                if (mBean != null && mIsLoadMore) {
                    // Builds a fresh list with the held items first and the new page's items after
                    // them, then swaps it into mBean.
                    List list = new ArrayList<>();
                    list.addAll(mBean.getDataItems());
                    list.addAll(resultData.getDataItems());
                    mBean.setDataItems(list);
                } else {
                    mBean = resultData;
                }
                // Ceiling division: 45 records gives (45 + 19) / 20 = 3 pages, 40 records gives 2,
                // and 0 records gives 0, which stops load more.
                mPageTotal = (mBean.getRecordCount() + mPageSize - 1) / mPageSize;
                // An index of 1 makes updateView rebuild the adapter; other pages refresh the
                // existing one.
                updateView(index);
                // The same callback serves refresh, load more and the query button, so both
                // indicators are ended whichever one started the request.
                recyclerRefresh.finishLoadMore();
                recyclerRefresh.finishRefresh();
                // Cleared last, after the append decision above has used it.
                mIsLoadMore = false;
            }

            @Override
            public void onError(int code) {
                super.onError(code);
                // On error or failure the held data and mPageTotal stay as they were. The
                // indicators stop, and a failed load more clears the flag and steps the page back.
                recyclerRefresh.finishLoadMore();
                recyclerRefresh.finishRefresh();
                if (mIsLoadMore) {
                    mRefreshIndex--;
                    mIsLoadMore = false;
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is handled the same way as onError.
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

    /**
     * 绑定数据控件
     */
    private void updateView(int index) {
        // A page-1 reply always gets a new adapter, so the list starts over with the new data.
        // Later pages keep the adapter and only refresh its content.
        if (adapter == null || index == 1) {
            adapter = new PotentialStuAdapter(getContext(), mBean);
            recycler.setAdapter(adapter);
        } else {
            adapter.setParams(mBean);
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.select_gj_status, R.id.select_gj_staff, R.id.btn_cz, R.id.btn_query})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.select_gj_status:
                showGjChooseDialog();
                break;
            case R.id.select_gj_staff:
                // Opens the staff picker with request code 888; onActivityResult accepts only that
                // code together with result code 2222.
                startActivityForResult(new Intent(getContext(), ChooseGenJinUserActivity.class), 888);
                break;
            case R.id.btn_cz:
                // Reset clears only the staff filter and its label. The list keeps its rows until
                // the next query.
                mSelUserBean = null;
                selectGjStaff.setText("");
                break;
            case R.id.btn_query:
                // Query reloads page 1 with the current staff filter and restarts paging.
                loadData(1, mPageSize);
                mRefreshIndex = 2;
                break;
        }
    }

    /**
     * 展示选择跟进状态dialog
     */
    private void showGjChooseDialog() {
        List<String> data = Arrays.asList("待跟进", "跟进中", "已约课", "已体验", "已失效");
        int select = 0;
        // Preselects the option whose label equals the current text. With no match, such as an
        // empty label, the first option is selected.
        for (int i = 0; i < data.size(); i++) {
            if (selectGjStatus.getText().toString().equals(data.get(i))) {
                select = i;
            }
        }
        new DataPickerDialog.Builder(getContext()).setUnit("").setData(data).setSelection(select).setTitle("取消")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String text) {
                        selectGjStatus.setText(text);
                    }
                }).create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //跟进人员选择页面
        if (requestCode == 888 && resultCode == 2222) {
            // Both codes must match. The picked user arrives as the serializable "user" extra.
            mSelUserBean = (GenJinUserBean.ResultDataBean.DataItemsBean) data.getSerializableExtra("user");
            // The label is updated only when a user came back.
            if (mSelUserBean != null) {
                selectGjStaff.setText(mSelUserBean.getName());
            }
        }
    }
}
