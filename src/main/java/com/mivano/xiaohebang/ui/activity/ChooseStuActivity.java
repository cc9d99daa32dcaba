/*
 * Lets the user search and page through students from STU_PAGING, with sceneType 0 and studentType
 * 1, and returns the tapped student under "stu" with result code 2222. Paging uses mRefreshIndex,
 * mPageTotal and mIsLoadMore. loadData's callback either replaces mBean or appends a page to it,
 * updates the empty view, and then refreshes the adapter. Typing is debounced: each change stamps
 * pretime, and doQurry re-checks every 300 ms through InputHandler. It loads page 1 only after 500
 * ms pass with no change and the box is not empty. The search term sent is content, which the text
 * watcher keeps in step with the box.
 */
package com.mivano.xiaohebang.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.mivano.xiaohebang.adapter.ChooseStuAdapter;
import com.mivano.xiaohebang.bean.StudentsBean;
import com.mivano.xiaohebang.http.OKHttpCallBack;
import com.mivano.xiaohebang.http.OKHttpUtils;
import com.mivano.xiaohebang.utils.Constant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ChooseStuActivity extends BaseActivity implements ChooseStuAdapter.OnItemClickListener {


    @BindView(R.id.tv_check_member_back)
    TextView tvCheckMemberBack;
    @BindView(R.id.rl_check_member_title)
    RelativeLayout rlCheckMemberTitle;
    @BindView(R.id.et_stu_card)
    EditText etStuCard;
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.ll_scan)
    LinearLayout llScan;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.recycler_refresh)
    SmartRefreshLayout recyclerRefresh;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;
    /**
     * Next page for load-more. It is 2 because page 1 is loaded in onCreate and on every refresh
     * or search.
     */
    private int mRefreshIndex = 2;
    private int mPageTotal;
    private int mPageSize = 20;
    /**
     * Tells the callback to append rather than replace. It is reset on success and on failure.
     */
    private boolean mIsLoadMore;
    private LinearLayoutManager manager;
    private StudentsBean.ResultDataBean mBean;
    private ChooseStuAdapter adapter;
    private StudentsBean.ResultDataBean.DataItemsBean mChooseBean;

    /**
     * Sent as studentKey. afterTextChanged sets it back to null when the box is emptied, so a
     * refresh then lists every student.
     */
    private String content;
    /**
     * Time of the last text change in milliseconds, compared with the current time in doQurry.
     */
    private long pretime;
    /**
     * Built along with the activity, so its delayed messages run on the thread that created it.
     */
    private InputHandler mInputHandler = new InputHandler();
    /**
     * True while a debounce check is pending. Further keystrokes then only move pretime instead of
     * starting a second chain of checks.
     */
    private boolean hasTimerDown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_stu);
        ButterKnife.bind(this);
        initView();
        setListener();
        loadData(1, mPageSize);
    }

    private void initView() {
        manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(manager);
    }

    private void setListener() {
        recyclerRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(1, mPageSize);
                mRefreshIndex = 2;
            }
        });

        recyclerRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (mRefreshIndex <= mPageTotal) {
                    mIsLoadMore = true;
                    loadData(mRefreshIndex, mPageSize);
                    // Advanced when the request is queued; a failed request steps it back.
                    mRefreshIndex++;
                } else {
                    refreshLayout.finishLoadMore(1000);
                }
            }
        });

        etStuCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The first doQurry call always defers, because pretime was just set. By the time
                // a search runs, afterTextChanged has already updated content.
                pretime = System.currentTimeMillis();
                if (!hasTimerDown) {
                    doQurry();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    content = null;
                    return;
                }
                content = editable.toString();

            }
        });

    }

    /**
     * studentKey comes from content rather than the box, so it is null when the box is empty.
     */
    private void loadData(int index, int pageSize) {
        OKHttpUtils.newBuilder().url(Constant.STU_PAGING).postJson()
                .addParam("pageCurrent", index)
                .addParam("pageSize", pageSize)
                .addParam("sceneType", 0)
                .addParam("studentType", 1)
                .addParam("studentKey", content)
                .build().enqueue(new OKHttpCallBack<StudentsBean>() {
            @Override
            public void onSuccess(StudentsBean bean) {
                super.onSuccess(bean);
                StudentsBean.ResultDataBean resultDataBean = bean.getResultData();
                // Appends the new page after the items already held, in a fresh list.
                if (mBean != null && mIsLoadMore) {
                    List<StudentsBean.ResultDataBean.DataItemsBean> add = new ArrayList<>();
                    add.addAll(mBean.getDataItems());
                    add.addAll(resultDataBean.getDataItems());
                    mBean.setDataItems(add);
                } else {
                    mBean = resultDataBean;
                }
                // Ceiling division. With 21 records at 20 per page, (21 + 19) / 20 = 2 pages; with
                // 0 records it gives 0, which shows the empty view.
                mPageTotal = (mBean.getRecordCount() + mPageSize - 1) / mPageSize;
                // mPageTotal is the page count. The empty view shows when recordCount is zero or
                // less.
                if (mPageTotal <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                updateView(index);
                recyclerRefresh.finishLoadMore();
                recyclerRefresh.finishRefresh();
                // Cleared after merging (or a failure), so a following refresh or search replaces
                // the list.
                mIsLoadMore = false;
            }

                @Override
                public void onError(int error) {
                    super.onError(error);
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

    private void updateView(int index) {
        // Page 1 gets a fresh adapter so a new search or refresh replaces the list. Other pages
        // reuse the adapter with the merged data.
        if (adapter == null || index == 1) {
            adapter = new ChooseStuAdapter(this, mBean, this);
            recycler.setAdapter(adapter);
        } else {
            adapter.setParams(mBean);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void itemClick(int position) {
        mChooseBean = mBean.getDataItems().get(position);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("stu", mChooseBean);
        intent.putExtras(bundle);
        // The caller reads the student as a Serializable under "stu" with result code 2222.
        setResult(2222, intent);
        finish();
    }

    @OnClick(R.id.tv_check_member_back)
    public void onViewClicked(View view) {
        // Only the back label reaches this method. It is wired through @OnClick in the generated
        // binding.
        switch (view.getId()) {
            case R.id.tv_check_member_back:
                finish();
                break;
        }
    }

    /**
     * Worked example with keystrokes at 0 and 200 ms. Checks run at 300 ms (100 ms quiet,
     * reschedule), 600 ms (400 ms, reschedule) and 900 ms (700 ms, search).
     */
    private void doQurry() {
        hasTimerDown = true;
        if ((System.currentTimeMillis() - pretime) > 500) {
            // An emptied box starts no search, and the list stays as it is until a refresh.
            if (!TextUtils.isEmpty(etStuCard.getText())) {
                loadData(1, mPageSize);
                mRefreshIndex = 2;
            }
            // Cleared so that the next keystroke starts a new chain of checks.
            hasTimerDown = false;
        } else {
            // Message code 1 is the only case InputHandler handles, and it re-enters this check.
            mInputHandler.sendEmptyMessageDelayed(1, 300);
        }
    }

    private class InputHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    doQurry();
                    break;
            }
        }
    }

}
