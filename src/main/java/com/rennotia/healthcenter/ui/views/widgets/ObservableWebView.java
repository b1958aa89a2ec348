package com.rennotia.healthcenter.ui.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports each scroll of its page to a callback, as the change in x and y: a
 * positive dy means the page moved up (the reader went further down).
 */
public class ObservableWebView extends WebView {

	public interface OnScrollChangedCallback {
		void onScroll(int dx, int dy);
	}

	private OnScrollChangedCallback mOnScrollChangedCallback;

	public ObservableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
		mOnScrollChangedCallback = onScrollChangedCallback;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollChangedCallback != null) {
			mOnScrollChangedCallback.onScroll(l - oldl, t - oldt);
		}
	}
}
