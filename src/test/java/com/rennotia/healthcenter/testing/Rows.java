package com.rennotia.healthcenter.testing;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The rows a RecyclerView shows, found by their text (the list is laid out on a tall screen first,
 * so every row of a short list is bound).
 */
public final class Rows {
	private Rows() {
	}

	public static void layOut(RecyclerView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 20000);
	}

	/** The row holding a TextView with exactly this text, or null. */
	public static View find(RecyclerView list, String text) {
		layOut(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (holds(list.getChildAt(i), text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	public static boolean holds(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (holds(group.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
