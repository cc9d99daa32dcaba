/*
 * Shows a student list that loads page by page from the server, with pull-to-refresh, load-more
 * and a search box. Every load goes through loadData, which posts the page number, page size and
 * the current search key held in content. Its callback either replaces or extends the shared
 * mBean, recomputes mPageTotal and redraws through updateView. mRefreshIndex and mIsLoadMore track
 * which page comes next and are rolled back when a load-more fails. Typing in the search box is
 * debounced through InputHandler, so that a query runs only after input pauses.
 */
package com.mivano.xiaohebang.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.mivano.xiaohebang.adapter.ChooseStuAdapter;
import com.mivano.xiaohebang.adapter.StuListAdapter;
import com.mivano.xiaohebang.bean.StudentsBean;
import com.mivano.xiaohebang.http.OKHttpCallBack;
import com.mivano.xiaohebang.http.OKHttpUtils;
import com.mivano.xiaohebang.ui.activity.StuInfoActivity;
import com.mivano.xiaohebang.utils.Constant;
import com.mivano.xiaohebang.utils.MessageEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the adapter's item-click listener; itemClick is passed as a method reference when each
 * StuListAdapter is built.
 */
public class StudentsListFragment extends Fragment implements ChooseStuAdapter.OnItemClickListener{
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.et_stu_card)
    EditText etStuCard;
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.ll_scan)
    LinearLayout llScan;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.recycler_refresh)
    SmartRefreshLayout recyclerRefresh;
    @BindView(R.id.title)
    TextView title;

    private LinearLayoutManager manager;
    private StuListAdapter adapter;

    /**
     * Set just before a load-more request, so that onSuccess appends the new page to mBean instead
     * of replacing it.
     */
    private boolean mIsLoadMore;
    /**
     * Holds the result data currently shown, with the items of every page fetched so far in order;
     * itemClick indexes into it.
     */
    private StudentsBean.ResultDataBean mBean;
    /**
     * Next page for load-more to request. Each fresh load fetches page 1, so every such load
     * resets this to 2.
     */
    private int mRefreshIndex = 2;
    private int mPageSize = 20;

    /**
     * Holds the page count, worked out from the record count of the last response. Load-more stops
     * once mRefreshIndex exceeds this value.
     */
    private int mPageTotal;

    private StudentsBean.ResultDataBean.DataItemsBean mChooseBean;

    /**
     * Search key sent as studentKey. It is set from the search box text and cleared to an empty
     * string on pull-to-refresh.
     */
    private String content;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stu_list, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here (once, though this runs again whenever the view is made anew) and
        // unregistered in onDestroy, so any MessageEvent reloads page 1 on the main thread while
        // this fragment exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        setListener();
        // First load of page 1 once the views are bound and the listeners are set.
        loadData(1, mPageSize);
        mRefreshIndex = 2;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event){
        loadData(1, mPageSize);
        mRefreshIndex = 2;
    }

    private void initView() {
        title.setText("学员列表");
        manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerRefresh.setRefreshHeader(new ClassicsHeader(getContext()).setTextSizeTitle(13));
        recycler.setLayoutManager(manager);
    }

    private void setListener() {
        recyclerRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears the key before reloading. The setText call fires the text watcher, but
                // doQurry loads nothing for an empty field.
                content = "";
                etStuCard.setText("");
                loadData(1, mPageSize);
                mRefreshIndex = 2;
            }
        });

        recyclerRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With 45 records and a page size of 20, mPageTotal is 3. Pages 2 and 3 load, then
                // an index of 4 goes to the else branch.
                if (mRefreshIndex <= mPageTotal) {
                    mIsLoadMore = true;
                    loadData(mRefreshIndex, mPageSize);
                    mRefreshIndex++;
                } else {
                    // Nothing is left to fetch, so this only ends the footer's loading state after
                    // a 1000 ms delay.
                    refreshLayout.finishLoadMore(1000);
                }
            }
        });

        etStuCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 如果连续输入时，不会做查询
                pretime = System.currentTimeMillis();
                // Each keystroke updates pretime. A new check chain starts only when none is
                // pending, so fast typing never stacks timers.
                if (!hasTimerDown) {
                    doQurry();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    content = s + "";
                }
            }
        });
    }

    private long pretime;

    /**
     * Debounces search. Called right after a keystroke, the gap is near 0, so it rechecks every
     * 300 ms until 500 ms have passed since the last keystroke. If typing stops at t=0, the check
     * at 300 waits and the check at 600 loads page 1 with the latest text. By then
     * afterTextChanged has stored that text in content.
     */
    private void doQurry() {
        hasTimerDown = true;
        if ((System.currentTimeMillis() - pretime) > 500) { // 如果输入停止了500毫秒，则做查询
            if (!TextUtils.isEmpty(etStuCard.getText())) {
                loadData(1, mPageSize);
                mRefreshIndex = 2;
            }
            hasTimerDown = false;
        } else {
            mInputHandler.sendEmptyMessageDelayed(1, 300); // 如果还在连续输入，就再等等
        }
    }

    /**
     * Built with no Looper argument, so it posts to the looper of the thread that creates the
     * fragment.
     */
    private InputHandler mInputHandler = new InputHandler();

    private boolean hasTimerDown = false;

    /**
     * Message 1 re-runs the debounce check in doQurry. Other messages are ignored.
     */
    private class InputHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    doQurry();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Posts a JSON request for one page with the current search key. sceneType and studentType are
     * fixed values. The callback updates mBean, the page count and the refresh layout's state.
     */
    private void loadData(int pageCurrent, int pageSize) {
        OKHttpUtils.newBuilder()
                .url(Constant.STU_PAGING)
                .postJson()
                .addParam("pageCurrent", pageCurrent)
                .addParam("pageSize", pageSize)
                .addParam("sceneType", 0)
                .addParam("studentType", 1)
                .addParam("studentKey", content)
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
                        // A first response, or any load that is not load-more, replaces the data.
                        // Otherwise a new list is built with the old items followed by this page's
                        // items.
                        if (mBean == null || !mIsLoadMore) {
                            mBean = resultData;
                        } else {
                            List<StudentsBean.ResultDataBean.DataItemsBean> dataItemsBeans = new ArrayList<>();
                            dataItemsBeans.addAll(mBean.getDataItems());
                            dataItemsBeans.addAll(resultData.getDataItems());
                            mBean.setDataItems(dataItemsBeans);
                        }
                        // Ceiling division: 41 records with a page size of 20 give (41 + 19) / 20
                        // = 3 pages, and 0 records give 0 pages.
                        mPageTotal = (mBean.getRecordCount() + mPageSize - 1) / mPageSize;
                        // Passes the page number, so that page 1 rebuilds the adapter and later
                        // pages refresh it.
                        updateView(pageCurrent);
                        recyclerRefresh.finishLoadMore();
                        recyclerRefresh.finishRefresh();
                        // Cleared on success (and when a load-more fails), so the next response is
                        // treated as a replacement again.
                        mIsLoadMore = false;
                    }

                    @Override
                    public void onError(int error) {
                        super.onError(error);
                        recyclerRefresh.finishLoadMore();
                        recyclerRefresh.finishRefresh();
                        if (mIsLoadMore) {
                            // Undoes the increment made in onLoadMore, so that the next load-more
                            // asks for the same page again.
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

    private void updateView(int pageCurrent) {
        // A new adapter is made for page 1 or when none exists yet; later pages hand the grown
        // mBean to the existing adapter.
        if (adapter == null || pageCurrent == 1) {
            adapter = new StuListAdapter(getContext(), mBean, StudentsListFragment.this::itemClick);
            recycler.setAdapter(adapter);
        } else {
            adapter.setParams(mBean);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void itemClick(int position) {
        // The position maps straight onto the accumulated list. The chosen item travels to
        // StuInfoActivity as a Serializable extra under the key "stu".
        mChooseBean = mBean.getDataItems().get(position);
        Intent intent = new Intent(getContext(), StuInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("stu", mChooseBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
