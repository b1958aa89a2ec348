package com.rennotia.healthcenter.ui.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.rennotia.healthcenter.ui.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Vertical picker wheel. It shows visibleItems rows of its adapter around the current item, which
 * sits in the middle over the drawable given to setCurrentDrawable. Dragging or flinging scrolls
 * it, and when it stops it settles on the nearest row. Item indices run from 0 to the adapter's
 * count - 1; a cyclic wheel wraps around, any other stops at both ends and shows blank rows
 * beyond them. HorizontalWheelView is the same wheel laid out from left to right.
 * <p>Only the visible rows have views, so an adapter may have any number of items.
 */
public class WheelView extends View {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /** Row size in dp when the adapter's views have none */
    private static final int DEFAULT_ITEM_SIZE = 40;
    private static final int SETTLE_DURATION = 400;

    private final boolean horizontal;
    /** Horizontal wheel only: centre the items across the wheel's height, or keep them at the top */
    boolean needAcrossCenter = true;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean cyclic = false;
    private Drawable currentDrawable;

    /** Pixels the rows are moved from their rest place; positive brings earlier items to the middle */
    private int scrollingOffset = 0;
    private boolean scrolling = false;
    private int lastScrollPos;

    /** The visible rows; the current item is the middle child */
    private final LinearLayout itemsLayout;
    private boolean itemsDirty = true;
    private boolean[] emptySlots = new boolean[0];
    private final List<View> recycledItems = new LinkedList<View>();
    private final List<View> recycledEmpty = new LinkedList<View>();
    /** Natural size of a row along the wheel, 0 until it is measured */
    private int itemSize = 0;
    /** Row size the rows were last laid out with */
    private int laidSlot = 0;

