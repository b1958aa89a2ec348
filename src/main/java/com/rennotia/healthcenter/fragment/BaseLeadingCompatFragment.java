/*
 * Dims the whole screen except one rectangle, drops a tip dialog in from the top with a bouncing
 * settle, and then shows a blinking arrow, adding each as a child of rootView. Subclasses call
 * doLeadingForSpecificView and initDialog to build the overlay, dialog and arrow, and then call
 * animate(). The three animations are chained through one shared listener that looks at which view
 * finished animating. The bForbidden flag stays set for the whole sequence, so a tap on the
 * overlay cannot tear it down midway; a tap after that removes every added view through
 * removeViews.
 */
package com.rennotia.healthcenter.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.util.Common;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public abstract class BaseLeadingCompatFragment extends BaseCompatFragment {

	protected final static int DURATION = Common.AnimDuration;

	/**
	 * While true, removeViews returns without removing anything; animate() sets it, and it is
	 * cleared only after the arrow has blinked for one and a half DURATIONs.
	 */
	private boolean bForbidden = false;				//ếu đang pìm thấy thì set = true ko cho click 
	/**
	 * Dialog width in pixels, also used by initDialog and initArrow to place the dialog and the
	 * arrow horizontally.
	 */
	private int iDlgWidth = (int) (240 * Common.density);
	private View dlgView = null; 		//dialog view
	private ImageView ivArrow = null;			//image view
	private AnimationDrawable adArrow = null;						// mũi tên 
	private LeadingView leadingView = null; //view màu đen chủ động tạo ra

	private AnimListenerAdapter mAnimAdapter = null;

	public class AnimListenerAdapter extends AnimatorListenerAdapter {

		@Override
		public void onAnimationEnd(Animator animation) {
			// The cast holds because this listener is only attached to ObjectAnimators. The
			// finished target decides the next stage: the end of the overlay fade starts the
			// dialog drop, and the end of the last dialog bounce starts the arrow.
			View v = (View) ((ObjectAnimator) animation).getTarget();
			if (v.equals(leadingView))
				animateDialog();
			else if (v.equals(dlgView))
				animateArrow();
		}

	}

	/**
	 * Full-size view that paints a translucent dark layer everywhere except the destination
	 * rectangle, leaving a clear window over the view being pointed out.
	 */
	class LeadingView extends View {

		private Paint bgPaint = null;				//view nền đen chủ động tạo 
		private Rect bgRect = null;					//kích thước 1 cử HCN tương ứng view
		private Rect dstRect = null;				//kích thước cử HCN nơi view cần focus

		public LeadingView(Context context) {
			super(context);

			bgPaint = new Paint();
			bgPaint.setColor(Color.parseColor("#9f000000"));
		}

		public void setBackgroundParams(int width, int height) {
			if (width > 0 && height > 0)
				bgRect = new Rect(0, 0, width, height); // Kích thước back ground
		}

		public void setDesParams(int Left, int Top, int Right, int Bottom) {
			// Rectangles with a negative left or top, or a non-positive right or bottom, are
			// ignored; dstRect then stays null and onDraw paints nothing at all, not even the dark
			// layer.
			if (Left >= 0 && Top >= 0 && Right > 0 && Bottom > 0)
				dstRect = new Rect(Left, Top, Right, Bottom);// Kích thước nơi tạo phần sáng
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (bgRect != null && dstRect != null) {
				canvas.save();

				Region bgRegion = new Region(bgRect);
				Region dstRegion = new Region(dstRect);
				// XOR of the full-screen region with the target keeps the screen minus the target,
				// so when the target lies inside the screen it is the only unpainted area.
				bgRegion.op(dstRegion, Region.Op.XOR);
				drawRegion(canvas, bgRegion, bgPaint);

				canvas.restore();
			}
		}

		private void drawRegion(Canvas canvas, Region rgn, Paint paint) {
			// A region with a hole is not a single rectangle, so it is painted as the series of
			// rectangles the iterator splits it into.
			RegionIterator iter = new RegionIterator(rgn);
			Rect r = new Rect();
			while (iter.next(r)) {
				canvas.drawRect(r, paint);
			}
		}
	}

	/**
	 * Fades the overlay in; the shared listener reacts to the end of this fade by calling
	 * animateDialog.
	 */
	private void animateBg() {
		AnimatorSet aset = new AnimatorSet();
		ObjectAnimator anim = ObjectAnimator.ofFloat(leadingView, "alpha", 0f, 1.0f);
		anim.setDuration(DURATION);
		anim.addListener(mAnimAdapter);
		aset.play(anim);
		aset.start();
	}
	
	//Animation dialog và mũi tên (dialog trượt từ trên xuống rồi hiện ảnh mũi tên lên
	private void animateDialog() {
		dlgView.setVisibility(View.VISIBLE);
		AnimatorSet aset = new AnimatorSet();
		// duoc su dung de thiet lap thuoc tinh animation
		ObjectAnimator animations[] = new ObjectAnimator[7];
		// The first drop runs from a full screen height above the laid-out position down to rest,
		// taking a whole DURATION.
		animations[0] = ObjectAnimator.ofFloat(dlgView, "translationY", -Common.height, 0);
		animations[0].setDuration(DURATION);

		float bonus = -100.f;
		int scale = 2;
		// Dialog dao dong
		for (int i = 1; i < 7; i++) {
			if (i % 2 == 1) {
				bonus = bonus * -1;
				animations[i] = ObjectAnimator.ofFloat(dlgView, "translationY", 0, bonus);
			} else {
				bonus = bonus / scale;
				animations[i] = ObjectAnimator.ofFloat(dlgView, "translationY", bonus, 0);
			}
			animations[i].setDuration(DURATION / 6);
			animations[i].setInterpolator(new AccelerateInterpolator());
		}
		animations[6].addListener(mAnimAdapter); // thay đổi thuộc tính sự thay đổi của dialog được áp dụng lên mũi tên

		// Only the last step carries the listener, so the arrow starts after the whole bounce and
		// not after each step.
		aset.playSequentially(animations);
		aset.start();
	}
	
	// Animation xuất hiện mũi tên xong ngừng lại (nhấp nháy)
	private void animateArrow() {
		ivArrow.setVisibility(View.VISIBLE);
		ivArrow.setImageDrawable(adArrow);
		adArrow.start();
		// The flag is lifted only after this delay, so removeViews ignores taps until then; the
		// arrow drawable keeps running until removeViews stops it.
		ivArrow.postDelayed(new Runnable() {

			@Override
			public void run() {
				bForbidden = false;

			}
		}, DURATION * 3 / 2);
	}

	/**
	 * 动画开始
	 */
	protected void animate() {
		// Requires doLeadingForSpecificView and initDialog to have run first, since the chain uses
		// leadingView, dlgView, ivArrow and adArrow; without a rootView nothing starts and the
		// flag stays clear.
		if (rootView != null) {
			bForbidden = true;
			mAnimAdapter = new AnimListenerAdapter();
			animateBg();
		}
	}

	private final void showArrow(int marginLeft, int marginTop) {
		if (rootView instanceof ViewGroup) {
			ViewGroup parentView = (ViewGroup) rootView;

			ivArrow = new ImageView(activity);
			// A freshly created ImageView has no layout params yet, so the branch below always
			// builds them here.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivArrow.getLayoutParams();
			if (lp == null) {
				lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.topMargin = marginTop;
				lp.leftMargin = marginLeft;
				ivArrow.setLayoutParams(lp);
			}
			ivArrow.setVisibility(View.GONE);

			parentView.addView(ivArrow);
		}
	}

	private void initArrow(int top, boolean dlgShow) {
		// Example with a screen width of 1080 and a dialog width of 720: the base margin is (1080
		// - 720) / 5 = 72. With the dialog on the left, the right-pointing arrow sits at 720 + 144
		// = 864; otherwise the left-pointing arrow sits at 72.
		int marginLeft = (Common.width - iDlgWidth) / 5;
		int marginTop = top + 20; // cach tren (Arrow)
		int resourceId = R.anim.anim_rarrow;

		if (dlgShow) { //
			resourceId = R.anim.anim_rarrow;
			marginLeft = iDlgWidth + marginLeft * 2;			// canh sang phai
		} else
			resourceId = R.anim.anim_larrow;				// canh sang TRAI

		adArrow = (AnimationDrawable) getResources().getDrawable(resourceId);
		showArrow(marginLeft, marginTop);
	}

	private void showDialogView(int marginLeft, int marginTop, int strId) {
		if (rootView instanceof ViewGroup) {
			ViewGroup parentView = (ViewGroup) rootView;

			dlgView = LayoutInflater.from(activity).inflate(R.layout.leading_dialog, parentView, false);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dlgView.getLayoutParams();
			if (lp != null) {
				lp = new RelativeLayout.LayoutParams(iDlgWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.topMargin = marginTop;
				lp.leftMargin = marginLeft;
				dlgView.setLayoutParams(lp);
			}
			dlgView.setBackgroundResource(R.drawable.leading_bg);
			// Kept hidden until animateDialog shows it once the overlay fade ends.
			dlgView.setVisibility(View.GONE);
			TextView tvContent = (TextView) dlgView.findViewById(R.id.tvContent);
			tvContent.setText(strId);

			parentView.addView(dlgView);
		}
	}

	/**
	 * dlgShow picks the side. True places the dialog one fifth of the spare width from the left
	 * edge (72 in the 1080/720 example), and false mirrors it to 1080 - 720 - 72 = 288. The dialog
	 * sits 40 pixels below top and the arrow sits 20 pixels below it.
	 */
	protected void initDialog(int top, boolean dlgShow, int strId) {
		int marginLeft ;
		if (dlgShow)
			marginLeft = (Common.width - iDlgWidth) / 5; // canh tu trai sang
		else
			marginLeft = Common.width - iDlgWidth - (Common.width - iDlgWidth) / 5;
		int marginTop = top + 40; // cach tren

		showDialogView(marginLeft, marginTop, strId);
		initArrow(top, dlgShow);
	}

	protected void doLeadingForSpecificView(Rect rect) {
		doLeadingForSpecificView(rect.left, rect.top, rect.right, rect.bottom);
	}

	protected void doLeadingForSpecificView(int viewLeft, int viewTop, int viewRight, int viewBottom) {
		if (rootView instanceof ViewGroup) {
			ViewGroup parentView = (ViewGroup) rootView;
			leadingView = new LeadingView(activity);
			// Sized to the full screen so the dark layer covers everything except the given
			// rectangle.
			leadingView.setBackgroundParams(Common.width, Common.height);
			leadingView.setDesParams(viewLeft, viewTop, viewRight, viewBottom);
			parentView.addView(leadingView);
			leadingView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					NBSEventTrace.onTouchEvent(v, event);
					if (event.getAction() == MotionEvent.ACTION_DOWN)
						removeViews();

					// Returning true consumes every touch, so nothing under the overlay reacts
					// while it is shown.
					return true;
				}
			});
		}
	}

	/**
	 * Returns true when it removed the views or is still locked by bForbidden, and false when no
	 * overlay is attached. A second call after removal returns false because leadingView has been
	 * nulled.
	 */
	protected final boolean removeViews() {
		if (bForbidden)
			return true;
		else {
			if (leadingView == null || leadingView.getParent() == null)
				return false;

			// Assumes initDialog ran, since the arrow drawable, arrow view and dialog are stopped
			// and detached together with the overlay.
			adArrow.stop();
			((ViewGroup) ivArrow.getParent()).removeView(ivArrow);
			((ViewGroup) dlgView.getParent()).removeView(dlgView);
			((ViewGroup) leadingView.getParent()).removeView(leadingView);
			leadingView = null;
			return true;
		}

	}
}
