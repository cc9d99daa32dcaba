/*
 * Shows a paged list of student check-in records for a date range, optionally filtered by one
 * student, with pull-to-refresh, load-more and per-row delete or revoke. Reload paths call
 * loadData for page 1, which replaces mBean; onLoadMore requests the page in mRefreshIndex and
 * sets mIsLoadMore, so onSuccess appends to mBean instead. updateView then either builds a fresh
 * StuCheckAdapter or hands the merged mBean to the current one. A delete removes the row locally,
 * calls the delete or revoke endpoint by the row's status, and on success reloads page 1.
 */
package com.mivano.xiaohebang.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.mivano.xiaohebang.adapter.StuCheckAdapter;
import com.mivano.xiaohebang.bean.BaseBean;
import com.mivano.xiaohebang.bean.StuCheckBean;
import com.mivano.xiaohebang.bean.StudentsBean;
import com.mivano.xiaohebang.custom.SelectDateDialogView;
import com.mivano.xiaohebang.http.OKHttpCallBack;
import com.mivano.xiaohebang.http.OKHttpUtils;
import com.mivano.xiaohebang.ui.activity.ChooseStuActivity;
import com.mivano.xiaohebang.utils.Constant;
import com.mivano.xiaohebang.utils.DateTimeUtil;
import com.mivano.xiaohebang.utils.InterfaceBack;
import com.mivano.xiaohebang.utils.SwipeItemLayout;
import com.mivano.xiaohebang.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

//签到记录
public class AttendanceRecordFragment extends Fragment implements StuCheckAdapter.OnItemClickListener {

