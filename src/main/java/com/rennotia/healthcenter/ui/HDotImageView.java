/*
 * Image view that paints a horizontal row of filled dots over its image, in the color from the
 * DotImage style attribute or black by default.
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

public class HDotImageView extends ImageView {
	private String mColor = "#000000";

	private Paint  mPaint = null;

	public HDotImageView(Context context) {
		this(context, null);
	}

	public HDotImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HDotImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DotImage);
		String color = a.getString(0);
		a.recycle();
		if(color != null && !color.equals("")){
			mColor = color;
		}
		
		mPaint = new Paint();
		// Color.parseColor throws IllegalArgumentException if the attribute is not a recognised
		// color string.
		mPaint.setColor(Color.parseColor(mColor));
		mPaint.setAntiAlias(true);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		mPaint.setStrokeWidth(getHeight());
		int count = 0;
		while(count < getWidth()){
			// Each dot has radius height/2, and its centre steps 10 px right from x=5. Example:
			// width 30 and height 10 give dots centred at 5, 15 and 25, each just touching the
			// next.
			canvas.drawCircle(5 + count, getHeight()/2, getHeight()/2, mPaint);
			count+=10;
			}
		}
	}