    private Scroller scroller;
    private final GestureDetector gestureDetector;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    protected WheelView(Context context, AttributeSet attrs, boolean horizontal) {
        super(context, attrs);
        this.horizontal = horizontal;
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        recycledItems.clear();
        recycledEmpty.clear();
        itemsLayout.removeAllViews();
        itemSize = 0;
        itemsDirty = true;
        // a shorter list (fewer days in the month, say) keeps the current item inside it
        int count = getItemsCount();
        if (count > 0 && currentItem >= count) {
            changeCurrentItem(count - 1);
        }
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Stops any scrolling and shows the given item in the middle. An index outside the items
     * wraps around on a cyclic wheel and goes to the nearest end on any other. Without an adapter,
     * or with no items, it does nothing.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            index = Math.floorMod(index, count);
        } else {
            index = Math.max(0, Math.min(index, count - 1));
        }
        scroller.forceFinished(true);
        scrollingOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        itemsDirty = true;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        recycledItems.clear();
        recycledEmpty.clear();
        itemsDirty = true;
        invalidate();
    }

    /**
     * @param resId drawable shown behind the current item
     */
    public void setCurrentDrawable(int resId) {
        currentDrawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    /**
     * Sets the interpolator of the movement that settles the wheel on a row.
     */
    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        scroller = new Scroller(getContext(), interpolator);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void changeCurrentItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        itemsDirty = true;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    // ---- rows ----

    private int halfSlots() {
        return visibleItems / 2 + 1;
    }

    /** Size of a row along the wheel: once the wheel has its size, visibleItems rows fill it. */
    private int slotSize() {
        int main = horizontal ? getWidth() : getHeight();
        return main > 0 ? main / visibleItems : itemSize;
    }

    /** Rebuilds the rows around the current item, reusing the views of the last build. */
    private void buildItems() {
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            View child = itemsLayout.getChildAt(i);
            if (i < emptySlots.length && emptySlots[i]) {
                recycledEmpty.add(child);
            } else {
                recycledItems.add(child);
            }
        }
        itemsLayout.removeAllViews();
        itemsDirty = false;
        int count = getItemsCount();
        if (count == 0) {
            emptySlots = new boolean[0];
            return;
        }
        int half = halfSlots();
        emptySlots = new boolean[2 * half + 1];
        for (int k = 0; k < emptySlots.length; k++) {
            long index = (long) currentItem - half + k;
            View view;
            if (cyclic || (index >= 0 && index < count)) {
                int item = (int) (cyclic ? Math.floorMod(index, (long) count) : index);
                View convert = recycledItems.isEmpty() ? null : recycledItems.remove(0);
                view = viewAdapter.getItem(item, convert, itemsLayout);
            } else {
                emptySlots[k] = true;
                View convert = recycledEmpty.isEmpty() ? null : recycledEmpty.remove(0);
                view = viewAdapter.getEmptyItem(convert, itemsLayout);
                if (view == null) {
                    view = convert != null ? convert : new View(getContext());
                }
            }
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(horizontal
                        ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            itemsLayout.addView(view);
        }
    }

    /**
     * Builds the rows if needed and measures them, each one slotSize() long along the wheel. The
     * natural row size is taken once per adapter from the first real item.
     */
    private void measureItems(int crossSpec) {
        if (itemsDirty) {
            buildItems();
        }
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int widthSpec = horizontal ? unspecified : crossSpec;
        if (itemSize == 0) {
            for (int i = 0; i < itemsLayout.getChildCount() && itemSize == 0; i++) {
                if (!emptySlots[i]) {
                    View child = itemsLayout.getChildAt(i);
                    child.measure(horizontal ? unspecified
                                    : ViewGroup.getChildMeasureSpec(crossSpec, 0, child.getLayoutParams().width),
                            horizontal ? ViewGroup.getChildMeasureSpec(unspecified, 0, child.getLayoutParams().height)
                                    : unspecified);
                    itemSize = horizontal ? child.getMeasuredWidth() : child.getMeasuredHeight();
                }
            }
            if (itemSize == 0) {
                itemSize = (int) (DEFAULT_ITEM_SIZE * getResources().getDisplayMetrics().density);
            }
        }
        laidSlot = slotSize();
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            View child = itemsLayout.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (horizontal) {
                params.width = laidSlot;
            } else {
                params.height = laidSlot;
            }
            child.forceLayout();
        }
        // the strip is in no window, so nothing else tells it to measure its rows again
        itemsLayout.forceLayout();
        itemsLayout.measure(widthSpec, unspecified);
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int crossSpec = horizontal ? heightMeasureSpec : widthMeasureSpec;
        int mainSpec = horizontal ? widthMeasureSpec : heightMeasureSpec;
        int cross = 0;
        int main = 0;
        if (getItemsCount() > 0) {
            measureItems(crossSpec);
            cross = horizontal ? itemsLayout.getMeasuredHeight() : itemsLayout.getMeasuredWidth();
            main = itemSize * visibleItems;
        }
        cross = resolveSize(cross, crossSpec);
        main = resolveSize(main, mainSpec);
        if (horizontal) {
            setMeasuredDimension(main, cross);
        } else {
            setMeasuredDimension(cross, main);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getItemsCount() == 0) {
            return;
        }
        int size = slotSize();
        if (itemsDirty || laidSlot != size || (!horizontal && itemsLayout.getWidth() != getWidth())) {
            measureItems(MeasureSpec.makeMeasureSpec(horizontal ? getHeight() : getWidth(), MeasureSpec.EXACTLY));
        }
        int main = horizontal ? getWidth() : getHeight();
        int centre = (main - size) / 2;
        if (currentDrawable != null) {
            if (horizontal) {
                currentDrawable.setBounds(centre, 0, centre + size, getHeight());
            } else {
                currentDrawable.setBounds(0, centre, getWidth(), centre + size);
            }
            currentDrawable.draw(canvas);
        }
        int shift = centre + scrollingOffset - halfSlots() * size;
        canvas.save();
        if (horizontal) {
            canvas.translate(shift, needAcrossCenter ? (getHeight() - itemsLayout.getHeight()) / 2 : 0);
        } else {
            canvas.translate(0, shift);
        }
        itemsLayout.draw(canvas);
        canvas.restore();
    }

    // ---- scrolling ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (!gestureDetector.onTouchEvent(event) && (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            settle();
        }
        return true;
    }

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            scroller.forceFinished(true);
            WheelView.this.removeCallbacks(animation);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            doScroll((int) -(horizontal ? distanceX : distanceY));
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            lastScrollPos = 0;
            int velocity = (int) (horizontal ? velocityX : velocityY);
            if (horizontal) {
                scroller.fling(0, 0, velocity, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2, 0, 0);
            } else {
                scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
            }
            ViewCompat.postOnAnimation(WheelView.this, animation);
            return true;
        }
    };

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /**
     * Moves the rows by delta pixels. Each whole row passing the middle changes the current item;
     * a wheel that is not cyclic stops at its ends, with at most one row of overshoot.
     * @return false when the wheel is held at an end
     */
    private boolean doScroll(int delta) {
        int count = getItemsCount();
        int itemSize = slotSize();
        if (count == 0 || itemSize == 0) {
            return false;
        }
        scrollingOffset += delta;
        int steps = scrollingOffset / itemSize;
        int rest = scrollingOffset - steps * itemSize;
        if (rest > itemSize / 2) {
            steps++;
        } else if (rest < -itemSize / 2) {
            steps--;
        }
        long target = (long) currentItem - steps;
        boolean free = true;
        if (cyclic) {
            target = Math.floorMod(target, (long) count);
        } else if (target < 0) {
            steps = currentItem;
            target = 0;
        } else if (target >= count) {
            steps = currentItem - (count - 1);
            target = count - 1;
        }
        scrollingOffset -= steps * itemSize;
        if (!cyclic) {
            if (target == 0 && scrollingOffset > itemSize) {
                scrollingOffset = itemSize;
                free = false;
            } else if (target == count - 1 && scrollingOffset < -itemSize) {
                scrollingOffset = -itemSize;
                free = false;
            }
        }
        changeCurrentItem((int) target);
        invalidate();
        return free;
    }

    /** Moves the wheel onto the nearest row, then ends the scrolling. */
    private void settle() {
        if (!scrolling) {
            return;
        }
        if (scrollingOffset == 0) {
            finishScrolling();
            return;
        }
        lastScrollPos = 0;
        if (horizontal) {
            scroller.startScroll(0, 0, -scrollingOffset, 0, SETTLE_DURATION);
        } else {
            scroller.startScroll(0, 0, 0, -scrollingOffset, SETTLE_DURATION);
        }
        ViewCompat.postOnAnimation(this, animation);
    }

    private void finishScrolling() {
        scrolling = false;
        scrollingOffset = 0;
        invalidate();
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }

    /** One step of a fling or a settle movement, run once a frame until the scroller is done. */
    private final Runnable animation = new Runnable() {
        @Override
        public void run() {
            if (!scrolling) {
                return;
            }
            if (scroller.computeScrollOffset()) {
                int pos = horizontal ? scroller.getCurrX() : scroller.getCurrY();
                int delta = pos - lastScrollPos;
                lastScrollPos = pos;
                if (delta != 0 && !doScroll(delta)) {
                    scroller.forceFinished(true);
                }
                ViewCompat.postOnAnimation(WheelView.this, this);
            } else if (scrollingOffset != 0) {
                settle();
            } else {
                finishScrolling();
            }
        }
    };
}
