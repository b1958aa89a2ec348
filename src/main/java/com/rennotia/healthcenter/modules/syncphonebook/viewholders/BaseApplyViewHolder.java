/*
 * Shared base for phone-book rows that carry one status label out of six: invite, invited, accept,
 * add, added and awaiting validation. findViews binds the labels from the row's root view.
 * setListeners routes clicks on the invite, accept and add labels and on the whole row to this
 * holder. Each showTv method makes one label visible while hiding the other five, so a subclass
 * picks a row's state with a single call after binding.
 */
package com.rennotia.healthcenter.modules.syncphonebook.viewholders;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.controllers.ViewController;

public abstract class BaseApplyViewHolder extends BaseViewHolder
{
	public FrameLayout fl_apply_button;
	public TextView tv_invite;
	public TextView tv_invited;
	public TextView tv_accept;
	public TextView tv_add;
	public TextView tv_added;
	public TextView tv_await_validation;

	public BaseApplyViewHolder(View rootView, Activity activity)
	{
		super(rootView, activity);
	}

	@Override
	protected void findViews(View view)
	{
		super.findViews(view);
		fl_apply_button = (FrameLayout)rootView.findViewById(R.id.fl_apply_button);
		tv_invite = (TextView)rootView.findViewById(R.id.tv_invite);
		tv_invited = (TextView)rootView.findViewById(R.id.tv_invited);
		tv_accept = (TextView)rootView.findViewById(R.id.tv_accept);
		tv_add = (TextView)rootView.findViewById(R.id.tv_add);
		tv_added = (TextView)rootView.findViewById(R.id.tv_added);
		tv_await_validation = (TextView)rootView.findViewById(R.id.tv_await_validation);
	}

	/**
	 * Only the three actionable labels and the row itself get listeners here; the invited, added
	 * and awaiting-validation labels are display-only.
	 */
	@Override
	protected void setListeners()
	{
		super.setListeners();
		tv_invite.setOnClickListener(this);
		tv_accept.setOnClickListener(this);
		tv_add.setOnClickListener(this);
		rootView.setOnClickListener(this);
	}

	/**
	 * The six show methods differ only in which label is shown, and each names all six labels, so
	 * calling any one leaves exactly one visible whatever the previous state was.
	 */
	public void showTvInvited()
	{
		ViewController.showView(tv_invited);
		ViewController.hideView(tv_invite);
		ViewController.hideView(tv_accept);
		ViewController.hideView(tv_add);
		ViewController.hideView(tv_added);
		ViewController.hideView(tv_await_validation);
	}

	public void showTvInvite()
	{
		ViewController.showView(tv_invite);
		ViewController.hideView(tv_invited);
		ViewController.hideView(tv_accept);
		ViewController.hideView(tv_add);
		ViewController.hideView(tv_added);
		ViewController.hideView(tv_await_validation);
	}

	public void showTvAccept()
	{
		ViewController.showView(tv_accept);
		ViewController.hideView(tv_invite);
		ViewController.hideView(tv_invited);
		ViewController.hideView(tv_add);
		ViewController.hideView(tv_added);
		ViewController.hideView(tv_await_validation);
	}

	public void showTvAdd()
	{
		ViewController.showView(tv_add);
		ViewController.hideView(tv_invite);
		ViewController.hideView(tv_invited);
		ViewController.hideView(tv_accept);
		ViewController.hideView(tv_added);
		ViewController.hideView(tv_await_validation);
	}

	public void showTvAdded()
	{
		ViewController.showView(tv_added);
		ViewController.hideView(tv_invite);
		ViewController.hideView(tv_invited);
		ViewController.hideView(tv_accept);
		ViewController.hideView(tv_add);
		ViewController.hideView(tv_await_validation);
	}

	public void showTvAwait()
	{
		ViewController.showView(tv_await_validation);
		ViewController.hideView(tv_invite);
		ViewController.hideView(tv_invited);
		ViewController.hideView(tv_accept);
		ViewController.hideView(tv_add);
		ViewController.hideView(tv_added);
	}
}
