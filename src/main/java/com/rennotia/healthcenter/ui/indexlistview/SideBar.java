/*
 * Letters are spaced evenly down the padded height, and a touch's y position is turned into a
 * letter index using the same spacing. choose holds the highlighted index and is -1 while no
 * finger is down. setB resets it, and so does lifting or cancelling, which also clears the
 * background and hides the dialog. The listener fires only when the index changes, so sliding
 * within one letter reports it once.
 */
package com.rennotia.healthcenter.ui.indexlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧的字母索引栏: the letters of the list (setB) from top to bottom. Touching or sliding over
 * a letter reports it to the listener and shows it large in the dialog TextView until the finger
 * is lifted.
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final int TEXT_SIZE = 12; // sp
	private static final int TOUCHED_BACKGROUND = 0x22000000;

	/**
	 * Starts empty, so nothing is drawn and touches report nothing until setB is called.
	 */
	private String[] b = new String[0];
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView mTextDialog;
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Converts sp to pixels with scaledDensity, so the letters follow the user's font scale.
		paint.setTextSize(TEXT_SIZE * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setB(String[] b) {
		this.b = b;
		choose = -1;
		invalidate();
	}

	public void setTextView(TextView textDialog) {
		mTextDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (b.length == 0) {
			return;
		}
		float singleHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / b.length;
		float x = getWidth() / 2f;
		for (int i = 0; i < b.length; i++) {
			paint.setColor(i == choose ? Color.BLUE : Color.GRAY);
			paint.setFakeBoldText(i == choose);
			// Centres each glyph in its slot. ascent is negative, so with singleHeight 20, ascent
			// -11 and descent 3 the baseline sits (20+11-3)/2 = 14 below the slot top.
			float y = getPaddingTop() + singleHeight * i + (singleHeight - paint.ascent() - paint.descent()) / 2;
			canvas.drawText(b[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Lift and cancel are handled before the empty check, so the view always resets when the
		// finger is lifted.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			invalidate();
			return true;
		}
		if (b.length == 0) {
			return true;
		}
		setBackgroundColor(TOUCHED_BACKGROUND);
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Example: padded height 260, 26 letters, touch 105 px below the top padding gives
		// 105/260*26 = 10.5, truncated to index 10. A touch just above the padding truncates to 0.
		// Touches further up, or below the last slot, fall outside 0..length-1 and are ignored.
		int index = height <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / height * b.length);
		if (index != choose && index >= 0 && index < b.length) {
			choose = index;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(b[index]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(b[index]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
			invalidate();
		}
		// Every event is consumed, so this view receives the whole gesture.
		return true;
	}
}
