/*
 * Image view that paints a vertical run of short, thick segments over its image, in the color from
 * the DotImage style attribute or black by default.
 */
package com.rennotia.healthcenter.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.rennotia.healthcenter.R;

public class VDotImageView extends ImageView {
	private String mColor = "#000000";

	private Paint  mPaint = null;

	public VDotImageView(Context context) {
		this(context, null);
	}

	public VDotImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VDotImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DotImage);
		String color = a.getString(0);
		a.recycle();
		if(color != null && !color.equals("")){
			mColor = color;
		}
		
		mPaint = new Paint();
		mPaint.setColor(Color.parseColor(mColor));
		mPaint.setAntiAlias(true);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		mPaint.setStrokeWidth(getWidth());
		int count = 0;
		while(count < getHeight()){
			// One segment is drawn every 10 px down the view, each running the full width and
			// dropping 5 px, with a stroke as wide as the view. Height 30 gives segments starting
			// at y=0, 10 and 20.
			canvas.drawLine(0.0f, count, getWidth(), 5 + count, mPaint);
			count+=10;
			}
		}
	}
