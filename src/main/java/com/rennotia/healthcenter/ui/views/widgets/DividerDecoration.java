package com.rennotia.healthcenter.ui.views.widgets;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * The theme's list divider drawn under each row of a vertical RecyclerView list.
 */
public class DividerDecoration extends DividerItemDecoration {

	public DividerDecoration(Context context) {
		super(context, VERTICAL);
	}
}
