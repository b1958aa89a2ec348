/*
 * Edit text that draws ruled horizontal lines under its text, running ten rules past the text's
 * line count.
 */
package com.rennotia.healthcenter.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

public class LinedEditText extends EditText {

	private Rect  mRect  = null;
	private Paint mPaint = null;
	
	private static final int GAP       = 10;
	private static final int MAX_COUNT = 10;


	public LinedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	@SuppressWarnings("deprecation")
	private void init(){
		mRect = new Rect();
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.parseColor("#d2d3ce"));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getLineCount() + GAP;
		Rect r = mRect;
		Paint paint = mPaint;

		int baseline = 0;
		int height = getLineBounds(0, r) + GAP;

		for (int i = 0; i < count; i++) {
			baseline += height;
			canvas.drawLine(r.left, baseline, r.right, baseline, paint);
		}

		// Drawing the rules before super.onDraw keeps the text on top of them.
		super.onDraw(canvas);
	}

}
