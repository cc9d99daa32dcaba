// Stand-in for SmartRefreshLayout 1.x's api.RefreshLayout, written for this project: the 1.x
// artifact (package com.scwang.smartrefresh.layout) is not served. The refresh container as the
// listeners see it; only the members the app calls plus the ones a test uses to pull.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setEnableLoadMore(boolean enabled);

    /** Ends the refreshing state now. */
    RefreshLayout finishRefresh();

    /** Ends the loading-more state now. */
    RefreshLayout finishLoadMore();

    /** Ends the loading-more state after {@code delayed} ms (on the main looper). */
    RefreshLayout finishLoadMore(int delayed);

    /** Starts a refresh as a pull-down does; false if one is already running. */
    boolean autoRefresh();

    /** Starts a load-more as a pull-up does; false if disabled or one is already running. */
    boolean autoLoadMore();

    boolean isRefreshing();

    boolean isLoading();
}
