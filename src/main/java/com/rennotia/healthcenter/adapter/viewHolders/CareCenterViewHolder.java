/*
 * Renders one care-circle feed row: the author's avatar and name, the post text, its age, inline
 * comments, and like, comment and share controls. After the base constructor runs findViews and
 * setListeners, each listed view sends its clicks to onClick. onClick opens the feed detail,
 * animates a like, or toggles a share board whose platform buttons also call back into onClick. A
 * like runs in two animation stages through LikeAnimationListener. Only when the second stage ends
 * does it post a LikeFeed or UnlikeFeed request and update the counts on screen and in the
 * FeedView model.
 */
package com.rennotia.healthcenter.adapter.viewHolders;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.activity.FragmentFeedDetail;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.controllers.GenderController;
import com.rennotia.healthcenter.net.bean.health.Gender;
import com.rennotia.healthcenter.net.bean.health.model.Blog;
import com.rennotia.healthcenter.net.bean.health.model.Feed;
import com.rennotia.healthcenter.net.bean.health.model.FeedType;
import com.rennotia.healthcenter.net.bean.health.model.FeedView;
import com.rennotia.healthcenter.net.bean.health.req.LikeFeed;
import com.rennotia.healthcenter.net.bean.health.req.UnlikeFeed;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.shareboard.ShareBoardPop;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

public class CareCenterViewHolder extends BaseViewHolder{
	/**
	 * These are the request codes sent with the like and unlike requests posted from this holder.
	 */
	public static final int LIKE_FEED = 8193;
	public static final int UNLIKE_FEED = 8195;

	public ImageView userAvatar, userIcon;
	public TextView userDisplayName, userName;
	public TextView comment, timeAgo;
	public TextView robotName, robotMsg;
	public LinearLayout like, leaveMsg, shareMsg;
	public ImageView likeIcon;
	public TextView likeCount,leaveMsgCount, shareMsgCount;
	public LinearLayoutCompat chatRecord;
	private LikeAnimationListener likeAnimationListener;
	private Animation anim;