    private LinearLayoutManager manager;
    private StuCheckAdapter adapter;
    /**
     * Records currently shown. A page-1 response replaces it. A load-more response replaces its
     * item list with a new list of the old items followed by the new ones. The adapter and
     * itemDelClick both read and mutate it.
     */
    private StuCheckBean.ResultDataBean mBean;
    /**
     * Last student returned by the chooser screen; only its id and name are used.
     */
    private StudentsBean.ResultDataBean.DataItemsBean mStuBean;
    /**
     * Next page to request on load-more. Page 1 is fetched on creation, refresh, query, date
     * change and after each delete, so this starts at 2 and each of them resets it to 2.
     */
    private int mRefreshIndex = 2;
    /**
     * Used both as the requested page size and as the divisor when computing mPageTotal.
     */
    private int mPageSize = 20;
    /**
     * The page count, from the response's record count and mPageSize. Load-more requests another
     * page only while mRefreshIndex is not above it.
     */
    private int mPageTotal;
    /**
     * True only while a load-more request is in flight. onSuccess uses it to choose append over
     * replace, and a failure uses it to decide whether to step mRefreshIndex back.
     */
    private boolean mIsLoadMore;
    /**
     * Row removed by the last delete tap. delCheckOn reads its log id when building the request,
     * so it must be set before that call.
     */
    private StuCheckBean.ResultDataBean.DataItemsBean mDelBean;
    /**
     * Sent as studentId. The empty string means no student filter, and refresh and the query
     * button reset it to that.
     */
    private String mStuId = "";
    private SelectDateDialogView dateDialogView;//日期选择器
    /**
     * Range bounds, sent together as the two-element "ot" array. initView sets defaults and the
     * date dialog replaces them.
     */
    private String mStartTime;
    private String mEndTime;

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.recycler_refresh)
    SmartRefreshLayout recyclerRefresh;
    @BindView(R.id.btn_query)
    TextView btnQuery;
    @BindView(R.id.et_stu_card)
    TextView etStuCard;
    @BindView(R.id.tv_null)
    TextView tvNull;
    @BindView(R.id.time)
    TextView time;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_record, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setListener();
        // Runs after initView so the date range is set; mRefreshIndex is already 2 from its
        // initializer.
        loadData(1, mPageSize);
    }

    private void initView() {
        // The default range runs from the date DateTimeUtil.getPastywDate returns to the current
        // date, and the label shows it as "start ~ end".
        mStartTime = DateTimeUtil.getPastywDate();
        mEndTime = DateTimeUtil.getNowDate();
        time.setText(mStartTime + " ~ " + mEndTime);

        manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerRefresh.setRefreshHeader(new ClassicsHeader(getContext()).setTextSizeTitle(13.f));
        // Lets SwipeItemLayout handle swipe gestures on the list rows.
        recycler.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        recycler.setLayoutManager(manager);
    }

    private void setListener() {
        recyclerRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 下拉刷新
                etStuCard.setText("");
                // Refresh drops the student filter but keeps the chosen date range.
                mStuId = "";
                loadData(1, mPageSize);
                mRefreshIndex = 2;
            }
        });

        recyclerRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 上拉加载更多
                if (mRefreshIndex <= mPageTotal) {
                    // The index advances as soon as the request is queued; a failure steps it back.
                    mIsLoadMore = true;
                    loadData(mRefreshIndex, mPageSize);
                    mRefreshIndex += 1;
                } else {
                    // Past the last page, nothing is requested; the loading indicator is simply
                    // closed after a 1000 ms delay.
                    refreshLayout.finishLoadMore(1000);
                }

            }
        });
    }

    private void loadData(final int index, int pageSize) {
        // The bounds go as a JSON array [start, end]. If construction throws, jsonArray stays null
        // and null is sent as "ot".
        String[] arr = {mStartTime, mEndTime};
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(arr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OKHttpUtils.newBuilder().url(Constant.STU_CHECK).postJson().
                addParam("pageCurrent", index)
                .addParam("pageSize", pageSize)
                .addParam("studentId", mStuId)
                .addParam("ot", jsonArray)
                .build().enqueue(new OKHttpCallBack<StuCheckBean>() {
            @Override
            public void onSuccess(StuCheckBean bean) {
                super.onSuccess(bean);
                StuCheckBean.ResultDataBean data = bean.getResultData();
                // Appending builds a new list with the earlier pages first, so order matches page
                // order. If mBean is still null, the response is taken as-is even during
                // load-more.
                if (mBean != null && mIsLoadMore) {
                    List<StuCheckBean.ResultDataBean.DataItemsBean> list = new ArrayList<>();
                    list.addAll(mBean.getDataItems());
                    list.addAll(data.getDataItems());
                    mBean.setDataItems(list);
                } else {
                    mBean = data;
                }

                if (mBean != null) {
                    // Ceiling division. With 41 records and a page size of 20, (41 + 19) / 20 = 3
                    // pages; 40 gives 59 / 20 = 2; 0 gives 19 / 20 = 0, which shows the empty
                    // text. For example, with 3 pages load-more fetches pages 2 and 3, then
                    // mRefreshIndex is 4 and the else branch runs.
                    mPageTotal = (mBean.getRecordCount() + mPageSize - 1) / mPageSize;
                }

                Log.e(Constant.TAG, "mPageTotal = " + mPageTotal);
                // The empty-state text shows when the page count is zero or negative.
                if(mPageTotal <= 0){
                    tvNull.setVisibility(View.VISIBLE);
                }else {
                    tvNull.setVisibility(View.GONE);
                }

                // The requested index, not mRefreshIndex, decides whether the adapter is rebuilt.
                updateView(index);
                recyclerRefresh.finishLoadMore();
                recyclerRefresh.finishRefresh();
                // Cleared here, and on a failure.
                mIsLoadMore = false;
            }

            @Override
            public void onError(int errorCode) {
                super.onError(errorCode);
                recyclerRefresh.finishLoadMore();
                recyclerRefresh.finishRefresh();
                // Only a load-more rolls back the index advanced in onLoadMore, so the next
                // pull-up asks for the same page again.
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
     * Page 1, or no adapter yet, creates a new adapter bound to mBean. Later pages pass the merged
     * mBean to the existing adapter and redraw every row.
     */
    private void updateView(int pageIndex) {
        if (adapter != null && pageIndex != 1) {
            adapter.setParams(mBean);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new StuCheckAdapter(getContext(), mBean, this);
            recycler.setAdapter(adapter);
        }
    }

    @Override
    public void itemDelClick(int position) {
        // The row leaves the list before the server call. A successful call reloads page 1 from
        // the server; on an error or failure the row stays hidden until the next reload.
        mDelBean = mBean.getDataItems().get(position);
        mBean.getDataItems().remove(position);
        adapter.notifyDataSetChanged();
        if (mDelBean != null) {
            if (mDelBean.getStatus() == 1) {
                //status为1时撤销
                delCheckOn(false);
            } else {
                //其他状态删除
                delCheckOn(true);
            }
        }

    }

    private void delCheckOn(final boolean isDelOrCancel) {
        String url;
        // The same flag chooses the endpoint here and the toast text on success.
        if (isDelOrCancel) {
            url = Constant.DEL_CHECK_ON;
        } else {
            url = Constant.CHECK_ON_REVOKE;
        }
        OKHttpUtils.newBuilder().url(url)
                .postJson().addParam("studentCheckOnLogId", mDelBean.getStudentCheckOnLogId())
                .build().enqueue(new OKHttpCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                // Only a response code equal to "10000" counts as success. Success reloads page 1
                // with the current filter and range. Any other non-null response shows the
                // server's message.
                if (null != bean && "10000".equals(bean.getCode())) {
                    if (isDelOrCancel) {
                        ToastUtil.showToast("删除成功");
                    } else {
                        ToastUtil.showToast("撤销成功");
                    }

                    loadData(1, mPageSize);
                    mRefreshIndex = 2;
                } else if (bean != null) {
                    ToastUtil.showToast(bean.getMessage());
                }
            }

            // Errors and failures go only to the base callback; nothing is reloaded.
            @Override
            public void onError(int errorCode) {
                super.onError(errorCode);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }
        });
    }

    @OnClick({R.id.btn_query, R.id.et_stu_card, R.id.time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_query://查询
                // Same effect as pull-to-refresh: the student filter is cleared, and the current
                // date range is kept.
                mStuId = "";
                etStuCard.setText("");
                loadData(1, mPageSize);
                mRefreshIndex = 2;
                break;
            case R.id.et_stu_card:
                // Request code 888 is the one onActivityResult checks for.
                startActivityForResult(new Intent(getContext(), ChooseStuActivity.class), 888);
                break;
            case R.id.time:
                dateDialogView = new SelectDateDialogView(getContext(), true, true, new InterfaceBack() {
                    @Override
                    public void onResponse(Object response) {
                        // The dialog answers with a map holding "start" and "end". Both are stored
                        // before the check, so an empty value stays in the fields even when the
                        // toast is shown. The dialog is dismissed only once both are non-empty.
                        Map<String, Object> reMap = (Map<String, Object>) response;
                        if (reMap != null) {
                            mStartTime = (String) reMap.get("start");
                            mEndTime = (String) reMap.get("end");
                        }
                        if (!TextUtils.isEmpty(mStartTime) && !TextUtils.isEmpty(mEndTime)) {
                            time.setText(mStartTime + " ~ " + mEndTime);
                            loadData(1, mPageSize);
                            mRefreshIndex = 2;
                            dateDialogView.dismiss();
                        } else {
                            ToastUtil.showToast("请选择开始结束时间");
                        }

                    }

                    @Override
                    public void onErrorResponse(Object object) {
                        dateDialogView.dismiss();
                    }
                });
                dateDialogView.show();
                break;
            default:
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from this fragment's 888 request that also carries result code 2222 is
        // handled. The chosen student arrives as the serializable "stu" extra.
        if (requestCode == 888 && resultCode == 2222) {
            //选择学员成功，给学员id赋值
            mStuBean = (StudentsBean.ResultDataBean.DataItemsBean) data.getSerializableExtra("stu");
            if (mStuBean != null) {
                // The student's id becomes the studentId filter and the name is shown in the
                // field. A reload happens only when that name is non-empty.
                mStuId = mStuBean.getCId();
                etStuCard.setText(mStuBean.getName());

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
