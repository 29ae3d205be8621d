/*
 * Builds the header and footer views that BGARefreshLayout shows, each a centred grey line of
 * text, and keeps the header text in step with the layout's refresh status. Both views are created
 * lazily on first request and reused after that. The footer exists only when load-more was enabled
 * at construction. setRefreshViewHolder fetches both views once and from then on reports each
 * status change here.
 */
package com.solvolix.deep19196.widget.refresh;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * BGARefreshLayout 的头部（下拉刷新）和底部（加载更多）视图，都是代码建的一行文字
 */
public class BGANormalRefreshViewHolder {

    private static final int TEXT_COLOR = 0xFF888888;

    private final Context mContext;
    private final boolean mIsLoadingMoreEnabled;
    private TextView mHeaderView;
    private TextView mFooterView;

    /**
     * @param isLoadingMoreEnabled false 时没有底部视图，BGARefreshLayout 也就不做加载更多
     */
    public BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        mContext = context;
        mIsLoadingMoreEnabled = isLoadingMoreEnabled;
    }

    View getRefreshHeaderView() {
        if (mHeaderView == null) {
            mHeaderView = createTextView("下拉刷新");
        }
        return mHeaderView;
    }

    View getLoadMoreFooterView() {
        // With load-more disabled the footer stays null, which BGARefreshLayout treats as having
        // no footer to add or show.
        if (mIsLoadingMoreEnabled && mFooterView == null) {
            mFooterView = createTextView("加载中...");
        }
        return mFooterView;
    }

    /**
     * 头部文字跟随刷新状态
     */
    void onRefreshStatusChanged(BGARefreshLayout.RefreshStatus status) {
        // Relies on getRefreshHeaderView having run first, as setRefreshViewHolder does before any
        // status change. IDLE and PULL_DOWN both fall to the default text.
        switch (status) {
            case RELEASE_REFRESH:
                mHeaderView.setText("释放刷新");
                break;
            case REFRESHING:
                mHeaderView.setText("加载中...");
                break;
            default:
                mHeaderView.setText("下拉刷新");
                break;
        }
    }

    private TextView createTextView(String text) {
        TextView textView = new TextView(mContext);
        // 14dp becomes pixels for the current density, for example 42px at density 3, and the cast
        // truncates any fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                mContext.getResources().getDisplayMetrics());
        textView.setPadding(0, padding, 0, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(TEXT_COLOR);
        textView.setText(text);
        return textView;
    }
}
