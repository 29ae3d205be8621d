/*
 * Vertical container that adds pull-to-refresh and load-more around its first child.
 * onInterceptTouchEvent takes a gesture over from the child once a downward drag passes the touch
 * slop and canPullDown allows it. onTouchEvent then moves the header by changing this layout's top
 * padding and walks the status through PULL_DOWN and RELEASE_REFRESH. The delegate hears when a
 * refresh begins or the list reaches its end, and the caller must call endRefreshing or
 * endLoadingMore to reset. No pull can start before setRefreshViewHolder, because canPullDown
 * needs the holder.
 */
package com.solvolix.deep19196.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 下拉刷新 / 上拉加载更多的容器（纵向 LinearLayout），在布局文件里包住一个列表（内容视图）。
 * <ul>
 * <li>头部视图放在内容之上，平时用负的 paddingTop 藏起来；内容已在顶部时向下拉，拉过头部高度后松手
 * 即进入 REFRESHING 并调用 delegate.onBGARefreshLayoutBeginRefreshing，直到 endRefreshing。</li>
 * <li>底部视图放在内容之下；用户滚动列表到最后一项时调用 delegate.onBGARefreshLayoutBeginLoadingMore，
 * 返回 true 时（且 setIsShowLoadingMoreView(true)）显示底部视图，直到 endLoadingMore。</li>
 * </ul>
 * 两个视图都来自 setRefreshViewHolder；不往 ListView 里加 footer，所以 ListView.getAdapter() 仍是调用方的 adapter。
 */
public class BGARefreshLayout extends LinearLayout {

    /**
     * Receiver of both triggers; without one, load-more never starts, and a refresh still changes
     * state but nobody is told.
     */
    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /**
         * @return true 表示开始加载更多（之后要调用 endLoadingMore），false 表示没有更多了
         */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    /**
     * IDLE and REFRESHING are resting states; PULL_DOWN and RELEASE_REFRESH exist only while a
     * drag is under way, split by whether the drag has reached the header height.
     */
    public enum RefreshStatus {
        IDLE, PULL_DOWN, RELEASE_REFRESH, REFRESHING
    }

    private BGANormalRefreshViewHolder mRefreshViewHolder;
    private BGARefreshLayoutDelegate mDelegate;
    private View mContentView;
    private View mFooterView;
    /**
     * Natural height of the header. It is both the offset that hides the header and the pull
     * distance that arms a refresh.
     */
    private int mHeaderHeight;

