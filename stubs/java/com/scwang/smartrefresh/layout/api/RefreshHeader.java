// Stand-in for SmartRefreshLayout 1.x's api.RefreshHeader, written for this project: the 1.x
// artifact is not served. A header view the layout shows while it refreshes.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    /** The view to place above the content. */
    View getView();

    /** Told when a refresh starts (true) and ends (false). */
    void onRefreshStateChanged(RefreshLayout layout, boolean refreshing);
}