	private ShareBoardPop shareBoardPop;
	private ShareBoardPop.AlphaBackground alphaBackground;
	/**
	 * These platforms are offered by the share board built in showSharePop.
	 */
	final SHARE_MEDIA[] displayList = new SHARE_MEDIA[]{
			SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.EMAIL};
	private ShareAction shareAction;
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			// Sharing by email gives no success toast, while errors and cancels show a toast for
			// every platform.
			if (platform != SHARE_MEDIA.EMAIL){
				Toast.makeText(activity, R.string.umeng_share_succeed, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(activity, R.string.umeng_share_failed, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(activity, R.string.umeng_share_canceled, Toast.LENGTH_SHORT).show();
		}
	};

	public CareCenterViewHolder(View itemView, Activity context, ShareBoardPop.AlphaBackground alphaBackground){
		// super runs findViews and setListeners before this class's field initializers. At that
		// point umShareListener, displayList and anim are not yet set, so shareAction was first
		// built with a null callback.
		super(itemView, context);
		anim = AnimationUtils.loadAnimation(context, R.anim.btn_zan_start);
		this.alphaBackground = alphaBackground;
		// umShareListener is set only now, after findViews built shareAction.
		shareAction.setCallback(umShareListener);
	}

	@Override
	public FeedView getModel()
	{
		return (FeedView)(super.getModel());
	}

	@Override
	public void findViews(View rootView){
		super.findViews(rootView);
		userAvatar = (ImageView)rootView.findViewById(R.id.userIconCharRecord);
		userDisplayName = (TextView)rootView.findViewById(R.id.userNameCharRecord);
		comment = (TextView)rootView.findViewById(R.id.commentContent);
		timeAgo = (TextView)rootView.findViewById(R.id.timeAgoChatRecord);
		chatRecord = (LinearLayoutCompat)rootView.findViewById(R.id.contentChatRecord);
		like = (LinearLayout)rootView.findViewById(R.id.likeThis);
		likeIcon = (ImageView)rootView.findViewById(R.id.likeThisIcon);
		likeCount = (TextView)rootView.findViewById(R.id.likeThisCount);
		leaveMsg = (LinearLayout)rootView.findViewById(R.id.leaveMsg);
		leaveMsgCount = (TextView)rootView.findViewById(R.id.leaveMsgCount);
		shareMsg = (LinearLayout)rootView.findViewById(R.id.shareContent);
		shareMsgCount = (TextView) rootView.findViewById(R.id.shareContentCount);
		shareAction = new ShareAction(activity).setCallback(umShareListener).withTitle(activity.getString(R.string.share));
	}
	@Override
	public void setListeners(){
		super.setListeners();
		// The root view and the leave-message button have no case of their own in onClick, so both
		// open the feed detail through the default branch.
		rootView.setOnClickListener(this);
		like.setOnClickListener(this);
		leaveMsg.setOnClickListener(this);
		shareMsg.setOnClickListener(this);
	}

	@Override
	public void updateView(int position){
		super.updateView(position);

		FeedView model = getModel();
		// The avatar URL is the protocol base URL followed by the model's avatar path. The
		// unknown-gender default avatar is the fallback resource.
		ImageController.setImageThumbnail(userAvatar, Protocols.getBaseUrl() + model.getAvatarURL(), GenderController.getGenderDefaultAvatarResource(Gender.Unknown.value()));
		userDisplayName.setText(model.getDisplayName());
		// Default feeds write the comment text, taking the first blog value; other types clear it.
		if(FeedType.Default.value() == model.getType()){
			comment.setText(model.getBlog().getBlogValue()[0]);
		}
		else{
			comment.setText("");
		}

		String tmpStamp = model.getLastUpdatedStamp();
        String stmp = Utils.getTimeLength(tmpStamp, activity);
		// A null result blanks the field, so a recycled row does not keep the previous feed's age.
		timeAgo.setText(stmp!=null ? stmp:"");

		// Comment rows are rebuilt on every bind. Clearing first keeps a recycled holder from
		// keeping the previous feed's comments, and the container stays hidden when there are
		// none.
		chatRecord.removeAllViews();
		chatRecord.setVisibility(View.GONE);
		ArrayList<Feed> feeds = model.getComments();
		if (!CollectionUtils.isEmpty(feeds)){
			chatRecord.setVisibility(View.VISIBLE);
			for (Feed feed : feeds){
				View child = LayoutInflater.from(activity).inflate(R.layout.feed_comment_item, chatRecord, false);
				TextView name = (TextView)child.findViewById(R.id.commentName);
				TextView content = (TextView)child.findViewById(R.id.commentContent);
				name.setText(feed.getDisplayName());
				// Only Comment-type entries get their content text. Other types show just the
				// name, with the freshly inflated layout's default content.
				if (FeedType.Comment.value() == feed.getType()){
					content.setText(feed.getContent());
				}
				chatRecord.addView(child);
			}
		}

		// The icon shows whether the current operator has already praised this feed.
		if (model.isIsPraisedByOperator())
		{
			likeIcon.setImageResource(R.drawable.like_icon_ture);
		}
		else
		{
			likeIcon.setImageResource(R.drawable.like_icon);
		}
		likeCount.setText(String.valueOf(model.getPraiseCount()));
		leaveMsgCount.setText(String.valueOf(model.getCommentCount()));
	}

	/**
	 * Returns the first blog value, or null when the feed has no blog or an empty value array. The
	 * detail screen and the share text both use this value.
	 */
	private String getFeedViewBlogValue(){
		String s = null;
		FeedView model = getModel();
		Blog blog = model.getBlog();
		if(null != blog){
			String[] blogValue = blog.getBlogValue();
			if(null != blogValue && blogValue.length>0){
				s = blogValue[0];
			}
		}
		return s;
	}

	@Override
	public void onClick(View v)
	{
		NBSEventTrace.onClickEvent(v);
		switch (v.getId())
		{
			// The default branch catches root and leave-message clicks, and any other unmatched
			// id. Its place first in the switch does not affect which case matches.
			default:
				MobclickAgent.onEvent(activity, "care_circle_message_comments");

				FeedView model = this.getModel();
				Intent intent = DetailNoCollapsingActivity.makeIntent(activity, FragmentFeedDetail.class.getName(), FragmentFeedDetail.makeArguments(
						model.getKey(),
						model.getOwnerKey(),
						model.getDisplayName(),
						getFeedViewBlogValue(),
				        model.getLastUpdatedStamp(),
						model.getAvatarURL(),
						model.getPraiseCount(),
						false,
						model.getCommentCount()));
				activity.startActivity(intent);

				break;
			case R.id.likeThis:
				MobclickAgent.onEvent(activity, "care_circle_message_thumbup");

				if(anim == null){
					anim = AnimationUtils.loadAnimation(activity, R.anim.btn_zan_start);
				}
				// Each like click builds a new first-stage listener that carries a freshly loaded
				// end animation.
				likeAnimationListener = new LikeAnimationListener(this, AnimationUtils.loadAnimation(activity, R.anim.btn_zan_end));

				model = this.getModel();
				likeAnimationListener.setKey(model.getKey());
				// add is the opposite of the current praised state, and count is the praise count
				// at click time. The final change is computed from these captured values, not from
				// the model when the animation ends.
				likeAnimationListener.setAdd(!model.isIsPraisedByOperator());
				likeAnimationListener.setCount(model.getPraiseCount());
				likeAnimationListener.feedModel = model;
				// The start animation object is shared, so setting the listener replaces any
				// earlier one. Only the latest click's listener reacts when the animation ends.
				anim.setAnimationListener(likeAnimationListener);
				v.findViewById(R.id.likeThisIcon).startAnimation(anim);
				break;
			case R.id.shareContent:
				MobclickAgent.onEvent(activity, "care_circle_message_transmit");
				showSharePop();
				break;
			// These ids are not registered in setListeners. Their clicks arrive through the share
			// board, which was given this holder when it was built. Each case shares the first
			// blog value as text on the chosen platform.
			case R.id.ll_share_wx:
				shareAction.setPlatform(SHARE_MEDIA.WEIXIN).withText(getFeedViewBlogValue()).share();
				break;
			case R.id.ll_share_wxcircle:
				shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withText(getFeedViewBlogValue()).share();
				break;
			case R.id.ll_share_sina:
				shareAction.setPlatform(SHARE_MEDIA.SINA).withText(getFeedViewBlogValue()).share();
				break;
			case R.id.ll_share_email:
				shareAction.setPlatform(SHARE_MEDIA.EMAIL).withText(getFeedViewBlogValue()).share();
				break;
		}
	}

	private void showSharePop(){
		if(shareBoardPop == null){
			// The board is built once on first use and then reused. Tapping share while it is
			// showing closes it instead.
			shareBoardPop = new ShareBoardPop(activity, this, alphaBackground, displayList, false);
		}
		if(shareBoardPop.isShowing()){
			shareBoardPop.dismiss();
		}
		else
		{
			shareBoardPop.showPopupWindow(rootView);
		}
	}

	public void LikeFeedReq(String key)
	{
		LikeFeed feed = new LikeFeed();
		feed.setKey(key);
		// This uses the overload that decides the loading dialog through ShowDialogUtils.canShow.
		postRequestWithTag("HealthService", feed, LIKE_FEED);
	}

	public void UnLikeFeedReq(String key)
	{
		UnlikeFeed feed = new UnlikeFeed();
		feed.setKey(key);
		postRequestWithTag("HealthService", feed, UNLIKE_FEED);
	}

	/**
	 * Drives the two-stage like animation. A listener built with an animation is the first stage:
	 * when the start animation ends, it plays that end animation with a second listener built with
	 * null, copying key, add, count and the model into it. The second stage sees anim as null and
	 * applies the like or unlike.
	 */
	class LikeAnimationListener implements Animation.AnimationListener
	{
		private boolean add;
		private String key;
		private int count;
		private Animation anim;
		private CareCenterViewHolder holder;
		private LikeAnimationListener listener;
		private FeedView feedModel;

		public LikeAnimationListener(CareCenterViewHolder holder, Animation anim){
			this.holder = holder;
			this.anim = anim;
		}
		public void setKey(String key)
		{
			this.key = key;
		}
		public void setAdd(boolean add)
		{
			this.add = add;
		}
		public boolean getAdd()
		{
			return this.add;
		}
		public void setCount(int count){this.count = count;}
		@Override
		public void onAnimationStart(Animation animation)
		{

		}

		@Override
		public void onAnimationRepeat(Animation animation)
		{
            
		}

		@Override
		public void onAnimationEnd(Animation animation)
		{
			// First stage chains the end animation; second stage (anim == null) applies the like/unlike
			if(holder != null && anim != null){
				// The second-stage listener is built once and reused if this first stage ends
				// again.
				if(listener == null){
					listener = new LikeAnimationListener(holder, null);
					listener.setKey(key);
					listener.setAdd(getAdd());
					listener.setCount(count);
					listener.feedModel = feedModel;
				}
				anim.setAnimationListener(listener);
				holder.like.findViewById(R.id.likeThisIcon).startAnimation(anim);
			}
			else if(holder != null && anim == null){
				// This is the feed model captured at click time.
				FeedView model = feedModel;
				// Example: a praise count of 5, not yet praised, gives add as true. A LikeFeed
				// request goes out, the label shows 6, the icon turns liked, and the model is
				// marked praised with count 6. With add false, an UnlikeFeed request is sent and
				// the count drops to 4.
				if (getAdd())
				{
					MobclickAgent.onEvent(activity, "200045");
					LikeFeedReq(key);
					holder.likeCount.setText(String.valueOf(++count));
					holder.likeIcon.setImageResource(R.drawable.like_icon_ture);
					model.setIsPraisedByOperator(true);
				}
				else
				{
					MobclickAgent.onEvent(activity, "200046");
					UnLikeFeedReq(key);
					holder.likeCount.setText(String.valueOf(--count));
					holder.likeIcon.setImageResource(R.drawable.like_icon);
					model.setIsPraisedByOperator(false);
				}
				model.setPraiseCount(count);
				// Flipping add means another end of this same listener would reverse the change. A
				// new click builds fresh listeners in any case.
				add = !add;
			}
		}
	}
}
