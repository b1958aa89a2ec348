package com.rennotia.healthcenter.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose section headers stay pinned at the top: the header of the section the first
 * visible row belongs to is drawn over the top of the list, and the next header pushes it up as
 * it arrives. The adapter tells which view types are section headers.
 */
public class PinnedSectionListView extends ListView {

	public interface PinnedSectionListAdapter extends ListAdapter {
		/**
		 * @return true if rows of this view type are section headers
		 */
		boolean isItemViewTypePinned(int viewType);
	}

	private View mPinnedView;
	private int mPinnedType = ListAdapter.IGNORE_ITEM_VIEW_TYPE;

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean isPinned(PinnedSectionListAdapter adapter, int position) {
		return adapter.isItemViewTypePinned(adapter.getItemViewType(position));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!(getAdapter() instanceof PinnedSectionListAdapter) || getChildCount() == 0) {
			return;
		}
		PinnedSectionListAdapter adapter = (PinnedSectionListAdapter) getAdapter();
		int first = getFirstVisiblePosition();
		int section = first;
		while (section >= 0 && !isPinned(adapter, section)) {
			section--;
		}
		if (section < 0) {
			return;
		}
		View topChild = getChildAt(0);
		if (section == first && topChild.getTop() >= getPaddingTop()) {
			// the header is fully in its own place
			return;
		}

		int type = adapter.getItemViewType(section);
		View pinned = adapter.getView(section, type == mPinnedType ? mPinnedView : null, this);
		mPinnedView = pinned;
		mPinnedType = type;
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		ViewGroup.LayoutParams params = pinned.getLayoutParams();
		int heightSpec = params != null && params.height > 0
				? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		pinned.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		pinned.layout(0, 0, pinned.getMeasuredWidth(), pinned.getMeasuredHeight());

		// the next section header on screen pushes the pinned one up
		int offset = 0;
		for (int i = 1; i < getChildCount(); i++) {
			int position = first + i;
			if (position < adapter.getCount() && isPinned(adapter, position)) {
				int nextTop = getChildAt(i).getTop() - getPaddingTop();
				if (nextTop < pinned.getMeasuredHeight()) {
					offset = nextTop - pinned.getMeasuredHeight();
				}
				break;
			}
		}

		canvas.save();
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getHeight());
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		pinned.draw(canvas);
		canvas.restore();
	}
}
