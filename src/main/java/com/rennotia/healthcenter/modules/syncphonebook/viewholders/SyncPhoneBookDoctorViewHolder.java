/*
 * Binds a phone-book contact to a doctor row and handles its taps. updateView shows the phone-book
 * name, the job title when present and the avatar, then picks the status label from the relation
 * type. onClick opens the invite dialog, accepts a pending request through ApplyFriendPresenter,
 * or opens a verification screen for adding. A tap elsewhere on the row opens the doctor detail
 * screen that matches the relation.
 */
package com.rennotia.healthcenter.modules.syncphonebook.viewholders;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.BaseCompatActivity;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.controllers.ViewController;
import com.rennotia.healthcenter.modules.applyfriends.presenters.ApplyFriendPresenter;
import com.rennotia.healthcenter.modules.details.doctor.FragmentDoctorDetailAccept;
import com.rennotia.healthcenter.modules.details.doctor.FragmentDoctorDetailAdd;
import com.rennotia.healthcenter.modules.syncphonebook.dialogs.InviteDialog;
import com.rennotia.healthcenter.modules.syncphonebook.fragments.FragmentSyncPhoneBook;
import com.rennotia.healthcenter.modules.verification.fragments.FragmentApplyVerification;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class SyncPhoneBookDoctorViewHolder extends BaseApplyViewHolder
{
	private TextView tv_name;
	private TextView tv_professional_title;
	private TextView tv_department;
	private TextView tv_company;
	private ImageView iv_divider;
	private ImageView riv_avatar;

	private BaseCompatActivity baseCompatActivity;
	/**
	 * Supplied by the caller and used only for accepting; gbiUserInfo supplies the name strings
	 * passed with accept and add.
	 */
	private ApplyFriendPresenter applyFriendPresenter;
	private FragmentSyncPhoneBook fragmentSyncPhoneBook;
	private GbiUserInfo gbiUserInfo;

	public SyncPhoneBookDoctorViewHolder(View rootView, BaseCompatActivity baseCompatActivity, FragmentSyncPhoneBook fragmentSyncPhoneBook, GbiUserInfo gbiUserInfo, ApplyFriendPresenter applyFriendPresenter)
	{
		super(rootView, baseCompatActivity);
		this.baseCompatActivity = baseCompatActivity;
		this.fragmentSyncPhoneBook = fragmentSyncPhoneBook;
		this.gbiUserInfo = gbiUserInfo;
		this.applyFriendPresenter = applyFriendPresenter;
	}

	/**
	 * Narrows the stored model to FriendInfo; a model of any other type fails here with
	 * ClassCastException.
	 */
	@Override
	public FriendInfo getModel()
	{
		return (FriendInfo)super.getModel();
	}

	@Override
	protected void findViews(View rootView)
	{
		super.findViews(rootView);
		tv_name = (TextView)rootView.findViewById(R.id.tv_name);
		tv_professional_title = (TextView)rootView.findViewById(R.id.tv_job_title);
		tv_department = (TextView)rootView.findViewById(R.id.tv_department);
		tv_company = (TextView)rootView.findViewById(R.id.tv_company);
		iv_divider = (ImageView)rootView.findViewById(R.id.iv_divider);
		riv_avatar = (ImageView)rootView.findViewById(R.id.riv_avatar);
	}

	@Override
	protected void setListeners()
	{
		super.setListeners();
		tv_invite.setOnClickListener(this);
		tv_accept.setOnClickListener(this);
		tv_add.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		NBSEventTrace.onClickEvent(view);
		super.onClick(view);
		switch (view.getId())
		{
			case R.id.tv_invite:
				InviteDialog.makeDialog(baseCompatActivity, getModel(), this.fragmentSyncPhoneBook);
				break;
			case R.id.tv_accept:
				// Accept goes straight to the presenter with the contact's user key, and 7 and the
				// display name are passed through as given.
				applyFriendPresenter.acceptFriend(7, gbiUserInfo.getDisplayName(), null, getModel().getUserKey());
				break;
			case R.id.tv_add:
			{
				// The verification message is the localized prefix followed directly by first and
				// last name, for example a prefix "Hi " with "Ann" and "Lee" gives "Hi AnnLee".
				Intent i = DetailActivity.makeIntent(activity, FragmentApplyVerification.class.getName(), FragmentApplyVerification.makeArguments(R.string.verification, R.string.verification_hint, activity.getString(R.string.verification_message) + gbiUserInfo.getFirstName() + gbiUserInfo.getLastName(), null, getModel().getUserKey()));
				activity.startActivity(i);
				break;
			}
			default:
				// Any other click, such as on the row itself, opens a detail screen only for
				// NoRelation (add) or BtoAPending (accept); Friends, AtoBPending and unknown
				// relations do nothing here.
				if (TextUtils.equals(getModel().getRelationType(), "NoRelation"))
				{
					Intent i = DetailActivity.makeIntent(activity, FragmentDoctorDetailAdd.class.getName(), FragmentDoctorDetailAdd.makeArguments(getModel().getUserKey()));
					activity.startActivity(i);
				}
				else if (TextUtils.equals(getModel().getRelationType(), "BtoAPending"))
				{
					Intent i = DetailActivity.makeIntent(activity, FragmentDoctorDetailAccept.class.getName(), FragmentDoctorDetailAccept.makeArguments(getModel().getUserKey()));
					activity.startActivity(i);
				}
				break;
		}
	}

	@Override
	public void updateView(int position)
	{
		super.updateView(position);
		FriendInfo friendInfo = getModel();
		tv_name.setText(friendInfo.getPhoneBookName());

		// An empty or null job title hides the view.
		if (!TextUtils.isEmpty(friendInfo.getJobTitle()))
		{
			ViewController.showView(tv_professional_title);
			tv_professional_title.setText(friendInfo.getJobTitle());
		}
		else
		{
			ViewController.hideView(tv_professional_title);
		}

		ImageController.setImageThumbnail(riv_avatar, friendInfo.getAvatarURL(), R.drawable.default_avatar);

		// Relation types map one to one onto labels. Any other value, null included, matches none
		// of these strings under TextUtils.equals and falls through to the invite label.
		if (TextUtils.equals(friendInfo.getRelationType(), "NoRelation"))
		{
			showTvAdd();
		}
		else if (TextUtils.equals(friendInfo.getRelationType(), "Friends"))
		{
			showTvAdded();
		}
		else if (TextUtils.equals(friendInfo.getRelationType(), "AtoBPending"))
		{
			showTvAwait();
		}
		else if (TextUtils.equals(friendInfo.getRelationType(), "BtoAPending"))
		{
			showTvAccept();
		}
		else
		{
			showTvInvite();
		}
	}

	protected void showDivider(String department, String company)
	{
		if (TextUtils.isEmpty(department) || TextUtils.isEmpty(company))
		{
			iv_divider.setVisibility(View.GONE);
		}
		else
		{
			iv_divider.setVisibility(View.VISIBLE);
		}
	}
}
