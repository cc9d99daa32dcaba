// Stand-in for SmartRefreshLayout 1.x's header.ClassicsHeader, written for this project: the 1.x
// artifact is not served. A plain text header: "下拉可以刷新" while idle, "正在刷新..." while refreshing,
// "刷新完成" after.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Only a title line here; the library's ClassicsHeader also shows an arrow, a progress image and a
 * last-update time.
 */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    public static final String TEXT_PULL = "下拉可以刷新";
    public static final String TEXT_REFRESHING = "正在刷新...";
    public static final String TEXT_FINISH = "刷新完成";

    protected final TextView mTitleText;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(0, pad, 0, pad);
        mTitleText = new TextView(context);
        mTitleText.setText(TEXT_PULL);
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Title text size in sp. */
    public ClassicsHeader setTextSizeTitle(float size) {
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onRefreshStateChanged(RefreshLayout layout, boolean refreshing) {
        mTitleText.setText(refreshing ? TEXT_REFRESHING : TEXT_FINISH);
    }
}
