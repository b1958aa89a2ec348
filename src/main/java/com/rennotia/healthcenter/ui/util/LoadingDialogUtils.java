/*
 * Shows and hides one loading dialog with an animated image and optional tip text.
 * showLoadingDialog stores the context and tip on a lazily created handler and posts message 0.
 * The handler builds the dialog on first use and shows it if it is hidden. dismissLoadingDialog
 * drops pending messages, dismisses the dialog and clears it, so the next show builds a new one
 * with the current tip.
 */
package com.rennotia.healthcenter.ui.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.util.Log;

/**
 * 提示框管理类，使用时只要调用显示方法即可
 * 
 * 
 */
public class LoadingDialogUtils {

	/**
	 * Null until the handler builds a dialog, and reset to null on dismiss.
	 */
	private Dialog dlg = null;

	private DialogHander handler;

	// construction Dialog view
	@SuppressLint("InflateParams")
	private View getContentView(Context context, String tip) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_loading_layout, null);
		ImageView imgView = (ImageView) contentView.findViewById(R.id.ivLoading);
		TextView textView = (TextView) contentView.findViewById(R.id.tipTextView);
		AnimationDrawable ad = (AnimationDrawable) context.getResources().getDrawable(R.anim.dialog_loading);
		imgView.setImageDrawable(ad);
		ad.start();
		// A null or empty tip hides the text view.
		if (tip != null && !tip.equals("")) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(tip);
		} else {
			textView.setVisibility(View.GONE);
		}
		return contentView;
	}

	/**
	 * 显示对话框
	 */
	public void showLoadingDialog(Context context, String tip) {
		if (handler == null) {
			handler = new DialogHander(context, tip);
		}
		// A dialog that already exists keeps its first tip until dismissed.
		handler.mContext = context;
		handler.mtext = tip;
		handler.sendEmptyMessage(0);
	}

	/**
	 * 查看是否正在显示
	 */
	public boolean isShowing() {
		// Returns false when no dialog exists.
		return null != dlg ? dlg.isShowing() : false;
	}

	/**
	 * 关闭dialog
	 */
	public void dismissLoadingDialog() {
		if (handler != null) {
			// Cancels a queued show so it cannot reopen the dialog after this dismiss.
			handler.removeMessages(0);
		}
		if (null != dlg) {
			dlg.dismiss();
			dlg = null;
		}
	}

	class DialogHander extends Handler {

		private Context mContext;

		private String mtext;

		public DialogHander(Context context, String text) {
			mContext = context;
			mtext = text;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (null == dlg) {
				dlg = new Dialog(mContext, R.style.LoadingDialog);
				dlg.setCancelable(false);
				dlg.setCanceledOnTouchOutside(true);
				dlg.setContentView(getContentView(mContext, mtext), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			}
			if (!dlg.isShowing()) {
				// Exceptions from show are logged, not thrown.
				try {
					dlg.show();
				} catch (Exception e) {
					Log.e("dialog diplay error" + e);
				}
			}
		}
	}
}
