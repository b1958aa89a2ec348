// Stand-in for Android-PullToRefresh's PullToRefreshBase (not served by any registry): a vertical
// container around a scrolling view. In PULL_FROM_END mode, dragging up by at least PULL_DISTANCE
// dp once the view is scrolled to its end starts a refresh: the OnRefreshListener is called and
// the view shows that it is refreshing until onRefreshComplete. DISABLED turns pulling off.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_END
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private static final int PULL_DISTANCE = 64;

    private final T refreshableView;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_END;
    private OnRefreshListener<T> refreshListener;
    private boolean refreshing;
    private boolean pulling;
    private float downY;

    protected PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.refreshableView = refreshableView;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        onReset();
    }

    /** Whether the scrolling view shows its end, so a pull up may start. */
    protected abstract boolean isReadyForPullEnd();

    /** Shows that a refresh is going on. */
    protected abstract void onRefreshing();

    /** Shows that no refresh is going on. */
    protected abstract void onReset();

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && downY - event.getY() > touchSlop && isReadyForPullEnd()) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pulling = false;
            float distance = downY - event.getY();
            if (action == MotionEvent.ACTION_UP && distance >= PULL_DISTANCE * getResources().getDisplayMetrics().density) {
                refreshing = true;
                onRefreshing();
                if (refreshListener != null) {
                    refreshListener.onRefresh(this);
                }
            }
        }
        return true;
    }
}
