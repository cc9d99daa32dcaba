/*
 * Shows a paged list of students of studentType 2, with pull-to-refresh, load-more and an optional
 * date-range filter. Page 1 is loaded by loadData when the fragment starts, on a pull-to-refresh
 * and on the query button. Load-more asks for page mRefreshIndex while it is at or below
 * mPageTotal. Each response either replaces mBean (page 1) or appends its items to mBean
 * (load-more), and recomputes mPageTotal from the record count. updateView then builds a new
 * HistoryStuAdapter or pushes mBean into the existing one. mIsLoadMore is set by the load-more
 * listener and read and cleared by the request callbacks, so it decides whether a reply is
 * appended.
 */
package com.mivano.xiaohebang.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.mivano.xiaohebang.adapter.HistoryStuAdapter;
import com.mivano.xiaohebang.bean.StudentsBean;
import com.mivano.xiaohebang.custom.SelectDateDialogView;
import com.mivano.xiaohebang.http.OKHttpCallBack;
import com.mivano.xiaohebang.http.OKHttpUtils;
import com.mivano.xiaohebang.utils.Constant;
import com.mivano.xiaohebang.utils.InterfaceBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;

public class HistoryStuFragment extends Fragment {
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.recycler_refresh)
    SmartRefreshLayout recyclerRefresh;
    @BindView(R.id.select_stu)
    TextView selectStu;
    @BindView(R.id.ll_stu_info)
    LinearLayout llStuInfo;
    @BindView(R.id.select_date_txt)
    TextView selectDateTxt;
    @BindView(R.id.ll_date)
    LinearLayout llDate;
    @BindView(R.id.btn_cz)
    TextView btnCz;
    @BindView(R.id.btn_query)
    TextView btnQuery;
    /**
     * Built in initView; it must be set on recycler before any adapter is attached.
     */
    private LinearLayoutManager manager;
    /**
     * Holds all rows shown so far. Page 1 replaces it and load-more merges item lists into it. The
     * adapter is handed this same object.
     */
    private StudentsBean.ResultDataBean mBean;
    private HistoryStuAdapter adapter;
    /**
     * Next page to request. Page 1 is always loaded first, so this starts at 2 and is set back to
     * 2 on every reload of page 1.
     */
    private int mRefreshIndex = 2;//加载更多
    /**
     * The page count, worked out from getRecordCount() of the latest response. Load-more keeps
     * requesting while the next page index is at or below this value.
     */
    private int mPageTotal;//加载总数
    /**
     * Used both as the requested page size and as the divisor that turns the record count into
     * mPageTotal.
     */
    private int mPageSize = 20;
    /**
     * True only while a load-more request is outstanding. onSuccess uses it to append rather than
     * replace, then clears it; a failure clears it too and steps mRefreshIndex back.
     */
    private boolean mIsLoadMore;
    /**
     * mStartTime and mEndTime come from the date dialog's "start" and "end" keys and are cleared
     * by btn_cz. A null mStartTime means no date filter is sent. A new range takes effect only on
     * the next page-1 load.
     */
    private String mStartTime;
    private String mEndTime;
    /**
     * Kept in a field so the dialog's own callbacks can dismiss it.
     */
    private SelectDateDialogView dateDialogView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_stu, null);
        // Fills the @BindView fields and wires the click handler; initView relies on recycler and
        // recyclerRefresh being set here.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the layout manager and listeners are in place before the first request's
        // reply can reach updateView.
        initView();
        setListener();
        loadData(1, mPageSize);
        // The request is asynchronous, so this reset happens before its reply arrives.
        mRefreshIndex = 2;
    }

    private void initView() {
        manager = new LinearLayoutManager(getContext());
        //设置列表方向：为垂直
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerRefresh.setRefreshHeader(new ClassicsHeader(getContext()).setTextSizeTitle(13));
        recycler.setLayoutManager(manager);
    }

    private void setListener() {
        recyclerRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(1,mPageSize);
                mRefreshIndex = 2;
            }
        });
        recyclerRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: recordCount 45 gives mPageTotal 3, so pages 2 and 3 are requested. At
                // index 4 the else branch just ends the indicator. Before the first reply
                // mPageTotal is 0, so load-more does nothing.
                if (mRefreshIndex <= mPageTotal) {
                    mIsLoadMore = true;
                    loadData(mRefreshIndex, mPageSize);
                    // Advances when the request is sent; a failed request steps it back.
                    mRefreshIndex++;
                } else {
                    // Ends the load-more indicator after a 1000 ms delay, with nothing requested.
                    refreshLayout.finishLoadMore(1000);
                }
            }
        });
    }


    @OnClick({R.id.select_date_txt, R.id.select_stu, R.id.btn_cz, R.id.btn_query})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.select_stu:
                break;
            case R.id.select_date_txt:
                dateDialogView = new SelectDateDialogView(getContext(), true, true,
                        new InterfaceBack() {
                            @Override
                            public void onResponse(Object response) {
                                // The callback's response is cast to a string map. A null map
                                // leaves any earlier range in place.
                                Map<String, String> resp = (Map<String, String>) response;
                                if (resp != null) {
                                    mStartTime = resp.get("start");
                                    mEndTime = resp.get("end");
                                }
                                // Dismissed on both success and error, so the dialog never stays
                                // open after its callback.
                                dateDialogView.dismiss();
                            }

                            @Override
                            public void onErrorResponse(Object msg) {
                                dateDialogView.dismiss();
                            }
                        });
                dateDialogView.show();
                break;
            case R.id.btn_cz:
                // Clears the range only; nothing reloads until query or refresh, which then send a
                // blank endClassOt.
                mStartTime = null;
                mEndTime = null;
                break;
            case R.id.btn_query:
                // Reloads from page 1 with the current range, so the list is replaced rather than
                // extended.
                loadData(1, mPageSize);
                mRefreshIndex = 2;
                break;
        }
    }

    /**
     * Sends pageCurrent and pageSize with studentType 2, and the picked date range as endClassOt
     * [start, end]. Every other filter field is sent blank.
     */
    private void loadData(int pageCurrent,int pageSize) {
        // pageCurrent is captured by the callback and passed to updateView, which uses it to pick
        // between a new adapter and an in-place update.
        OKHttpUtils
                .newBuilder()
                .url(Constant.STU_PAGING)
                .postJson()
                .addParam("pageCurrent", pageCurrent)
                .addParam("pageSize", pageSize)
                .addParam("studentType", 2)
                .addParam("endClassOt", mStartTime == null ? "" : new JSONArray(Arrays.asList(mStartTime, mEndTime)))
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
                        StudentsBean.ResultDataBean resultDataBean = bean.getResultData();
                        // A reply without resultData (an error answer) is handled as an error.
                        if (resultDataBean == null) {
                            // Sends an empty reply through the same path as a server error, so the
                            // indicators stop and a load-more index is stepped back.
                            onError(0);
                            return;
                        }
                        // A null mBean also forces replacement, so there is always a base list to
                        // append to.
                        if (mBean == null || !mIsLoadMore) {
                            mBean = resultDataBean;
                        } else {
                            // A fresh list is built from the old items followed by the new ones,
                            // so rows stay in page order.
                            List<StudentsBean.ResultDataBean.DataItemsBean> dataBeans = new ArrayList<>();
                            dataBeans.addAll(mBean.getDataItems());
                            dataBeans.addAll(resultDataBean.getDataItems());
                            mBean.setDataItems(dataBeans);
                        }
                        // Ceiling division: recordCount 41 with size 20 gives (41 + 19) / 20 = 3
                        // pages; recordCount 0 gives 0.
                        mPageTotal = (mBean.getRecordCount() + mPageSize - 1) / mPageSize;
                        updateView(pageCurrent);
                        recyclerRefresh.finishLoadMore();
                        recyclerRefresh.finishRefresh();
                        // Cleared only after the data is applied, so the next reply replaces the
                        // list unless another load-more starts.
                        mIsLoadMore = false;
                    }

                    @Override
                    public void onError(int error) {
                        super.onError(error);
                        // Failures also end both indicators so neither keeps spinning, and a failed
                        // load-more page is asked again next time.
                        recyclerRefresh.finishLoadMore();
                        recyclerRefresh.finishRefresh();
                        if (mIsLoadMore) {
                            // Example: page 3 was sent and the index moved to 4; this puts it back
                            // to 3.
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
     * Page 1, or no adapter yet, gets a new adapter set on the list. Later pages hand mBean to the
     * existing adapter and redraw the whole list.
     */
    private void updateView(int refreshIndex) {
        if (adapter == null || refreshIndex == 1) {
            adapter = new HistoryStuAdapter(getContext(), mBean);
            recycler.setAdapter(adapter);
        } else {
            adapter.setParams(mBean);
            adapter.notifyDataSetChanged();
        }
    }
}
