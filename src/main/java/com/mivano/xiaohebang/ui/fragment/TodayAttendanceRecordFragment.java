/*
 * Shows today's student attendance records as a paged list with pull-to-refresh and load-more,
 * above counts of pending check-ins, check-outs and classes and a percentage ring. loadData posts
 * today's date twice as a range, with the page and an optional student id, then either replaces or
 * extends mBean and rebuilds or refreshes the adapter. mRefreshIndex, mPageTotal and mIsLoadMore
 * carry paging state between the refresh listeners and the network callbacks. loadNeedCheckData
 * runs on every resume and after each successful delete or revoke. Picking a student through
 * ChooseStuActivity filters the list, and the query button and pull refresh clear that filter.
 */
package com.mivano.xiaohebang.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.adapter.StuCheckAdapter;
import com.mivano.xiaohebang.bean.BaseBean;
import com.mivano.xiaohebang.bean.StuCheckBean;
import com.mivano.xiaohebang.bean.StuNeedChcekState;
import com.mivano.xiaohebang.bean.StudentsBean;
import com.mivano.xiaohebang.http.OKHttpCallBack;
import com.mivano.xiaohebang.http.OKHttpUtils;
import com.mivano.xiaohebang.ui.activity.ChooseStuActivity;
import com.mivano.xiaohebang.ui.activity.NeedAttendClassActivity;
import com.mivano.xiaohebang.ui.activity.NeedCheckInActivity;
import com.mivano.xiaohebang.ui.activity.NeedCheckOutActivity;
import com.mivano.xiaohebang.utils.Constant;
import com.mivano.xiaohebang.utils.DateTimeUtil;
import com.mivano.xiaohebang.utils.NullUtils;
import com.mivano.xiaohebang.utils.SuperCircleView;
import com.mivano.xiaohebang.utils.SwipeItemLayout;
import com.mivano.xiaohebang.utils.ToastUtil;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Description：今日记录Fragment
 */
