/*
 * setAdapter reads every size once into widths and heights, shifted by one so that index 0 holds
 * the fixed column and row. Scrolling changes only offsetX and offsetY. layoutCells clamps those
 * offsets and rebuilds all children on every layout and every scroll step. Before rebuilding, it
 * hands each current child back to the recycled lists by the view type stored in childTypes. Drags
 * go straight to scrollTable. Flings drive a Scroller, whose positions flingStep applies once per
 * animation frame.
 */
package com.rennotia.healthcenter.ui.table;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.rennotia.healthcenter.ui.table.adpter.TableAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Table whose header row (row -1) and first column (column -1) stay in place while the body
 * cells scroll under them, sideways and up and down. Cells come from a TableAdapter; only the
 * cells on screen have views, which are reused by view type as others scroll in.
 */
public class TableFixHeaders extends ViewGroup {
	private TableAdapter adapter;
	/** widths[0] and heights[0] are those of column -1 and row -1 */
	private int[] widths = new int[0];
	private int[] heights = new int[0];
	private int offsetX;
	private int offsetY;

	/**
	 * Views taken off screen, keyed by view type. addCell hands them back to the adapter as
	 * convertView.
	 */
	private final SparseArray<List<View>> recycled = new SparseArray<List<View>>();
	/**
	 * The view type of each child, in child order, so layoutCells knows which recycle list each
	 * child goes back to.
	 */
	private final List<Integer> childTypes = new ArrayList<Integer>();

	private final Scroller scroller;
	private final GestureDetector gestureDetector;

	public TableFixHeaders(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
	}

	public void setAdapter(TableAdapter adapter) {
		this.adapter = adapter;
		removeAllViewsInLayout();
		childTypes.clear();
		recycled.clear();
		scroller.forceFinished(true);
		offsetX = 0;
		offsetY = 0;
		if (adapter == null) {
			widths = new int[0];
			heights = new int[0];
		} else {
			// One extra slot for the fixed column. The adapter is asked for indexes -1 to count-1.
			widths = new int[adapter.getColumnCount() + 1];
			for (int i = 0; i < widths.length; i++) {
				widths[i] = adapter.getWidth(i - 1);
			}
			heights = new int[adapter.getRowCount() + 1];
			for (int i = 0; i < heights.length; i++) {
				heights[i] = adapter.getHeight(i - 1);
			}
		}
		requestLayout();
		invalidate();
	}

