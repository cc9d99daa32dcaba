/*
 * Shows a paged list of pending check-in records fetched from the server, lets the user filter it
 * by a chosen student, and lets them submit a make-up check-in time for a tapped record. onCreate
 * binds the views and loads page 1. Pull-to-refresh, the query button, a returned student pick and
 * a successful submit each reload page 1 and reset mRefreshIndex to 2, while load-more requests
 * the next page and appends its items to mBean. mBean, mPageTotal, mRefreshIndex and mIsLoadMore
 * are shared between the listeners and the network callbacks. Tapping a row stores it in
 * mChooseBean, opens an hour/minute dialog, and needLogCheckIn posts the chosen time.
 */
package com.mivano.xiaohebang.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.adapter.NeedCheckInAdapter;
import com.mivano.xiaohebang.bean.BaseBean;
import com.mivano.xiaohebang.bean.NeedCheckInBean;
import com.mivano.xiaohebang.bean.StudentsBean;
import com.mivano.xiaohebang.custom.HourMinuteDialogView;
import com.mivano.xiaohebang.custom.LoadingDialogUtil;
import com.mivano.xiaohebang.http.OKHttpCallBack;
import com.mivano.xiaohebang.http.OKHttpUtils;
import com.mivano.xiaohebang.utils.Constant;
import com.mivano.xiaohebang.utils.InterfaceBack;
import com.mivano.xiaohebang.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Implements the adapter's click listener, so a row tap comes back to itemClick as a position into
 * mBean's item list.
 */