public class TodayAttendanceRecordFragment extends Fragment implements StuCheckAdapter.OnItemClickListener {


    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.recycler_refresh)
    SmartRefreshLayout recyclerRefresh;
    @BindView(R.id.superview)
    SuperCircleView superview;
    @BindView(R.id.jindu)
    TextView jindu;
    @BindView(R.id.sign_num)
    TextView signNum;
    @BindView(R.id.sign_count_num)
    TextView signCountNum;
    @BindView(R.id.wait_sign_num)
    TextView waitSignNum;
    @BindView(R.id.wait_sign_out_num)
    TextView waitSignOutNum;
    @BindView(R.id.wait_class_num)
    TextView waitClassNum;
    @BindView(R.id.btn_query)
    TextView btnQuery;
    @BindView(R.id.et_stu_card)
    TextView etStuCard;
    @BindView(R.id.tv_null)
    TextView tvNull;
    @BindView(R.id.ll_need_check_in)
    LinearLayout llNeedCheckIn;
    @BindView(R.id.ll_need_check_out)
    LinearLayout llNeedCheckOut;
    @BindView(R.id.ll_need_class)
    LinearLayout llNeedClass;

    private LinearLayoutManager manager;
    private StuCheckAdapter adapter;
    /**
     * The result the adapter shows. Any response that is not a load-more replaces it, and a
     * load-more response extends its item list; itemDelClick removes rows from that list directly.
     */
    private StuCheckBean.ResultDataBean mBean;
    /**
     * Next page to request on load-more; page 1 comes from the first load or a pull refresh, so
     * the counter starts at 2 and every reload of page 1 resets it to 2.
     */
    private int mRefreshIndex = 2;
    /**
     * Sent as pageSize with every request, and also used as the divisor when mPageTotal is
     * computed.
     */
    private int mPageSize = 20;
    /**
     * The page count, from getRecordCount() of the last response and mPageSize; onLoadMore keeps
     * requesting while mRefreshIndex is not greater than this value.
     */
    private int mPageTotal;
    /**
     * Set just before a load-more request; it makes the next successful response append to mBean
     * instead of replacing it. Every response clears it; a failed one also steps mRefreshIndex back.
     */
    private boolean mIsLoadMore;
    /**
     * Sent as studentId. It is empty when no student is chosen, is set in onActivityResult, and is
     * cleared by pull refresh and the query button.
     */
    private String mStuId = "";
    private int mSignNum; // 已签到人数
    private int mSignCountNum; // 需要签到人数
    /**
     * The student last returned by the picker; only its id and name are used.
     */
    private StudentsBean.ResultDataBean.DataItemsBean mStuBean;
    /**
     * The row removed by the last itemDelClick. delCheckOn reads its log id while building the
     * request, so it must be set before that call.
     */
    private StuCheckBean.ResultDataBean.DataItemsBean mDelBean;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_today_record, null, false);
        // Runs the binding class, which fills the view fields and routes the five clickable views
        // to onViewClicked.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView and setListener both need the bound views. The layout manager is set before the
        // first load, so the adapter created in updateView has one.
        initView();
        setListener();
        // Requests the first page; mRefreshIndex already starts at 2 for the next load-more.
        loadData(1, mPageSize);
    }

    @Override
    public void onResume() {
        // Also runs on the first show, so the counts load next to the first page, and again each
        // time the user returns from one of the Need screens.
        super.onResume();
        // 请求数据（是否有需要签到、签到离校、已签到）
        loadNeedCheckData();
    }

    /**
     * Description：初始化View
     */
    private void initView() {
        manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Classic refresh header with its title text size set to 13.
        recyclerRefresh.setRefreshHeader(new ClassicsHeader(getContext()).setTextSizeTitle(13));
        // Lets swipeable row layouts in the list react to horizontal drags.
        recycler.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        recycler.setLayoutManager(manager);
    }

    /**
     * Description：设置监听
     */
    private void setListener() {
        recyclerRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh drops the student filter and reloads page 1. The counter is reset
                // right after sending, not on the response, so a load-more started later asks for
                // page 2.
                etStuCard.setText("");
                mStuId = "";
                loadData(1, mPageSize);
                mRefreshIndex = 2;
            }
        });
        recyclerRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The index is advanced when the request is sent; onError and onFailure step it
                // back, so a failed page is asked again.
                if (mRefreshIndex <= mPageTotal) {
                    mIsLoadMore = true;
                    loadData(mRefreshIndex, mPageSize);
                    mRefreshIndex++;
                } else {
                    // No pages are left, so no request is made and only the footer is closed after
                    // a 1000 ms delay.
                    refreshLayout.finishLoadMore(1000);
                }
            }
        });
    }

    /**
     * Description：加载需要签到、需要签离、需要上课数据
     */
    private void loadNeedCheckData() {
        // Posts with no parameters; the response drives the pending rows, the counts and the ring.
        OKHttpUtils.newBuilder().url(Constant.STU_NEED_CHECK_STATE)
                .postJson()
                .build()
                .enqueue(new OKHttpCallBack<StuNeedChcekState>() {
                    @Override
                    public void onSuccess(StuNeedChcekState data) {
                        super.onSuccess(data);
                        if (data != null) {
                            // Only the check-out and class rows depend on the server flags; the
                            // check-in row keeps its layout visibility.
                            if (data.getResultData().isIsShowCheckOut()) {
                                llNeedCheckOut.setVisibility(View.VISIBLE);
                            } else {
                                llNeedCheckOut.setVisibility(View.GONE);
                            }
                            if (data.getResultData().isIsShowAttendClass()) {
                                llNeedClass.setVisibility(View.VISIBLE);
                            } else {
                                llNeedClass.setVisibility(View.GONE);
                            }
                            waitSignNum.setText(NullUtils.noNullHandle(data.getResultData().getNeedCheckInCount()).toString());
                            waitSignOutNum.setText(NullUtils.noNullHandle(data.getResultData().getNeedCheckOutCount()).toString());
                            waitClassNum.setText(NullUtils.noNullHandle(data.getResultData().getNeedAttendClassCount()).toString());
                            // These two counts are kept in fields and feed the percentage below.
                            mSignNum = data.getResultData().getFinishCheckInCount();
                            mSignCountNum = data.getResultData().getNeedCheckCount();
                            signNum.setText(mSignNum + "");
                            signCountNum.setText(mSignCountNum + "");

                            // 获取一个百分比例
                            NumberFormat numberFormat = NumberFormat.getInstance();
                            // 设置精确到小数点后0位
                            numberFormat.setMaximumFractionDigits(0);
                            // For example, 7 of 20 signed in gives 7/20*100 = 35.0, formatted as
                            // "35" and parsed to 35 for setValue, which is also given jindu. A
                            // string the int parse rejects is caught, and the ring keeps its old
                            // value.
                            String result = numberFormat.format((float) mSignNum / (float) mSignCountNum * 100);
                            try {
                                superview.setValue(Integer.parseInt(result), jindu);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // Errors and failures here only go to the base callback, so the counts
                        // keep their previous values.
                        super.onError(code);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        super.onFailure(call, e);
                    }
                });
    }

    /**
     * Description：请求数据
     *
     * @param pageIndex 页面索引
     * @param pageSize  页面数量
     */
    private void loadData(int pageIndex, int pageSize) {

        // The "ot" value is a two-element JSON array holding today's date as both ends of the
        // range.
        String[] todayTime = new String[2];
        todayTime[0] = DateTimeUtil.getNowDate();
        todayTime[1] = DateTimeUtil.getNowDate();
        JSONArray jsonArray = null;
        try {
            // If this throws, jsonArray stays null and the request is still sent.
            jsonArray = new JSONArray(todayTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        OKHttpUtils.newBuilder().url(Constant.STU_CHECK)
                .postJson()
                .addParam("pageCurrent", pageIndex)
                .addParam("pageSize", pageSize)
                .addParam("studentId", mStuId)
                .addParam("ot", jsonArray)
                .build()
                .enqueue(new OKHttpCallBack<StuCheckBean>() {
                    @Override
                    public void onSuccess(StuCheckBean data) {
                        super.onSuccess(data);
                        // The page just received. It becomes mBean on the first response and on
                        // every response that is not a load-more.
                        StuCheckBean.ResultDataBean mCurrentBean = data.getResultData();
                        if (mBean == null) {
                            mBean = mCurrentBean;
                        } else {
                            if (mIsLoadMore) {
                                // A new list of the old rows followed by the new rows is set back
                                // on mBean, which keeps pages in request order.
                                List<StuCheckBean.ResultDataBean.DataItemsBean> list = new ArrayList<>();
                                list.addAll(mBean.getDataItems());
                                list.addAll(mCurrentBean.getDataItems());
                                mBean.setDataItems(list);
                            } else {
                                mBean = mCurrentBean;
                            }
                        }
                        // Ceiling division: 45 records with page size 20 gives (45+19)/20 = 3
                        // pages, and 0 records gives 0, which shows the empty text.
                        mPageTotal = (mBean.getRecordCount() + mPageSize - 1) / mPageSize;
                        Log.e(Constant.TAG, "mPageTotal = " + mPageTotal);
                        if (mPageTotal <= 0) {
                            tvNull.setVisibility(View.VISIBLE);
                        } else {
                            tvNull.setVisibility(View.GONE);
                        }
                        // pageIndex tells updateView whether to build a new adapter or refresh the
                        // existing one.
                        updateView(pageIndex);
                        // Both finish calls run whichever gesture started the request, so
                        // whichever indicator is active stops.
                        recyclerRefresh.finishLoadMore();
                        recyclerRefresh.finishRefresh();
                        // Cleared only after the view update, so the merge above still saw the
                        // flag.
                        mIsLoadMore = false;
                    }

                    @Override
                    public void onError(int code) {
                        super.onError(code);
                        recyclerRefresh.finishLoadMore();
                        recyclerRefresh.finishRefresh();
                        // Only a failed load-more touches the counter. A failed page-1 load leaves
                        // mBean and the list as they were.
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
                        // Transport failures get the same recovery as server errors in onError.
                        if (mIsLoadMore) {
                            mRefreshIndex--;
                            mIsLoadMore = false;
                        }
                    }
                });
    }

    /**
     * Description：更新View
     *
     * @param pageIndex 页面索引
     */
    private void updateView(int pageIndex) {
        // A page-1 load always gets a new adapter built on mBean. Later pages hand the grown mBean
        // to the existing adapter and redraw it.
        if (adapter == null || pageIndex == 1) {
            adapter = new StuCheckAdapter(getContext(), mBean, this);
            recycler.setAdapter(adapter);
        } else {
            adapter.setParams(mBean);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void itemDelClick(int position) {
        // The row leaves mBean and the list before the server answers. A successful call then
        // reloads page 1 from the server.
        mDelBean = mBean.getDataItems().get(position);
        mBean.getDataItems().remove(position);
        adapter.notifyDataSetChanged();
        if (mDelBean != null) {
            // Rows with status 1 are revoked; every other status is deleted.
            if (mDelBean.getStatus() == 1) {
                delCheckOn(false); // 撤销
            } else {
                delCheckOn(true); // 删除
            }
        }
    }

    /**
     * Description：签到签离删除/撤销
     *
     * @param isDelOrCancel true 删除，false 撤销
     */
    private void delCheckOn(boolean isDelOrCancel) {
        // The endpoint is chosen by the flag; both requests carry the same single log id
        // parameter.
        String url = "";
        if (isDelOrCancel) {
            url = Constant.DEL_CHECK_ON;
        } else {
            url = Constant.CHECK_ON_REVOKE;
        }
        OKHttpUtils.newBuilder().url(url)
                .postJson()
                .addParam("studentCheckOnLogId", mDelBean.getStudentCheckOnLogId())
                .build()
                .enqueue(new OKHttpCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean data) {
                        super.onSuccess(data);
                        // Only a code equal to "10000" counts as success. Any other code shows the
                        // server message, and a null body shows nothing.
                        if (data != null && "10000".equals(data.getCode())) {
                            if (isDelOrCancel) {
                                ToastUtil.showToast("删除成功");
                            } else {
                                ToastUtil.showToast("撤销成功");
                            }
                            // On success the code reloads page 1, resets paging and refreshes the
                            // counts, because the removed record changes both.
                            loadData(1, mPageSize);
                            mRefreshIndex = 2;
                            loadNeedCheckData();
                        } else if (data != null) {
                            ToastUtil.showToast(data.getMessage());
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // On an error or failure no reload happens, and the row stays removed from
                        // the local list.
                        super.onError(code);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        super.onFailure(call, e);
                    }
                });
    }

    @OnClick({R.id.btn_query, R.id.et_stu_card, R.id.ll_need_check_in, R.id.ll_need_check_out, R.id.ll_need_class})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_query:
                // The query button is the second way, next to pull refresh, to clear the student
                // filter and reload page 1.
                mStuId = "";
                etStuCard.setText("");
                loadData(1, mPageSize);
                mRefreshIndex = 2;
                break;
            case R.id.et_stu_card:
                // Opens the student picker; onActivityResult matches the same request code 888.
                startActivityForResult(new Intent(getContext(), ChooseStuActivity.class), 888);
                break;
            case R.id.ll_need_check_in:
                // The three pending screens are started without a result; the counts refresh in
                // onResume when the user comes back.
                startActivity(new Intent(getContext(), NeedCheckInActivity.class));
                break;
            case R.id.ll_need_check_out:
                startActivity(new Intent(getContext(), NeedCheckOutActivity.class));
                break;
            case R.id.ll_need_class:
                startActivity(new Intent(getContext(), NeedAttendClassActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the picker's request code with result code 2222 is handled, and the picked student
        // is read from the "stu" extra.
        if (requestCode == 888 && resultCode == 2222) {
            mStuBean = (StudentsBean.ResultDataBean.DataItemsBean) data.getSerializableExtra("stu");
            if (mStuBean != null) {
                // This id becomes the studentId filter for page 1 and for every later load-more.
                mStuId = mStuBean.getCId();
                etStuCard.setText(mStuBean.getName());
                // The name just shown is checked, not the id. An empty name shows a prompt, and no
                // reload happens.
                if (!TextUtils.isEmpty(etStuCard.getText())) {
                    loadData(1, mPageSize);
                    mRefreshIndex = 2;
                } else {
                    ToastUtil.showToast("请选择学员");
                }
            }
        }
    }
}
