/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served by any registry here: only what this app calls. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Pull-to-refresh container around one content view (declared in XML). Pulling the content down
 * at its top starts a refresh, pulling it up at its bottom starts a load-more; {@link #autoRefresh()}
 * starts a refresh from code. A refresh or load-more lasts until the matching finish call.
 * Starting a refresh clears the "no more data" state set by {@link #finishLoadMoreWithNoMoreData()}.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static DefaultRefreshInitializer sDefaultInitializer;

    private static final int DRAG_NONE = 0;
    private static final int DRAG_REFRESH = 1;
    private static final int DRAG_LOAD = 2;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableOverScrollDrag;
    private float footerMaxDragRate = 2f;

    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;

    private final TextView headerView;
    private final TextView footerView;
    private final int triggerDistance;
    private final int touchSlop;
    private float downY;
    private int dragMode = DRAG_NONE;
    private float dragOffset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        triggerDistance = (int) (60 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        headerView = makeIndicator(context, Gravity.TOP);
        footerView = makeIndicator(context, Gravity.BOTTOM);
        addView(headerView);
        addView(footerView);

        if (sDefaultInitializer != null) {
            sDefaultInitializer.initialize(context, this);
        }
    }

    private TextView makeIndicator(Context context, int gravity) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setVisibility(View.GONE);
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, triggerDistance, gravity));
        return tv;
    }

    /** Applied to every SmartRefreshLayout created after this call. */
    public static void setDefaultRefreshInitializer(DefaultRefreshInitializer initializer) {
        sDefaultInitializer = initializer;
    }

    // ------------------------------------------------------------ state

    @Override
    public boolean autoRefresh() {
        // Starts the refresh at once and calls the listener synchronously, whereas the library
        // first animates the header down after a short delay and calls onRefresh only once that
        // animation ends.
        if (!enableRefresh || refreshing || loading) {
            return false;
        }
        startRefresh();
        return true;
    }

    private void startRefresh() {
        refreshing = true;
        noMoreData = false;
        showIndicator(headerView, "正在刷新...", triggerDistance);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        loading = true;
        showIndicator(footerView, "正在加载...", -triggerDistance);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // success is ignored here and the header hides at once; the library hands it to the header
        // to show a finished or failed state and closes the header with an animation after a
        // delay.
        if (refreshing) {
            refreshing = false;
            resetIndicators();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        // As in finishRefresh, success is ignored and the footer closes at once, with none of the
        // library's finish animation.
        if (loading) {
            loading = false;
            resetIndicators();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        // The flag is stored but never read in this stub, so it changes nothing, unlike the
        // library, where it lets the content be dragged past its scroll edges.
        enableOverScrollDrag = enabled;
        return this;
    }

    /** How far the footer may be pulled, in multiples of the trigger distance. */
    @Override
    public RefreshLayout setFooterMaxDragRate(float rate) {
        footerMaxDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    // ------------------------------------------------------------ drawing of the state

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    private void showIndicator(TextView indicator, String text, float contentOffset) {
        indicator.setText(text);
        indicator.setVisibility(View.VISIBLE);
        View content = content();
        if (content != null) {
            content.setTranslationY(contentOffset);
        }
    }

    private void resetIndicators() {
        if (refreshing) {
            showIndicator(headerView, "正在刷新...", triggerDistance);
            return;
        }
        if (loading) {
            showIndicator(footerView, "正在加载...", -triggerDistance);
            return;
        }
        headerView.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        View content = content();
        if (content != null) {
            content.setTranslationY(0);
        }
    }

    // ------------------------------------------------------------ pull gesture

    private boolean canStartRefresh() {
        return enableRefresh && !refreshing && !loading;
    }

    private boolean canStartLoadMore() {
        return enableLoadMore && !refreshing && !loading;
    }

    /** Whether the content, or a visible scrolling view inside it, can still scroll that way. */
    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && canStartRefresh()
                        && !canScroll(content, -1)) {
                    dragMode = DRAG_REFRESH;
                    return true;
                }
                if (dy < -touchSlop && canStartLoadMore()
                        && !canScroll(content, 1)) {
                    dragMode = DRAG_LOAD;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (dragMode == DRAG_NONE) {
                    if (dy > touchSlop && canStartRefresh()) {
                        dragMode = DRAG_REFRESH;
                    } else if (dy < -touchSlop && canStartLoadMore()) {
                        dragMode = DRAG_LOAD;
                    }
                }
                if (dragMode == DRAG_REFRESH) {
                    dragOffset = Math.max(0, Math.min(dy / 2, triggerDistance * 2.5f));
                    showIndicator(headerView, dragOffset >= triggerDistance ? "释放立即刷新" : "下拉可以刷新", dragOffset);
                } else if (dragMode == DRAG_LOAD) {
                    float max = triggerDistance * Math.max(1f, footerMaxDragRate);
                    dragOffset = Math.min(0, Math.max(dy / 2, -max));
                    String text = noMoreData ? "没有更多数据了"
                            : (-dragOffset >= triggerDistance ? "释放立即加载" : "上拉加载更多");
                    showIndicator(footerView, text, dragOffset);
                }
                return dragMode != DRAG_NONE;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                int mode = dragMode;
                dragMode = DRAG_NONE;
                if (released && mode == DRAG_REFRESH && dragOffset >= triggerDistance) {
                    dragOffset = 0;
                    startRefresh();
                } else if (released && mode == DRAG_LOAD && -dragOffset >= triggerDistance && !noMoreData) {
                    dragOffset = 0;
                    startLoadMore();
                } else {
                    dragOffset = 0;
                    resetIndicators();
                }
                return mode != DRAG_NONE;
            }
            default:
                return super.onTouchEvent(ev);
        }
    }
}