public class NeedCheckInActivity extends BaseActivity implements NeedCheckInAdapter.OnItemClickListener {

    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btn_query)
    TextView btnQuery;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.recycler_refresh)
    SmartRefreshLayout recyclerRefresh;
    @BindView(R.id.et_stu_card)
    TextView etStuCard;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;
    private LinearLayoutManager manager;
    /**
     * Next page to ask for on load-more; it starts at 2 because every full reload fetches page 1
     * itself.
     */
    private int mRefreshIndex = 2;
    /**
     * Sent as the page size on every request and also used as the divisor when mPageTotal is
     * worked out.
     */
    private int mPageSize = 20;
    private NeedCheckInAdapter adapter;
    /**
     * Accumulated result: a fresh load replaces it, and a load-more swaps its item list for a new
     * list holding the old items followed by the new ones.
     */
    private NeedCheckInBean.ResultDataBean mBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_check_in);
        ButterKnife.bind(this);
        initView();
        setListener();
        // mStuId is still empty here, so the first request carries no student filter.
        loadData(1, mPageSize);
    }

    private void initView() {
        title.setText("待签到");
        btnLeft.setVisibility(View.VISIBLE);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(manager);
    }

    private void setListener() {
        recyclerRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh drops the student filter and its label before reloading, so
                // pull-to-refresh returns to the unfiltered list.
                mStuId = "";
                etStuCard.setText("");
                loadData(1, mPageSize);
                mRefreshIndex = 2;
            }
        });
        recyclerRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // mRefreshIndex is compared against mPageTotal, the page count onSuccess works out
                // from getRecordCount(). Past that bound no request is sent and the footer just closes
                // after 1000 ms.
                if (mRefreshIndex <= mPageTotal) {
                    // Tells onSuccess to merge the response into mBean instead of replacing it.
                    mIsLoadMore = true;
                    loadData(mRefreshIndex, mPageSize);
                    // The index advances as soon as the request is queued, not when it answers, so
                    // a second load-more fires for the following page rather than repeating this
                    // one. A failed request steps it back.
                    mRefreshIndex++;
                } else {
                    refreshLayout.finishLoadMore(1000);
                }
            }
        });
    }

    private boolean mIsLoadMore;
    /**
     * Zero until the first response arrives, so a load-more before then closes the footer, since
     * mRefreshIndex 2 is greater than 0.
     */
    private int mPageTotal;
    /**
     * Sent as studentId; every reset path sets it back to an empty string, and a returned student
     * pick sets it to that student's id.
     */
    private String mStuId = "";

    /**
     * index is final so the success callback can hand it to updateView.
     */
    private void loadData(final int index, int pageSize) {
        OKHttpUtils.newBuilder().url(Constant.NEED_CHECK_IN).postJson()
                .addParam("pageCurrent", index)
                .addParam("pageSize", pageSize)
                .addParam("studentId", mStuId)
                .build().enqueue(new OKHttpCallBack<NeedCheckInBean>() {
            @Override
            public void onSuccess(NeedCheckInBean bean) {
                super.onSuccess(bean);
                NeedCheckInBean.ResultDataBean resultDataBean = bean.getResultData();
                // Replace when nothing is held yet or this response is not an append; for example,
                // a refresh answered while mBean holds three pages discards all three.
                if (mBean == null || !mIsLoadMore) {
                    mBean = resultDataBean;
                } else {
                    List<NeedCheckInBean.ResultDataBean.DataItemsBean> list = new ArrayList<>();
                    list.addAll(mBean.getDataItems());
                    list.addAll(resultDataBean.getDataItems());
                    mBean.setDataItems(list);
                }
                // Ceiling division: with a page size of 20, 41 records give (41+19)/20 = 3 pages,
                // 40 give 59/20 = 2, and 0 give 19/20 = 0.
                mPageTotal = (mBean.getRecordCount() + mPageSize - 1) / mPageSize;
                // Zero or a negative page count shows the empty view. The adapter is still
                // rebuilt through updateView.
                if (mPageTotal <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                // Passing the requested page lets updateView tell a page-1 load from an appended
                // page.
                updateView(index);
                recyclerRefresh.finishLoadMore();
                recyclerRefresh.finishRefresh();
                // onError and onFailure clear the flag too, after stepping mRefreshIndex back to
                // the failed page.
                mIsLoadMore = false;
            }

            @Override
            public void onError(int code) {
                super.onError(code);
                recyclerRefresh.finishLoadMore();
                recyclerRefresh.finishRefresh();
                // Only a failed load-more steps the index back; after a failed page-1 load it
                // stays at the 2 the caller already set.
                if (mIsLoadMore) {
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
        // Page 1, or having no adapter yet, builds a fresh adapter and resets the list. A later
        // page hands the merged mBean to the existing adapter and redraws every row.
        if (adapter == null || index == 1) {
            adapter = new NeedCheckInAdapter(this, mBean, this);
            recycler.setAdapter(adapter);
        } else {
            adapter.setParams(mBean);
            adapter.notifyDataSetChanged();
        }
    }

    private HourMinuteDialogView dialog;

    private NeedCheckInBean.ResultDataBean.DataItemsBean mChooseBean;

    @Override
    public void itemClick(int position) {
        // The position indexes the same mBean item list the adapter was given, so the tapped row's
        // record is the one stored.
        mChooseBean = mBean.getDataItems().get(position);
        showCheckInDateDialog();
    }

    @OnClick({R.id.btn_left, R.id.btn_query, R.id.et_stu_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_query:
                // Same reset as pull-to-refresh: the filter and its label are cleared and page 1
                // is loaded.
                mStuId = "";
                etStuCard.setText("");
                loadData(1, mPageSize);
                mRefreshIndex = 2;
                break;
            case R.id.et_stu_card:
                Intent intent = new Intent(NeedCheckInActivity.this, ChooseStuActivity.class);
                // 888 is the request code onActivityResult checks for.
                startActivityForResult(intent, 888);
                break;
            default:
                break;
        }
    }

    private StudentsBean.ResultDataBean.DataItemsBean mStuBean;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 888 together with result code 2222 is handled; any other result,
        // including a cancelled pick, leaves the filter unchanged.
        if (requestCode == 888 && resultCode == 2222) {
            // The student comes back as a Serializable extra under "stu"; if none is present, the
            // method returns before the filter changes.
            mStuBean = (StudentsBean.ResultDataBean.DataItemsBean) data.getSerializableExtra("stu");
            if (mStuBean == null) {
                return;
            }
            mStuId = mStuBean.getCId();
            etStuCard.setText(mStuBean.getName());
            // With an empty name the student id is still stored, but the list is not reloaded and
            // a toast asks for a student instead.
            if (!TextUtils.isEmpty(etStuCard.getText())) {
                loadData(1, mPageSize);
                mRefreshIndex = 2;
            } else {
                ToastUtil.showToast("请选择学员");
            }
        }
    }

    private int mHour;
    private int mMinute;

    private void showCheckInDateDialog() {
        // The dialog's callback gets a map with "hour" and "minute" entries; a null value skips
        // the submit, but the dialog is still dismissed.
        dialog = new HourMinuteDialogView(this, "补卡时间", new InterfaceBack() {

            @Override
            public void onResponse(Object value) {
                Map<String, Object> params = (Map<String, Object>) value;
                if (params != null) {
                    mHour = (int) params.get("hour");
                    mMinute = (int) params.get("minute");
                    needLogCheckIn();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private Dialog mDialog;

    //补签
    private void needLogCheckIn() {
        // Nothing is sent until a row has been tapped.
        if (mChooseBean != null) {
            final String id = mChooseBean.getNeedCheckLogId();
            // The loading dialog stays up until one of the three callbacks below closes it.
            mDialog = LoadingDialogUtil.createLoadingDialog(this, "加载中", true);
            // checkTime joins hour and minute with a colon and no zero padding, so 9 and 5 are
            // sent as "9:5".
            OKHttpUtils.newBuilder().url(Constant.NEED_LOG_CHECK_IN).postJson()
                    .addParam("checkTime", mHour + ":" + mMinute)
                    .addParam("needCheckLogId", id)
                    .build().enqueue(new OKHttpCallBack<BaseBean>() {
                @Override
                public void onSuccess(BaseBean bean) {
                    super.onSuccess(bean);
                    if (mDialog != null) {
                        LoadingDialogUtil.closeDialog(mDialog);
                    }
                    // Only the code "10000" counts as success: it shows a toast, reloads page 1
                    // with the current filter and resets paging. Any other code shows the server's
                    // message, and a null bean shows nothing.
                    if (bean != null && "10000".equals(bean.getCode())) {
                        ToastUtil.showToast("记签到成功");
                        loadData(1, mPageSize);
                        mRefreshIndex = 2;
                    } else if (bean != null) {
                        ToastUtil.showToast(bean.getMessage());
                    }
                }

                @Override
                public void onError(int code) {
                    super.onError(code);
                    if (mDialog != null) {
                        LoadingDialogUtil.closeDialog(mDialog);
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    if (mDialog != null) {
                        LoadingDialogUtil.closeDialog(mDialog);
                    }
                }
            });
        }
    }

}
