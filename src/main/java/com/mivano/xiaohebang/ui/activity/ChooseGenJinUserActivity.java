/*
 * Shows a paged, pull-to-refresh list of staff from USER_GET_PAGING, filtered by the search box
 * text, and hands the tapped entry back to the caller. onCreate binds the views, sets up the list
 * and refresh header, installs the listeners and then loads page 1. Refresh and load-more both
 * call loadData. Its callback either replaces mBean (page 1) or appends the new page's items when
 * mIsLoadMore is set, then recomputes mPageTotal. updateView pushes mBean to the adapter.
 * itemClick returns the item at the tapped position with result code 2222.
 */
package com.mivano.xiaohebang.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.mivano.xiaohebang.adapter.ChooseGenJinUserAdapter;
import com.mivano.xiaohebang.bean.GenJinUserBean;
import com.mivano.xiaohebang.http.OKHttpCallBack;
import com.mivano.xiaohebang.http.OKHttpUtils;
import com.mivano.xiaohebang.utils.Constant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ChooseGenJinUserActivity extends BaseActivity implements ChooseGenJinUserAdapter.OnItemClickListener {


    @BindView(R.id.tv_check_member_back)
    TextView tvCheckMemberBack;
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
    @BindView(R.id.title)
    TextView title;
    /**
     * The next page that load-more will request. It starts at 2 because onCreate already loads
     * page 1.
     */
    private int mRefreshIndex = 2;
    /**
     * Zero until the first response arrives, so a load-more before that only closes the footer.
     */
    private int mPageTotal;
    private int mPageSize = 20;
    /**
     * Set just before a load-more request so the callback appends the page instead of replacing
     * the list.
     */
    private boolean mIsLoadMore;
    private LinearLayoutManager manager;
    /**
     * The items loaded so far. Adapter positions index into its dataItems list.
     */
    private GenJinUserBean.ResultDataBean mBean;
    private ChooseGenJinUserAdapter adapter;
    private GenJinUserBean.ResultDataBean.DataItemsBean mChooseBean;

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
        title.setText("选择跟进人");
        etStuCard.setHint("请输入员工姓名/手机号");
        manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        ClassicsHeader mClassicsHeader = new ClassicsHeader(this).setTextSizeTitle(13);
        recyclerRefresh.setRefreshHeader(mClassicsHeader);
        recycler.setLayoutManager(manager);
    }

    private void setListener() {
        recyclerRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The search text is read when the request is built, so a refresh applies whatever
                // is in the box now.
                loadData(1, mPageSize);
                mRefreshIndex = 2;
            }
        });

        recyclerRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // mPageTotal is the page count from the last response's recordCount. Once the next
                // index is past it, the footer is only closed after 1000 ms.
                if (mRefreshIndex <= mPageTotal) {
                    mIsLoadMore = true;
                    loadData(mRefreshIndex, mPageSize);
                    // Advanced as soon as the request is queued; a failed request steps it back so
                    // that page is requested again.
                    mRefreshIndex++;
                } else {
                    refreshLayout.finishLoadMore(1000);
                }
            }
        });
    }

    private void loadData(int index, int pageSize) {
        // The key parameter is the search box content at call time. The response arrives later
        // through the callback, so index is captured to decide how the result is shown.
        OKHttpUtils.newBuilder().url(Constant.USER_GET_PAGING).postJson()
                .addParam("pageCurrent", index)
                .addParam("pageSize", pageSize)
                .addParam("key", etStuCard.getText().toString())
                .build().enqueue(new OKHttpCallBack<GenJinUserBean>() {
            @Override
            public void onSuccess(GenJinUserBean bean) {
                super.onSuccess(bean);
                GenJinUserBean.ResultDataBean resultDataBean = bean.getResultData();
                // A reply without resultData (an error answer) is handled as an error.
                if (resultDataBean == null) {
                    onError(0);
                    return;
                }
                // Old items are copied before new ones into a fresh list. Page order on screen
                // therefore follows the order in which load-more responses arrive.
                if (mBean != null && mIsLoadMore) {
                    List<GenJinUserBean.ResultDataBean.DataItemsBean> add = new ArrayList<>();
                    add.addAll(mBean.getDataItems());
                    add.addAll(resultDataBean.getDataItems());
                    mBean.setDataItems(add);
                } else {
                    mBean = resultDataBean;
                }
                // Ceiling division. With 45 records at 20 per page, (45 + 19) / 20 = 3 pages; with
                // 40 records, 59 / 20 = 2.
                mPageTotal = (mBean.getRecordCount() + mPageSize - 1) / mPageSize;
                updateView(index);
                // Both indicators are closed, because the same callback serves a refresh and a
                // load-more.
                recyclerRefresh.finishLoadMore();
                recyclerRefresh.finishRefresh();
                // Cleared after merging (or a failed load-more), so a following refresh is not
                // taken as a load-more.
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
        // Page 1 (first load or refresh) gets a new adapter so the list starts over. Later pages
        // hand the grown mBean to the existing adapter and redraw it.
        if (adapter == null || index == 1) {
            adapter = new ChooseGenJinUserAdapter(this, mBean, this);
            recycler.setAdapter(adapter);
        } else {
            adapter.setParams(mBean);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void itemClick(int position) {
        // The position is taken from the merged list, which is the same list the adapter was
        // given.
        mChooseBean = mBean.getDataItems().get(position);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", mChooseBean);
        intent.putExtras(bundle);
        // The caller receives result code 2222 and finds the item as a Serializable under the key
        // "user".
        setResult(2222, intent);
        finish();
    }

}
