// Stand-in for SmartRefreshLayout 1.x's listener.OnRefreshListener, written for this project: the
// 1.x artifact is not served.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
