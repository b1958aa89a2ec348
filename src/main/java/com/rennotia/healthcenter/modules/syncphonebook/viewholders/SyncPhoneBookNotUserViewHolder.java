/*
 * Binds a phone-book contact row that shows only the name and a status label, and handles taps on
 * its labels. The status comes from the relation type first. For any other relation it comes from
 * the last invite time in DataSyncPhoneBookManager, so an invitation sent within the past three
 * days shows the invited label instead of invite. Accept and add open the patient detail screens,
 * and invite opens InviteDialog.
 */
package com.rennotia.healthcenter.modules.syncphonebook.viewholders;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.BaseCompatActivity;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.modules.details.patient.FragmentPatientDetailAccept;
import com.rennotia.healthcenter.modules.details.patient.FragmentPatientDetailAdd;
import com.rennotia.healthcenter.modules.syncphonebook.database.DataSyncPhoneBookManager;
import com.rennotia.healthcenter.modules.syncphonebook.dialogs.InviteDialog;
import com.rennotia.healthcenter.modules.syncphonebook.fragments.FragmentSyncPhoneBook;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class SyncPhoneBookNotUserViewHolder extends BaseApplyViewHolder
{
	private TextView tv_name;
	private BaseCompatActivity baseCompatActivity;
	private FragmentSyncPhoneBook fragmentSyncPhoneBook;
	/**
	 * Each holder opens its own manager on the activity, and uses it only to read invite times in
	 * updateView.
	 */
	private DataSyncPhoneBookManager dataSyncPhoneBookManager;

	public SyncPhoneBookNotUserViewHolder(View rootView, BaseCompatActivity baseCompatActivity, FragmentSyncPhoneBook fragmentSyncPhoneBook)
	{
		super(rootView, baseCompatActivity);
		this.baseCompatActivity = baseCompatActivity;
		this.fragmentSyncPhoneBook = fragmentSyncPhoneBook;
		dataSyncPhoneBookManager = new DataSyncPhoneBookManager(baseCompatActivity);
	}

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
				Intent intentAccept = DetailActivity.makeIntent(activity, FragmentPatientDetailAccept.class.getName(), FragmentPatientDetailAccept.makeArguments(getModel().getUserKey()));
				activity.startActivity(intentAccept);
				break;
			case R.id.tv_add:
				Intent intentAdd = DetailActivity.makeIntent(activity, FragmentPatientDetailAdd.class.getName(), FragmentPatientDetailAdd.makeArguments(getModel().getUserKey()));
				activity.startActivity(intentAdd);
				break;
			// Row taps and any other view id do nothing in this holder.
			default:
				break;
		}
	}

	@Override
	public void updateView(int position)
	{
		super.updateView(position);
		FriendInfo friendInfo = getModel();
		tv_name.setText(friendInfo.getPhoneBookName());

		// Known relation types take precedence over invite history, so a Friends contact shows
		// added even if it was invited recently.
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
		else if (dataSyncPhoneBookManager.getInviteTime(friendInfo) == 0)
		{
			showTvInvite();
		}
		else if (System.currentTimeMillis()/1000 - dataSyncPhoneBookManager.getInviteTime(friendInfo) > 60*60*24*3)
		{
			showTvInvite();
		}
		else
		{
			showTvInvited();
		}
	}
}
