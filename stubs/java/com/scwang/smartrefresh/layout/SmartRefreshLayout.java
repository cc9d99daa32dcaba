// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), written
// for this project: the 1.x artifact is not served and the served 2.x has another package and
// needs the old support library. A FrameLayout that holds its content (the list) and overlays a
// header at the top while refreshing and a footer at the bottom while loading more. A pull-down at
// the top of the content (or autoRefresh()) calls the OnRefreshListener; a pull-up at the end of
// the content (or autoLoadMore()) calls the OnLoadMoreListener; finishRefresh()/finishLoadMore()
// end those states.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFinishLoadMore = this::finishLoadMore;
    private final int mTouchSlop;
    private final float mTriggerDistance;

    private RefreshHeader mHeader;
    private TextView mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mRefreshing;
    private boolean mLoading;

    private float mDownY;
    private int mPull; // 1 pulling down, -1 pulling up, 0 none

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RefreshHeader && mHeader == null) {
                setRefreshHeader((RefreshHeader) getChildAt(i));
            }
        }
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeader != null && mHeader.getView().getParent() == this) removeView(mHeader.getView());
        mHeader = header;
        View v = header.getView();
        if (v.getParent() == this) removeView(v);
        v.setVisibility(mRefreshing ? VISIBLE : GONE);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (!mEnableRefresh || mRefreshing || mLoading) return false;
        mRefreshing = true;
        if (mHeader == null) setRefreshHeader(new ClassicsHeader(getContext()));
        mHeader.getView().setVisibility(VISIBLE);
        mHeader.onRefreshStateChanged(this, true);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
        else finishRefresh();
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (!mEnableLoadMore || mRefreshing || mLoading) return false;
        mLoading = true;
        if (mFooter == null) {
            mFooter = new TextView(getContext());
            mFooter.setGravity(Gravity.CENTER);
            int pad = (int) (mTriggerDistance / 4);
            mFooter.setPadding(0, pad, 0, pad);
            addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        mFooter.setText("正在加载...");
        mFooter.setVisibility(VISIBLE);
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
        else finishLoadMore();
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            if (mHeader != null) {
                mHeader.onRefreshStateChanged(this, false);
                mHeader.getView().setVisibility(GONE);
            }
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        mHandler.removeCallbacks(mFinishLoadMore);
        if (mLoading) {
            mLoading = false;
            if (mFooter != null) mFooter.setVisibility(GONE);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        mHandler.removeCallbacks(mFinishLoadMore);
        if (delayed <= 0) return finishLoadMore();
        mHandler.postDelayed(mFinishLoadMore, delayed);
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return mRefreshing;
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }

    /** The first child that is neither the header nor the footer: the list. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c != mFooter && (mHeader == null || c != mHeader.getView())) return c;
        }
        return null;
    }

    private int pullDirection(float dy) {
        if (mRefreshing || mLoading) return 0;
        View c = content();
        if (dy > mTouchSlop && mEnableRefresh && (c == null || !c.canScrollVertically(-1))) return 1;
        if (dy < -mTouchSlop && mEnableLoadMore && (c == null || !c.canScrollVertically(1))) return -1;
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                mPull = pullDirection(ev.getY() - mDownY);
                return mPull != 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        View c = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPull == 0) mPull = pullDirection(dy);
                if (mPull != 0 && c != null) {
                    float d = mPull > 0 ? Math.max(0, dy) : Math.min(0, dy);
                    // Only the content moves, by half the drag, and the header stays hidden until
                    // a refresh starts; the library moves the header into view with the drag and
                    // animates everything back on release.
                    c.setTranslationY(d / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (c != null) c.setTranslationY(0);
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                // The trigger is a fixed 60 dp of raw drag, checked only on ACTION_UP: a 100 dp
                // pull-down starts a refresh, a 50 dp one does nothing; the library measures the
                // trigger against the header's height instead.
                if (up && mPull > 0 && dy >= mTriggerDistance) autoRefresh();
                else if (up && mPull < 0 && -dy >= mTriggerDistance) autoLoadMore();
                mPull = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