	private static int sum(int[] sizes) {
		int sum = 0;
		for (int size : sizes) {
			sum += size;
		}
		return sum;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for the full table size, limited by the parent's spec. For example, a total of 800
		// under AT_MOST 500 measures 500.
		setMeasuredDimension(resolveSize(sum(widths), widthMeasureSpec), resolveSize(sum(heights), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutCells();
	}

	private int getMaxOffsetX() {
		// Total width 800 in a 500 px view allows offsets from 0 to 300. A table narrower than the
		// view cannot scroll.
		return Math.max(0, sum(widths) - getWidth());
	}

	private int getMaxOffsetY() {
		return Math.max(0, sum(heights) - getHeight());
	}

	/**
	 * Puts the cells on screen in place, each row's body cells before its fixed cell, then the
	 * header row and the corner, so that the fixed cells are drawn over the body.
	 */
	private void layoutCells() {
		// Children of IGNORE_ITEM_VIEW_TYPE are dropped rather than kept for reuse.
		for (int i = 0; i < getChildCount(); i++) {
			int type = childTypes.get(i);
			if (type != TableAdapter.IGNORE_ITEM_VIEW_TYPE) {
				List<View> views = recycled.get(type);
				if (views == null) {
					views = new LinkedList<View>();
					recycled.put(type, views);
				}
				views.add(getChildAt(i));
			}
		}
		removeAllViewsInLayout();
		childTypes.clear();
		if (adapter == null || widths.length == 0 || heights.length == 0) {
			return;
		}
		// Pulls back any overshoot from a scroll or a smaller adapter. For example, offsetX 350
		// with a maximum of 300 becomes 300.
		offsetX = Math.max(0, Math.min(offsetX, getMaxOffsetX()));
		offsetY = Math.max(0, Math.min(offsetY, getMaxOffsetY()));

		// Body rows start below the header row, moved up by offsetY. The loop stops at the first
		// row whose top is past the view's bottom.
		int top = heights[0] - offsetY;
		for (int row = 0; row < heights.length - 1 && top < getHeight(); row++) {
			int bottom = top + heights[row + 1];
			// Rows hidden under the header are skipped. With a header 40 high, offsetY 100 and
			// rows 50 high, row 0 spans -60..-10 and row 1 spans -10..40, so both are skipped; row
			// 2 at 40..90 is the first one laid out.
			if (bottom > heights[0]) {
				int left = widths[0] - offsetX;
				for (int column = 0; column < widths.length - 1 && left < getWidth(); column++) {
					int right = left + widths[column + 1];
					if (right > widths[0]) {
						addCell(row, column, left, top);
					}
					left = right;
				}
				addCell(row, -1, 0, top);
			}
			top = bottom;
		}
		// The header row walks across the columns the same way as the body rows, at top 0.
		int left = widths[0] - offsetX;
		for (int column = 0; column < widths.length - 1 && left < getWidth(); column++) {
			int right = left + widths[column + 1];
			if (right > widths[0]) {
				addCell(-1, column, left, 0);
			}
			left = right;
		}
		addCell(-1, -1, 0, 0);
	}

	private void addCell(int row, int column, int left, int top) {
		int type = adapter.getItemViewType(row, column);
		// Cells of IGNORE_ITEM_VIEW_TYPE always get a null convertView.
		List<View> views = type == TableAdapter.IGNORE_ITEM_VIEW_TYPE ? null : recycled.get(type);
		View convertView = views == null || views.isEmpty() ? null : views.remove(0);
		View view = adapter.getView(row, column, convertView, this);
		LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = generateDefaultLayoutParams();
		}
		childTypes.add(type);
		// Passing true for preventRequestLayout means adding children during layout does not
		// schedule another layout pass.
		addViewInLayout(view, -1, params, true);
		// Row or column -1 maps to index 0 of the size arrays.
		int width = widths[column + 1];
		int height = heights[row + 1];
		// Each cell is measured at exactly the adapter's size, whatever its own layout params ask
		// for.
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		view.layout(left, top, left + width, top + height);
	}

	/**
	 * Positive dx moves the content left. GestureDetector's distance is the previous point minus
	 * the current one, so dragging a finger leftward gives a positive value.
	 */
	private void scrollTable(int dx, int dy) {
		offsetX += dx;
		offsetY += dy;
		// Cells are rebuilt at once, so each scroll step shows up in the next draw.
		layoutCells();
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// the cells only show values: every touch scrolls the table
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Stops the parent from taking over the gesture part-way through a drag.
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		gestureDetector.onTouchEvent(event);
		return true;
	}

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// A new touch stops any running fling. flingStep then stops reposting, because
			// computeScrollOffset returns false once the scroller is finished.
			scroller.forceFinished(true);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			scrollTable((int) distanceX, (int) distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Velocities are negated because the offset grows opposite to the finger's motion. The
			// bounds keep the fling inside the scroll range.
			scroller.fling(offsetX, offsetY, (int) -velocityX, (int) -velocityY, 0, getMaxOffsetX(), 0, getMaxOffsetY());
			ViewCompat.postOnAnimation(TableFixHeaders.this, flingStep);
			return true;
		}
	};

	private final Runnable flingStep = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				// Applies the difference between the scroller's position and the current offset,
				// then reposts until the scroller finishes.
				scrollTable(scroller.getCurrX() - offsetX, scroller.getCurrY() - offsetY);
				ViewCompat.postOnAnimation(TableFixHeaders.this, this);
			}
		}
	};
}