    private RefreshStatus mCurrentRefreshStatus = RefreshStatus.IDLE;
    /**
     * True from the start of a load until endLoadingMore; while set, it blocks repeated load
     * triggers and pull-down.
     */
    private boolean mIsLoadingMore;
    private boolean mIsShowLoadingMoreView = true;
    private boolean mPullDownRefreshEnable = true;
    private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    /**
     * Minimum vertical travel in pixels before a drag counts as a pull, taken from the platform's
     * scaled touch slop.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first inflated child is treated as content; the header added later at index 0
        // does not change this reference.
        mContentView = getChildAt(0);
        // Load-more works only when the content is an AbsListView, because it depends on the
        // list's single scroll listener; a listener the caller sets afterwards replaces this one.
        // Pull-down works for any content.
        if (mContentView instanceof AbsListView) {
            ((AbsListView) mContentView).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    mScrollState = scrollState;
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // 只在用户滚动时触发（数据变化引起的回调不算）
                    if (mScrollState != SCROLL_STATE_IDLE && totalItemCount > 0
                            && firstVisibleItem + visibleItemCount >= totalItemCount) {
                        // Fires when the last item comes into view: with 10 items and items 6 to 9
                        // visible, 6+4=10 reaches the total.
                        beginLoadingMore();
                    }
                }
            });
        }
    }

    public void setRefreshViewHolder(BGANormalRefreshViewHolder refreshViewHolder) {
        mRefreshViewHolder = refreshViewHolder;
        View header = refreshViewHolder.getRefreshHeaderView();
        // The header goes in at index 0 so it sits above the content, which is what lets a
        // negative top padding on this layout hide it.
        addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Measuring with UNSPECIFIED specs before any layout pass gives the header's natural
        // height straight away.
        header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeaderHeight = header.getMeasuredHeight();
        mFooterView = refreshViewHolder.getLoadMoreFooterView();
        if (mFooterView != null) {
            mFooterView.setVisibility(GONE);
            // Added after the content and kept GONE until load-more starts.
            addView(mFooterView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Reapplies the current state, so a holder set while a refresh is already running appears
        // fully shown with the refreshing text.
        setHeaderOffset(mCurrentRefreshStatus == RefreshStatus.REFRESHING ? mHeaderHeight : 0);
        changeRefreshStatus(mCurrentRefreshStatus);
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void setIsShowLoadingMoreView(boolean isShowLoadingMoreView) {
        mIsShowLoadingMoreView = isShowLoadingMoreView;
    }

    public void setPullDownRefreshEnable(boolean pullDownRefreshEnable) {
        mPullDownRefreshEnable = pullDownRefreshEnable;
    }

    public RefreshStatus getCurrentRefreshStatus() {
        return mCurrentRefreshStatus;
    }

    /**
     * 进入刷新状态（显示头部）并通知 delegate；已在刷新时不重复
     */
    public void beginRefreshing() {
        // The guard makes repeated calls harmless, so the delegate hears about each refresh only
        // once.
        if (mCurrentRefreshStatus == RefreshStatus.REFRESHING) {
            return;
        }
        // The status changes before the delegate is called, so a delegate that ends refreshing
        // synchronously finds REFRESHING and can reset it.
        changeRefreshStatus(RefreshStatus.REFRESHING);
        setHeaderOffset(mHeaderHeight);
        if (mDelegate != null) {
            mDelegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    public void endRefreshing() {
        // Only a running refresh is ended; during a drag this does nothing and the gesture keeps
        // its own state.
        if (mCurrentRefreshStatus == RefreshStatus.REFRESHING) {
            changeRefreshStatus(RefreshStatus.IDLE);
            setHeaderOffset(0);
        }
    }

    public void endLoadingMore() {
        // Calling this when no load is running just hides the footer again.
        mIsLoadingMore = false;
        if (mFooterView != null) {
            mFooterView.setVisibility(GONE);
        }
    }

    private void beginLoadingMore() {
        // No load starts while one is running, without a footer, without a delegate, or during a
        // refresh.
        if (mIsLoadingMore || mFooterView == null || mDelegate == null
                || mCurrentRefreshStatus == RefreshStatus.REFRESHING) {
            return;
        }
        // 先置状态再问 delegate：delegate 里同步结束时 endLoadingMore 也能生效
        mIsLoadingMore = true;
        if (mIsShowLoadingMoreView) {
            mFooterView.setVisibility(VISIBLE);
        }
        // A false answer means there is nothing more to load, so the state is reset and the footer
        // hidden at once.
        if (!mDelegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            endLoadingMore();
        }
    }

    private void changeRefreshStatus(RefreshStatus status) {
        mCurrentRefreshStatus = status;
        if (mRefreshViewHolder != null) {
            mRefreshViewHolder.onRefreshStatusChanged(status);
        }
    }

    /**
     * 头部露出的高度：0 为完全藏起，mHeaderHeight 为完全露出
     */
    private void setHeaderOffset(int offset) {
        // The top padding is offset minus header height: with an 80px header, offset 0 gives -80
        // and hides it, 40 shows half, 80 gives 0 and shows it fully, and 160 leaves an 80px gap
        // above it. Any top padding the caller set is overwritten.
        setPadding(getPaddingLeft(), offset - mHeaderHeight, getPaddingRight(), getPaddingBottom());
    }

    /**
     * 可以开始下拉：已设头部、允许下拉、不在刷新或加载更多中，且内容已到顶部
     */
    private boolean canPullDown() {
        // canScrollVertically(-1) is false when the content cannot scroll further up, that is,
        // when it is at its top.
        return mPullDownRefreshEnable && mRefreshViewHolder != null && mContentView != null
                && mCurrentRefreshStatus != RefreshStatus.REFRESHING && !mIsLoadingMore
                && !mContentView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is recorded, but the down event itself is never intercepted,
                // so the child still receives it.
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // The gesture is taken over only for a mostly downward drag past the slop, for
                // example dy 30 and dx 10 with a slop of 24; sideways and upward moves stay with
                // the child.
                if (dy > mTouchSlop && dy > Math.abs(ev.getX() - mDownX) && canPullDown()) {
                    // Moving the baseline to the interception point makes onTouchEvent measure the
                    // pull from there, so the header does not jump by the slop distance.
                    mDownY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean pulling = mCurrentRefreshStatus == RefreshStatus.PULL_DOWN
                || mCurrentRefreshStatus == RefreshStatus.RELEASE_REFRESH;
        // When no pull is under way and none may start, events get LinearLayout's default
        // handling.
        if (!pulling && !canPullDown()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down that arrives here directly, because no child took it, sets the baseline,
                // and returning true keeps the rest of the gesture coming here.
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // 拉动距离减半，显得有阻力；最多露出两倍头部高度
                int offset = (int) Math.max(0, Math.min((ev.getY() - mDownY) / 2, mHeaderHeight * 2));
                // The offset is half the finger travel, clamped: with an 80px header, 100px of
                // travel gives 50 and PULL_DOWN, 200px gives 100 and RELEASE_REFRESH, the cap of
                // 160 is reached at 320px, and upward travel gives 0.
                setHeaderOffset(offset);
                RefreshStatus status = offset >= mHeaderHeight ? RefreshStatus.RELEASE_REFRESH : RefreshStatus.PULL_DOWN;
                // Only a real change is reported, so the holder does not reset its text on every
                // move.
                if (status != mCurrentRefreshStatus) {
                    changeRefreshStatus(status);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release past the header height starts a refresh that keeps the header fully
                // shown; anything less snaps the header back to hidden. A cancel is handled the
                // same as a lift.
                if (mCurrentRefreshStatus == RefreshStatus.RELEASE_REFRESH) {
                    beginRefreshing();
                } else {
                    changeRefreshStatus(RefreshStatus.IDLE);
                    setHeaderOffset(0);
                }
                return true;
            default:
                // Other actions, such as extra pointers, are consumed without effect while a pull
                // is active.
                return true;
        }
    }
}
