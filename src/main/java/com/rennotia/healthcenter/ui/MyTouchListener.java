/*
 * Touch listener that swaps a view's background and text color between a normal state (index 0 of
 * each array) and a pressed state (index 1). It turns a down-then-up gesture into touchDown and
 * touchUp callbacks. Either array may be null to leave that property unchanged; when present, it
 * needs at least two entries.
 */
package com.rennotia.healthcenter.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public abstract class MyTouchListener implements View.OnTouchListener {
	private Rect r;
	/**
	 * 背景资源Id
	 */
	private int[] ids;
	/**
	 * Set when the finger leaves the view or the gesture is cancelled, so the following UP
	 * restores the look without calling touchUp.
	 */
	private boolean invalid;
	/**
	 * 字体颜色Id
	 */
	private int[] colors;

	public MyTouchListener(int[] colors,int[] ids){
		this.colors = colors;
		this.ids = ids;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		NBSEventTrace.onTouchEvent(v, event);
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		// The focused rect is captured once, on the first event, and reused as the in-bounds area
		// for every later MOVE.
		if(r==null){
			r = new Rect();
			v.getFocusedRect(r);//返回视图焦点高亮的矩形区域
		}

		return chageColorOrBg(v, action, x, y);
	}


	/**
	 * @param v 触摸到的视图
	 * @param action 触摸动作
	 * @param x 触摸点的x 
	 * @param y 触摸点的y
	 * @return 按下时返回true
	 */
	private boolean chageColorOrBg(View v, int action, float x, float y) {
		Context cx = v.getContext();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			invalid = false;
			if(ids!=null){
				v.setBackgroundResource(ids[1]);
			}
			if(colors!=null && v instanceof TextView){
				((TextView) v).setTextColor(cx.getResources().getColor(
						colors[1]));
			}

			touchDown();
			
			// Returning true on DOWN makes the view receive the later MOVE and UP events; every
			// other action returns false.
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture restores the normal look like UP, but never counts as a tap.
			invalid = true;
		case MotionEvent.ACTION_UP:
			if(ids!=null){
				v.setBackgroundResource(ids[0]);
			}
			if(colors!=null && v instanceof TextView){
				((TextView) v).setTextColor(cx.getResources().getColor(
						colors[0]));
			}

			if(!invalid){
				touchUp();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Coordinates are view-local, so x=-3 or anything past r.right counts as outside.
			// Moving back in restores the pressed look but leaves invalid set.
			if (x < 0 || x > r.right || y < 0 || y > r.bottom) {
				invalid = true;
				if(colors!=null && v instanceof TextView){
					((TextView) v).setTextColor(cx.getResources().getColor(
							colors[0]));
				}
				if(ids!=null){
					v.setBackgroundResource(ids[0]);
				}

			} else {
				if(ids!=null){
					v.setBackgroundResource(ids[1]);
				}
				if(v instanceof TextView && colors!=null){
					((TextView) v).setTextColor(cx.getResources().getColor(
							colors[1]));
				}
			}
			break;
		}

		return false;
	}


	public abstract void touchDown();
	public abstract void touchUp();
}
