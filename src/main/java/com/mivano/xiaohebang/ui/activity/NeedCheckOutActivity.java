/*
 * Lists pending check-out records one page at a time and lets a row be checked out at a picked
 * hour and minute. loadData posts the page number, page size and student filter. Its callback
 * either replaces mBean or appends to it, recomputes mPageTotal and rebinds the adapter.
 * Pull-to-refresh, the query button, a picked student and a successful check-out each reload page
 * 1 and reset mRefreshIndex to 2, while load-more asks for later pages. Tapping a row stores it in
 * mChooseBean, opens the time dialog and then calls needLogCheckOut, which reloads page 1 on code
 * "10000".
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
import com.mivano.xiaohebang.adapter.NeedCheckOutAdapter;
import com.mivano.xiaohebang.bean.BaseBean;
import com.mivano.xiaohebang.bean.NeedCheckOutBean;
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
 * 待签退
 */
public class NeedCheckOutActivity extends BaseActivity implements NeedCheckOutAdapter.OnItemClickListener {
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.recycler_refresh)
    SmartRefreshLayout recyclerRefresh;
    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btn_query)
    TextView btnQuery;
    @BindView(R.id.et_stu_card)
    TextView etStuCard;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;

    private LinearLayoutManager manager;

    private NeedCheckOutAdapter adapter;

    /**
     * Rows shown so far. A page-1 response replaces it and a load-more response appends to it; the
     * adapter and itemClick both read from it, so row positions index its item list.
     */
    private NeedCheckOutBean.ResultDataBean mBean;
    /**
     * Page number the next load-more request asks for. Page 1 comes from onCreate, refresh, query
     * and pick, so this starts at 2 and each of them resets it to 2.
     */
    private int mRefreshIndex = 2;
    /**
     * Rows asked for per request, and the divisor in the page-count math in onSuccess.
     */
    private int mPageSize = 20;
    /**
     * The page count, from the response's record count and mPageSize, compared against the next
     * page number to decide whether load-more sends another request.
     */
    private int mPageTotal;

    /**
     * True only while a load-more request is pending. It tells onSuccess to append instead of
     * replace, and is cleared after each response; a failed one also steps mRefreshIndex back.
     */
    private boolean mIsLoadMore;
    /**
     * Sent as studentId on every list request. Refresh and query clear it to empty, and a picked
     * student sets it to that student's cId.
     */
    private String mStuId = "";
    private StudentsBean.ResultDataBean.DataItemsBean mStuBean;
    /**
     * The tapped row; needLogCheckOut sends its needCheckLogId.
     */
    private NeedCheckOutBean.ResultDataBean.DataItemsBean mChooseBean;
    private HourMinuteDialogView dialog;
    /**
     * Hour and minute from the time dialog, joined as "hour:minute" with no zero padding, so 9 and
     * 5 are sent as "9:5".
     */
    private int mHour;
    private int mMinute;
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_check_in);
        ButterKnife.bind(this);
        initView();
        setListener();
        loadData(1, mPageSize);
    }

    private void initView() {
        title.setText("待签退");
        btnLeft.setVisibility(View.VISIBLE);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(manager);
    }

    private void setListener() {
        recyclerRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears both the filter and its label, so the reload is page 1 with studentId
                // empty.
                mStuId = "";
                etStuCard.setText("");
                loadData(1, mPageSize);
                mRefreshIndex = 2;
            }
        });

        recyclerRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With recordCount 45, mPageTotal is 3: indices 2 and 3 send requests, and index 4
                // only ends the load-more animation.
                if (mRefreshIndex <= mPageTotal) {
                    mIsLoadMore = true;
                    loadData(mRefreshIndex, mPageSize);
                    // Incremented as soon as the request is queued; onError and onFailure step it
                    // back so the failed page is asked again.
                    mRefreshIndex++;
                } else {
                    // Ends the load-more animation after a 1000 ms delay, because there is no
                    // request whose callback would end it.
                    refreshLayout.finishLoadMore(1000);
                }
            }
        });
    }

    /**
     * Posts a JSON body with pageCurrent, pageSize and studentId. index also goes to updateView,
     * so page 1 rebuilds the adapter and later pages update the existing one.
     */
    private void loadData(int index, int size) {
        OKHttpUtils.newBuilder().url(Constant.NEED_CHECK_OUT)
                .postJson()
                .addParam("pageCurrent", index)
                .addParam("pageSize", size)
                .addParam("studentId", mStuId)
                .build()
                .enqueue(new OKHttpCallBack<NeedCheckOutBean>() {
                    @Override
                    public void onSuccess(NeedCheckOutBean bean) {
                        super.onSuccess(bean);
                        NeedCheckOutBean.ResultDataBean resultData = bean.getResultData();
                        // Replaces the rows when nothing is loaded yet or the request was not a
                        // load-more, so a page-1 reload never stacks onto old rows.
                        if (mBean == null || !mIsLoadMore) {
                            mBean = resultData;
                        } else {
                            // Builds a new list with the old rows first and the new page after
                            // them, then stores it on mBean.
                            List<NeedCheckOutBean.ResultDataBean.DataItemsBean> list = new ArrayList<>();
                            list.addAll(mBean.getDataItems());
                            list.addAll(resultData.getDataItems());
                            mBean.setDataItems(list);
                        }
                        // A page count of zero or less shows the empty view. The list is still
                        // rebound below.
                        mPageTotal = (mBean.getRecordCount() + mPageSize - 1) / mPageSize;
                        if (mPageTotal <= 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        updateView(index);
                        recyclerRefresh.finishLoadMore();
                        recyclerRefresh.finishRefresh();
                        // Cleared only after the rows are merged and bound, because the branch
                        // above reads it.
                        mIsLoadMore = false;
                    }

                    @Override
                    public void onError(int code) {
                        super.onError(code);
                        recyclerRefresh.finishLoadMore();
                        recyclerRefresh.finishRefresh();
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

    /**
     * Index 1, or no adapter yet, builds a fresh adapter over mBean. Otherwise the existing
     * adapter gets mBean and redraws all rows.
     */
    private void updateView(int index) {
        if (adapter == null || index == 1) {
            adapter = new NeedCheckOutAdapter(this, mBean, this);
            recycler.setAdapter(adapter);
        } else {
            adapter.setParams(mBean);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void itemClick(int position) {
        mChooseBean = mBean.getDataItems().get(position);
        showCheckOutDateDialog();
    }

    @OnClick({R.id.btn_left, R.id.et_stu_card, R.id.btn_query})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.et_stu_card:
                // Request code 888 is the one onActivityResult checks for.
                startActivityForResult(new Intent(this, ChooseStuActivity.class), 888);
                break;
            // Query resets the filter and its label the same way pull-to-refresh does, then
            // reloads page 1.
            case R.id.btn_query:
                mStuId = "";
                etStuCard.setText("");
                loadData(1, mPageSize);
                mRefreshIndex = 2;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request 888 returning result code 2222, which carries the picked student as
        // the "stu" extra.
        if (requestCode == 888 && resultCode == 2222) {
            mStuBean = (StudentsBean.ResultDataBean.DataItemsBean) data.getSerializableExtra("stu");
            if (mStuBean != null) {
                mStuId = mStuBean.getCId();
                etStuCard.setText(mStuBean.getName());
                // Reads the label back after setting it. A student with an empty name shows a
                // toast and no reload, although mStuId has already been set to the student's cId.
                if (TextUtils.isEmpty(etStuCard.getText())) {
                    ToastUtil.showToast("请选择学员");
                } else {
                    loadData(1, mPageSize);
                    mRefreshIndex = 2;
                }
            }
        }
    }

    /**
     * The dialog callback saves the time and submits only when the result map is non-null; either
     * way it dismisses the dialog.
     */
    private void showCheckOutDateDialog() {
        dialog = new HourMinuteDialogView(this, "补卡时间", new InterfaceBack() {
            @Override
            public void onResponse(Object value) {
                Map<String, Integer> result = (Map<String, Integer>) value;
                if (result != null) {
                    mHour = result.get("hour");
                    mMinute = result.get("minute");
                    needLogCheckOut();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //补卡签退确定
    private void needLogCheckOut() {
        // Without a tapped row nothing is sent and no loading dialog opens.
        if (mChooseBean != null) {
            String needCheckLogId = mChooseBean.getNeedCheckLogId();
            // The loading dialog is closed in each of the three callbacks below.
            mDialog = LoadingDialogUtil.createLoadingDialog(this, "加载中", true);
            OKHttpUtils.newBuilder().url(Constant.NEED_LOG_CHECK_OUT)
                    .postJson()
                    .addParam("checkTime", mHour + ":" + mMinute)
                    .addParam("needCheckLogId", needCheckLogId)
                    .build()
                    .enqueue(new OKHttpCallBack<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean bean) {
                            super.onSuccess(bean);
                            if (mDialog != null) {
                                LoadingDialogUtil.closeDialog(mDialog);
                            }
                            // Only code "10000" counts as success and reloads. Any other code
                            // shows the server message, and a null bean shows nothing.
                            if (bean != null && "10000".equals(bean.getCode())) {
                                ToastUtil.showToast("记签退成功");
                                // Reloads page 1 with the current mStuId, so an active student
                                // filter stays in place.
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
