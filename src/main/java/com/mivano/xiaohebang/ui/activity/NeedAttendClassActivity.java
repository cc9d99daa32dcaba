/*
 * Shows a paged list of classes waiting to be recorded, lets the user narrow it to one student,
 * and records a class time for a tapped item. loadData posts the page number, page size and
 * current student id. Its callback either replaces mBean with the response or appends the new
 * items to it, then recomputes the page count and hands mBean to the adapter through updateView.
 * Pull-to-refresh, the query button, a student picked in ChooseStuActivity and a successful record
 * each reload page 1, while load-more moves mRefreshIndex forward. Tapping an item stores it in
 * mChooseBean and opens an hour-minute dialog, and needLogAttendClass then posts the chosen time
 * for that item.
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
import com.mivano.xiaohebang.adapter.NeedAttendClassAdapter;
import com.mivano.xiaohebang.bean.BaseBean;
import com.mivano.xiaohebang.bean.NeedAttendClassBean;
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
 * 待记上课
 **/
public class NeedAttendClassActivity extends BaseActivity implements NeedAttendClassAdapter.OnItemClickListener {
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
    LinearLayout emptyView;//空视图
    private NeedAttendClassAdapter adapter;
    private LinearLayoutManager manager;
    private NeedAttendClassBean.ResultDataBean mBean;
    private NeedAttendClassBean.ResultDataBean.DataItemsBean mChooseBean;//选中的条目
    private Dialog mDialog;    //加载Dialog
    /**
     * Starts at 2 because onCreate already loads page 1, so the first load-more asks for page 2.
     * Every reload of page 1 sets it back to 2.
     */
    private int mRefreshIndex = 2;//当前请求页数
    private int mPageSize = 20;//每页条数
    /**
     * The page count, from the response's getRecordCount() and mPageSize. Load-more keeps
     * requesting while the next page index is at most this value.
     */
    private int mPageTotal;//总页数
    /**
     * Set just before a load-more request and cleared after its response, so onSuccess can tell
     * whether to append or replace. A failed one also steps mRefreshIndex back.
     */
    private boolean mIsLoadMore;//是否加载更多
    /**
     * Sent as studentId with every list request; the refresh and query paths clear it, and
     * onActivityResult sets it from the picked student's getCId().
     */
    private String mStuId = "";//学员编号
    private StudentsBean.ResultDataBean.DataItemsBean mStuBean;
    private HourMinuteDialogView dialog;
    /**
     * Filled from the time dialog's map just before needLogAttendClass joins them into checkTime.
     */
    private int mHour;
    private int mMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_check_in);
        ButterKnife.bind(this);
        initView();
        setListener();
        // Runs after binding and listener setup so the response callback finds its views and
        // refresh layout in place.
        loadData(1, mPageSize);
    }

    private void initView() {
        title.setText("待记上课");
        btnLeft.setVisibility(View.VISIBLE);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(manager);
    }

    private void setListener() {
        //下拉刷新监听,此处请求的是第一页数据
        recyclerRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the student id and its label before reloading, so the request goes out
                // with an empty studentId rather than the last picked student.
                mStuId = "";
                etStuCard.setText("");
                loadData(1, mPageSize);
                mRefreshIndex = 2;
            }
        });
        //上拉加载更多,此处请求的是下一页数据
        recyclerRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Worked example: a recordCount of 45 gives an mPageTotal of 3. With mRefreshIndex
                // at 2, this loads page 2 and then page 3, and at 4 the else branch makes no
                // request and only ends the load-more animation after 1000 ms.
                if (mRefreshIndex <= mPageTotal) {
                    mIsLoadMore = true;
                    loadData(mRefreshIndex, mPageSize);
                    // Advanced as soon as the request is queued, not when it returns; the error
                    // paths step it back.
                    mRefreshIndex++;
                } else {
                    refreshLayout.finishLoadMore(1000);
                }
            }
        });
    }

    /**
     * 加载数据
     *
     * @param pageIndex 当前页码
     * @param pageSize  页面大小
     */
    private void loadData(int pageIndex, int pageSize) {
        OKHttpUtils.newBuilder()
                .url(Constant.NEED_ATTEND_CLASS)
                .postJson()
                .addParam("pageCurrent", pageIndex)
                .addParam("pageSize", pageSize)
                .addParam("studentId", mStuId)
                .build()
                .enqueue(new OKHttpCallBack<NeedAttendClassBean>() {
                    @Override
                    public void onSuccess(NeedAttendClassBean bean) {
                        super.onSuccess(bean);
                        NeedAttendClassBean.ResultDataBean resultData = bean.getResultData();
                        // Append only when a load-more is in flight and a page is already held;
                        // any other response, including the first, replaces mBean. The old items
                        // are copied first and the new ones after, into a new list set on mBean.
                        if (mBean != null && mIsLoadMore) {
                            List<NeedAttendClassBean.ResultDataBean.DataItemsBean> list = new ArrayList<>();
                            list.addAll(mBean.getDataItems());
                            list.addAll(resultData.getDataItems());
                            mBean.setDataItems(list);
                        } else mBean = resultData;
                        // Ceiling division: a recordCount of 45 with mPageSize 20 gives (45 + 19)
                        // / 20 = 3 pages, 40 gives 2, and 0 gives 0, which shows the empty view
                        // below.
                        mPageTotal = (mBean.getRecordCount() + mPageSize - 1) / mPageSize;

                        if (mPageTotal <= 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        // pageIndex is this request's own argument, so a page-1 response rebuilds
                        // the adapter while later pages update it.
                        updateView(pageIndex);
                        // Both finish calls run on every response, so whichever of refresh or
                        // load-more started this request stops animating.
                        recyclerRefresh.finishLoadMore();
                        recyclerRefresh.finishRefresh();
                        // Cleared only after the append decision above has read it.
                        mIsLoadMore = false;
                    }

                    @Override
                    public void onError(int Code) {
                        super.onError(Code);
                        recyclerRefresh.finishLoadMore();
                        recyclerRefresh.finishRefresh();
                        // Only a failed load-more undoes the page step; a failed page-1 load
                        // leaves mBean as it was.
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

    private void updateView(int pageIndex) {
        // Page 1, or a first response with no adapter yet, gets a new adapter built from mBean;
        // later pages reuse the adapter, pass it the merged mBean and redraw.
        if (adapter != null && pageIndex != 1) {
            adapter.setParams(mBean);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new NeedAttendClassAdapter(this, mBean, this);
            recycler.setAdapter(adapter);
        }
    }

    @Override
    public void itemClick(int position) {
        // position indexes mBean's item list, which after load-more holds every page appended so
        // far, the same object the adapter was given.
        mChooseBean = mBean.getDataItems().get(position);
        showNeedClassDateDialog();
    }

    @OnClick({R.id.btn_left, R.id.btn_query, R.id.et_stu_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            // Same reset as pull-to-refresh: clears the student and reloads page 1.
            case R.id.btn_query:
                mStuId = "";
                etStuCard.setText("");
                loadData(1, mPageSize);
                mRefreshIndex = 2;
                break;
            // Opens the student picker; its answer comes back in onActivityResult under request
            // code 888.
            case R.id.et_stu_card:
                Intent intent = new Intent(this, ChooseStuActivity.class);
                startActivityForResult(intent, 888);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request 888 answered with result code 2222 is handled; any other
        // result, such as a cancel, leaves the current filter.
        if (requestCode == 888 && resultCode == 2222) {
            mStuBean = (StudentsBean.ResultDataBean.DataItemsBean) data.getSerializableExtra("stu");
            if (mStuBean != null) {
                mStuId = mStuBean.getCId();
                etStuCard.setText(mStuBean.getName());
                // The reload runs only when the picked student's name put a non-empty label in
                // etStuCard; otherwise a toast asks for a student, and mStuId keeps the new id
                // without a reload.
                if (!TextUtils.isEmpty(etStuCard.getText())) {
                    loadData(1, mPageSize);
                    mRefreshIndex = 2;
                } else {
                    ToastUtil.showToast("请选择学员");
                }
            }
        }
    }

    private void showNeedClassDateDialog() {
        dialog = new HourMinuteDialogView(this, "记上课时间", new InterfaceBack() {
            @Override
            public void onResponse(Object response) {
                // The dialog hands back a Map whose "hour" and "minute" entries are unboxed with
                // (int) casts, so both must be Integer values. A null map skips recording, but the
                // dialog is still dismissed.
                Map mMap = (Map) response;
                if (mMap != null) {
                    mHour = (int) mMap.get("hour");
                    mMinute = (int) mMap.get("minute");
                    needLogAttendClass();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void needLogAttendClass() {
        if (mChooseBean != null) {
            String needCheckClassLogId = mChooseBean.getNeedCheckClassLogId();
            // Opened before the request; each of the three callbacks below closes it.
            mDialog = LoadingDialogUtil.createLoadingDialog(this, "加载中", true);
            OKHttpUtils.newBuilder()
                    .url(Constant.NEED_LOG_ATTEND_CLASS)
                    .postJson()
                    .addParam("checkTime", mHour + ":" + mMinute)
                    .addParam("needCheckClassLogId", needCheckClassLogId)
                    .build()
                    .enqueue(new OKHttpCallBack<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean bean) {
                            super.onSuccess(bean);
                            if (mDialog != null) LoadingDialogUtil.closeDialog(mDialog);
                            // Code "10000" counts as success and reloads page 1 so the list is
                            // fetched again after the record. Any other code shows the server's
                            // message, and a null bean shows nothing.
                            if (bean != null && "10000".equals(bean.getCode())) {
                                ToastUtil.showToast("记上课成功");
                                loadData(1, mPageSize);
                                mRefreshIndex = 2;
                            } else if (bean != null) {
                                ToastUtil.showToast(bean.getMessage());
                            }
                        }

                        @Override
                        public void onError(int Code) {
                            super.onError(Code);
                            // The loading dialog is closed on the success, error and failure paths.
                            if (mDialog != null) LoadingDialogUtil.closeDialog(mDialog);
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            super.onFailure(call, e);
                            if (mDialog != null) LoadingDialogUtil.closeDialog(mDialog);
                        }
                    });
        }
    }
}
