/*
 * Drives the like, comment and share bar of an existing layout. One click handler routes taps to a
 * PraiseListener, and a two-phase like animation changes the icon and count only when its second
 * phase ends. The add field holds the action the next like tap requests, the opposite of the
 * current liked state, so isPraise and getPraise both invert it. Callers set the starting state
 * with isPraise and setLikeCount.
 */
package com.rennotia.healthcenter.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

public class PraisePopWindow{
	private View contentView;
	private Context mContext;
	private boolean add; //true为点赞，false为取消点赞
	private int count;
	private LinearLayout like;
	private ImageView likeIcon;
	private TextView likeCount;
	private LinearLayout leaveMsg;
	private TextView leaveMsgCount;
	private LinearLayout shareMsg;
	private Animation anim;
	private LikeAnimationListener animationListener;
	private PraiseListener listener;
	private boolean finishAct = false;

	public interface PraiseListener{
		public void sendLikeFeed(boolean add);
		public void shareToWeiChat();
	}

	public PraisePopWindow(Context context, View view) {
		mContext = context;
		contentView = view;
		initView();
	}

	public void setListener(PraiseListener listener) {
		this.listener = listener;
	}

	private void initView(){
		like = (LinearLayout)contentView.findViewById(R.id.likeThis);
		likeIcon = (ImageView)contentView.findViewById(R.id.likeThisIcon);
		likeCount = (TextView)contentView.findViewById(R.id.likeThisCount);
		leaveMsg = (LinearLayout)contentView.findViewById(R.id.leaveMsg);
		leaveMsgCount = (TextView)contentView.findViewById(R.id.leaveMsgCount);
		shareMsg = (LinearLayout)contentView.findViewById(R.id.shareContent);

		ViewHolderClick holderClick = new ViewHolderClick();
		like.setOnClickListener(holderClick);
		leaveMsg.setOnClickListener(holderClick);
		shareMsg.setOnClickListener(holderClick);
	}

	/**
	 * 设置点赞人数
	 */
	public void setLikeCount(int count){
		this.count = count;
		likeCount.setText(count + "");
	}

	/**
	 * 是否操作点赞
	 */
	public boolean getPraise(){
		return !add;
	}

	/**
	 * 是否点赞
	 * @param add true为已经点赞状态，false为未点赞状态
	 */
	public void isPraise(boolean add){
		// Example: isPraise(true) leaves add false, so the next like tap sends sendLikeFeed(false)
		// and getPraise returns true.
		this.add = !add;

		if(add){		
			likeIcon.setImageResource(R.drawable.like_icon_ture);
		}else{
			likeIcon.setImageResource(R.drawable.like_icon);
		}
	}

	/**
	 * 启动点赞动画
	 */
	public void startAnimation(){
		// Both animations and the first-phase listener are created once and reused on later calls.
		if(anim==null){
			anim = AnimationUtils.loadAnimation(mContext, R.anim.btn_zan_start);
		}

		if(animationListener==null){
			animationListener=new LikeAnimationListener(likeIcon,
					AnimationUtils.loadAnimation(mContext, R.anim.btn_zan_end));
		}

		anim.setAnimationListener(animationListener);
		likeIcon.startAnimation(anim);
	}

	/**
	 * 设置留言数
	 */
	public void setMessageCount(String count) {
		leaveMsgCount.setText(count);
	}

	public void plusMessageCount() {
		String count = leaveMsgCount.getText().toString();
		// Integer.parseInt needs the label to hold a plain integer, such as 5, which becomes 6;
		// any other text throws NumberFormatException.
		int msgCount = Integer.parseInt(count);
		msgCount += 1;
		leaveMsgCount.setText(msgCount + "");
	}

	/**
	 * 继续当前动画
	 */
	class LikeAnimationListener implements Animation.AnimationListener{
		private View view;
		/**执行动画效果**/
		private Animation anim;
		private LikeAnimationListener listener;

		public LikeAnimationListener(View view,Animation anim){
			this.view = view;
			this.anim = anim;
		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// A listener that holds an animation plays it next with a second listener that holds
			// none. The like state is applied when that second listener's phase ends, so the
			// change waits for both phases.
			if(view!=null && anim!=null){
				if(listener==null){
					listener = new LikeAnimationListener(view, null);
				}

				anim.setAnimationListener(listener);
				view.startAnimation(anim);
			}else if(view!=null){
				if (add) {
					MobclickAgent.onEvent(mContext,"200059");//微信点赞

					likeIcon.setImageResource(R.drawable.like_icon_ture);

					// Example: count 7 with add true shows 8 and the liked icon, then add flips to
					// false so the next tap asks to unlike.
					count ++;
					likeCount.setText(String.valueOf(count));
				} else {
					MobclickAgent.onEvent(mContext,"200060");//微信取消点赞
					likeIcon.setImageResource(R.drawable.like_icon);
					count --;
					likeCount.setText(String.valueOf(count));
				}
				add = !add;
			}
		}
	}

	class ViewHolderClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			int id=v.getId();
			switch(id){					
			case R.id.likeThis://赞操作
				if (listener!=null) {
					// Passes the action the tap requests; the icon and count are not changed here.
					listener.sendLikeFeed(add);
				}
				break;
			case R.id.leaveMsg://留言操作				
				// Leave-message taps only record the analytics event and call no listener method.
				MobclickAgent.onEvent(mContext, "200061");//微信留言
				break;
				
			case R.id.shareContent://分享操作
				MobclickAgent.onEvent(mContext,"200062");//微信评论分享
				if(listener!=null){
					listener.shareToWeiChat();
				}
				break;
			}
		}
	}
}
