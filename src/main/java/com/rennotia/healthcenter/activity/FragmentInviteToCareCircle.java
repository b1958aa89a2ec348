/*
 * Offers four ways to invite someone to the care circle: a share board, an email chooser, a phone
 * contact picker and a QR code page. Each row click first records an Umeng analytics event and
 * then dispatches on the row id in onClick. A platform picked on the share board reaches
 * shareBoardlistener, which sends the share text, and umShareListener turns the outcome into a
 * toast. Pressing back hands result code 1 to the host activity and finishes it.
 */
package com.rennotia.healthcenter.activity;

import android.content.Intent;
import android.view.View;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.UMengShare;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class FragmentInviteToCareCircle extends BaseCompatFragment implements  View.OnClickListener{
	
	private View rl_messages;
	private View rl_email;
	private View rl_wechats;
	private View rl_qrcode;
	/**
	 * Platforms handed to the share board in showShareToWechat; whichever one the user picks comes
	 * back as share_media in shareBoardlistener.
	 */
	final SHARE_MEDIA[] displayList = {
	        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
	        SHARE_MEDIA.EMAIL
	};
	
	/**
	 * A new ShareAction is built per pick, so each share carries the chosen platform, the current
	 * title and text strings, and umShareListener as its callback.
	 */
	private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(final SnsPlatform snsPlatform, final SHARE_MEDIA share_media) {
        	new ShareAction(activity).setPlatform(share_media).setCallback(umShareListener)
				.withTitle(activity.getString(R.string.share)).withText(getString(R.string.wechatsharetext)).share();
        }
    };
    
    /**
     * Each of the three share outcomes maps to exactly one toast; no state is kept between shares.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
        	showToast(R.string.umeng_share_succeed);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        	showToast(R.string.umeng_share_failed);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        	showToast(R.string.umeng_share_canceled);
        }
    };
	
    @Override
	protected int getLayoutId() {
		return R.layout.fragment_invite_to_care_circle;
	}

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        // setListeners dereferences these four fields, so it needs findViews to have run first.
        rl_messages = rootView.findViewById(R.id.rl_messages);
        rl_email = rootView.findViewById(R.id.rl_email);
        rl_wechats = rootView.findViewById(R.id.rl_wechats);
        rl_qrcode = rootView.findViewById(R.id.rl_qrcode);
    }
	
	@Override
	protected void setListeners() {
		super.setListeners();
		rl_messages.setOnClickListener(this);
        rl_email.setOnClickListener(this);
        rl_wechats.setOnClickListener(this);
        rl_qrcode.setOnClickListener(this);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Set on every resume, so the title is applied again when returning from the contact
		// picker or QR page.
		setTitle(R.string.invetedtofirendscircle);
	}
	
	@Override
	// 回退
	public boolean onBackPressed() {
			// Result code 1 is set before finishing so the caller receives it.
			activity.setResult(1);
			activity.finish();
			return false;
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.rl_wechats:
            	MobclickAgent.onEvent(activity, "add_friend_to_circle_wechat_select");
				showShareToWechat();
				break;
			case R.id.rl_email:
				MobclickAgent.onEvent(activity, "add_friend_to_circle_email_select");
				shareToEmail();
				break;
			case R.id.rl_messages:
				MobclickAgent.onEvent(activity, "add_friend_to_circle_sms_select");
				// Opens the contact picker inside DetailNoCollapsingActivity with request code 0.
				Intent intent = DetailNoCollapsingActivity.makeIntent(activity, FragmentPhoneContactSelectorForCareCircleInvite.class.getName() ,
				FragmentPhoneContactSelectorForCareCircleInvite.makeArguments());
				startActivityForResult(intent , 0);
				break;
			case R.id.rl_qrcode:
				MobclickAgent.onEvent(activity, "add_friend_to_circle_qr_code_select");
				// The QR page takes no arguments and is started without waiting for a result.
				Intent i = DetailNoCollapsingActivity.makeIntent(activity,FragmentUserQRCode.class.getName(), null);
				startActivity(i);
				break;
			default:
				break;
        }
    }

	private void showShareToWechat(){
		UMengShare umengshare = new UMengShare(activity, shareBoardlistener ,displayList);
		umengshare.showShare();
	}

	private void shareToEmail(){
		// The message/rfc822 type narrows the chooser to apps that handle mail.
		Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("message/rfc822");
		email.putExtra(Intent.EXTRA_EMAIL, "");
		email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.emailsubject));
		email.putExtra(Intent.EXTRA_TEXT, getString(R.string.emailbody));
		// Wrapping in a chooser shows the app list with its title even when a default mail app is
		// set.
		startActivity(Intent.createChooser(email, getString(R.string.selectemailsoftware) ));
	}
}
