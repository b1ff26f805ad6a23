/*
 * Touch handling here relies only on onInterceptTouchEvent and onTouchEvent, without the
 * nested-scrolling parent support the library provides, so a nested scrolling child does not drive
 * the header or footer.
 */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Replacement for SmartRefreshLayout 1.x (not served): a layout around one content view with a
 * header above it and a footer below it. Pulling the content down past the header's height and
 * letting go starts a refresh; pushing it up at the end of the list, or scrolling the list to its
 * end, starts a load-more. The listeners are told, and the header / footer stay shown until
 * finishRefresh / finishLoadMore.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_DURATION = 250;

    protected static DefaultRefreshHeaderCreator headerCreator;
    protected static DefaultRefreshFooterCreator footerCreator;

    private RefreshHeader refreshHeader;
    private RefreshFooter refreshFooter;
    private View contentView;
    private View scrollableView;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean manualLoadMore = false;
    private boolean noMoreData = false;

    private RefreshState state = RefreshState.None;
    private int spinner;
    private ValueAnimator animator;
    private long lastOpenTime;

    private final int touchSlop;
    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * The XML attributes are handed only to FrameLayout, so srl settings written in a layout (such
     * as srlEnableLoadMore) have no effect here, unlike the library, which reads them in its
     * constructor.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    /**
     * The color resource ids are ignored, and the header and footer keep their own colors, unlike
     * the library, which passes these colors on to the header and footer as their primary colors.
     */
    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        return this;
    }

    // ---- children ----

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        findChildren();
        if (refreshHeader == null) {
            RefreshHeader header = headerCreator != null
                    ? headerCreator.createRefreshHeader(getContext(), this) : new ClassicsHeader(getContext());
            addInternal(header, Gravity.TOP);
            refreshHeader = header;
        }
        if (refreshFooter == null) {
            RefreshFooter footer = footerCreator != null
                    ? footerCreator.createRefreshFooter(getContext(), this) : new ClassicsFooter(getContext());
            addInternal(footer, Gravity.BOTTOM);
            refreshFooter = footer;
        }
    }

    private void addInternal(RefreshInternal internal, int gravity) {
        View view = internal.getView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity);
        addView(view, params);
    }

    private void findChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                refreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter) {
                if (refreshFooter != child) {
                    ((LayoutParams) child.getLayoutParams()).gravity = Gravity.BOTTOM;
                }
                refreshFooter = (RefreshFooter) child;
            } else if (contentView == null) {
                contentView = child;
            }
        }
        if (contentView != null && scrollableView == null) {
            scrollableView = findScrollable(contentView);
            if (scrollableView instanceof RecyclerView) {
                ((RecyclerView) scrollableView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Scrolling to the end of the list asks for the next page, as the
                        // library's auto load-more does.
                        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                            startLoadMore();
                        }
                    }
                });
            }
        }
    }

    private static View findScrollable(View view) {
        if (view instanceof AbsListView || view instanceof ScrollView || view instanceof ScrollingView
                || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return view;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (contentView == null) {
            findChildren();
        }
        if (state == RefreshState.Refreshing && spinner == 0 && animator == null) {
            spinner = headerHeight();
        }
        applySpinner(false);
    }

    private int headerHeight() {
        return refreshHeader == null ? 0 : refreshHeader.getView().getHeight();
    }

    private int footerHeight() {
        return refreshFooter == null ? 0 : refreshFooter.getView().getHeight();
    }

    /** Moves the content by the spinner offset: down to show the header, up to show the footer. */
    private void applySpinner(boolean isDragging) {
        if (contentView != null) {
            contentView.setTranslationY(spinner);
        }
        if (refreshHeader != null) {
            int height = headerHeight();
            refreshHeader.getView().setTranslationY(spinner - height);
            if (spinner >= 0) {
                refreshHeader.onMoving(isDragging, height == 0 ? 0 : 1f * spinner / height, spinner, height,
                        getHeight());
            }
        }
        if (refreshFooter != null) {
            int height = footerHeight();
            refreshFooter.getView().setTranslationY(height + spinner);
            if (spinner <= 0) {
                refreshFooter.onMoving(isDragging, height == 0 ? 0 : -1f * spinner / height, -spinner, height,
                        getHeight());
            }
        }
    }

    private void animateSpinner(int target, final Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                spinner = (int) animation.getAnimatedValue();
                applySpinner(false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                if (!canceled && end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (refreshHeader != null) {
            refreshHeader.onStateChanged(this, oldState, newState);
        }
        if (refreshFooter != null) {
            refreshFooter.onStateChanged(this, oldState, newState);
        }
    }

    // ---- touch ----

    private boolean canScrollUp() {
        View target = scrollableView != null ? scrollableView : contentView;
        return target != null && target.canScrollVertically(-1);
    }

    private boolean canScrollDown() {
        View target = scrollableView != null ? scrollableView : contentView;
        return target != null && target.canScrollVertically(1);
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData && loadMoreListener != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || contentView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                break;
            default:
                break;
        }
        return dragging;
    }

    /** Starts a drag once the finger has moved past the touch slop towards a header or footer. */
    private void checkStartDrag(MotionEvent ev) {
        if (state != RefreshState.None) {
            return;
        }
        float dy = ev.getY() - downY;
        if ((dy > touchSlop && enableRefresh && !canScrollUp())
                || (dy < -touchSlop && canLoadMore() && !canScrollDown())) {
            dragging = true;
            downY = ev.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            // Reached when no child took the touch, e.g. over an empty list.
            if (!isEnabled() || contentView == null) {
                return super.onTouchEvent(event);
            }
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downY = event.getY();
                return true;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                checkStartDrag(event);
            }
            if (!dragging) {
                return true;
            }
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                int offset = (int) ((event.getY() - downY) * DRAG_RATE);
                if (offset > 0 && enableRefresh) {
                    spinner = Math.min(offset, getHeight() / 2);
                    setState(spinner >= headerHeight() ? RefreshState.ReleaseToRefresh
                            : RefreshState.PullDownToRefresh);
                } else if (offset < 0 && canLoadMore()) {
                    spinner = Math.max(offset, -getHeight() / 2);
                    setState(-spinner >= footerHeight() ? RefreshState.ReleaseToLoad
                            : RefreshState.PullUpToLoad);
                } else {
                    spinner = 0;
                }
                applySpinner(true);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (state == RefreshState.ReleaseToLoad) {
                    startLoadMore();
                } else {
                    animateSpinner(0, new Runnable() {
                        @Override
                        public void run() {
                            setState(RefreshState.None);
                        }
                    });
                }
                return true;
            default:
                return true;
        }
    }

    // ---- refresh and load-more ----

    private void startRefresh() {
        lastOpenTime = System.currentTimeMillis();
        setState(RefreshState.Refreshing);
        animateSpinner(headerHeight(), null);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (!canLoadMore() || (state != RefreshState.None && state != RefreshState.ReleaseToLoad
                && state != RefreshState.PullUpToLoad)) {
            return;
        }
        lastOpenTime = System.currentTimeMillis();
        setState(RefreshState.Loading);
        animateSpinner(-footerHeight(), null);
        loadMoreListener.onLoadMore(this);
    }

    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        long passed = System.currentTimeMillis() - lastOpenTime;
        return finishRefresh((int) Math.min(Math.max(0, 300 - passed), 300));
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != RefreshState.Refreshing) {
                    return;
                }
                setState(RefreshState.RefreshFinish);
                int wait = refreshHeader == null ? 0 : refreshHeader.onFinish(SmartRefreshLayout.this, true);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateSpinner(0, new Runnable() {
                            @Override
                            public void run() {
                                setState(RefreshState.None);
                            }
                        });
                    }
                }, Math.max(0, wait));
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        long passed = System.currentTimeMillis() - lastOpenTime;
        return finishLoadMore((int) Math.min(Math.max(0, 300 - passed), 300));
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != RefreshState.Loading) {
                    return;
                }
                setState(RefreshState.LoadFinish);
                int wait = refreshFooter == null ? 0 : refreshFooter.onFinish(SmartRefreshLayout.this, true);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The rows loaded under the footer are scrolled into the space it leaves.
                        if (scrollableView != null && spinner < 0) {
                            scrollableView.scrollBy(0, -spinner);
                        }
                        if (animator != null) {
                            animator.cancel();
                        }
                        spinner = 0;
                        applySpinner(false);
                        setState(RefreshState.None);
                    }
                }, Math.max(0, wait));
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        // As in the library, giving a load-more listener turns load-more on unless the app set it.
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        this.enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        this.manualLoadMore = true;
        this.enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }
}
