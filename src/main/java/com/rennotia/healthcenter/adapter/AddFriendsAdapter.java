/*
 * Shows a mixed list of plain objects as rows, choosing one of four row layouts from each item's
 * class. getItemViewType turns the item's class into a code from 0 to 3, onCreateViewHolder maps
 * that code to a layout and holder, and onBindViewHolder gives the holder its item and position.
 * The list is kept by reference: setListData only swaps it, so the caller has to notify the
 * adapter of changes. Only the NotInHcHolder rows get the click callback, and only the InHcHolder
 * rows get the fragment.
 */
package com.rennotia.healthcenter.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.FragmentAddFriends;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.adapter.viewHolders.InHcHolder;
import com.rennotia.healthcenter.adapter.viewHolders.NoAcceptHolder;
import com.rennotia.healthcenter.adapter.viewHolders.NotInHcHolder;
import com.rennotia.healthcenter.adapter.viewHolders.TextHolder;
import com.rennotia.healthcenter.net.bean.health.model.MobileContactsInHC;
import com.rennotia.healthcenter.net.bean.health.model.MobileContactsNotInHC;
import com.rennotia.healthcenter.net.bean.health.model.UserSummary;

import java.util.List;

public class AddFriendsAdapter extends
		RecyclerView.Adapter<BaseViewHolder> {

	protected final Activity activity;
	protected final FragmentAddFriends fragmentAddFriends;
	protected List<Object> contacts;
	/**
	 * Handed to every NotInHcHolder this adapter creates, so it reaches the owner when those rows
	 * are clicked.
	 */
	public NotInHcHolderOnclickListener notInHcHolderOnclickListener;


	public AddFriendsAdapter(Activity activity, FragmentAddFriends fragmentAddFriends, List<Object> contacts ,NotInHcHolderOnclickListener notInHcHolderOnclickListener) {
		this.activity = activity;
		this.fragmentAddFriends = fragmentAddFriends;
		this.contacts = contacts;
		this.notInHcHolderOnclickListener = notInHcHolderOnclickListener;
		// Item ids are just positions (see getItemId), so an id follows the slot, not the contact
		// in it.
		setHasStableIds(true);
	}

	public void setListData(List<Object> patientList) {
		this.contacts = patientList;
	}

	/**
	 * Reads the resource ids in the contactstate array, then picks one by contactStatus, which
	 * starts at 1: status 1 gives index 0, status 2 gives index 1. A status of 0 or above the
	 * array length throws ArrayIndexOutOfBoundsException.
	 */
	public static String getTextState(Resources res, int contactStatus) {
		int[] mGStatus = null;
		TypedArray ta = res.obtainTypedArray(R.array.contactstate);
		mGStatus = new int[ta.length()];
		for (int i = 0; i < ta.length(); i++)
			mGStatus[i] = ta.getResourceId(i, 0);
		// The ids are copied out first because a TypedArray cannot be read once it is recycled.
		ta.recycle();
		String state = res.getString(mGStatus[contactStatus-1]);
		return state;
	}

	private Object getItem(int pos) {
		// Gives null for a null list or an index at or past the end; negative indexes are not
		// checked.
		return contacts != null && pos < contacts.size() ? contacts.get(pos) : null;
	}

	@Override
	public int getItemCount() {
		// Requires contacts to be non-null, unlike getItem.
		return contacts.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(final int position){
		// These codes must match the case labels in onCreateViewHolder; an item of any other class
		// falls back to 0 and gets the text row.
		final int patientFriend  = 0;
		final int noAccept  = 1;
		final int inHC = 2;
		final int notInHC =3;

		int type = patientFriend;

		Object obj = contacts.get(position);
		if(obj instanceof String){
			type = patientFriend;
		}
		else if(obj instanceof UserSummary){
			type = noAccept;
		}
		else if(obj instanceof MobileContactsInHC){
			type = inHC;
		}
		else if(obj instanceof MobileContactsNotInHC){
			type = notInHC;
		}

		return type;
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
		BaseViewHolder holder = null;
		View v = null;
		switch (viewtype) {
			case 0:
				v = LayoutInflater.from(activity).inflate(R.layout.contactsfriend_item_text, parent, false);
				holder = new TextHolder(v,activity);
				break;
			case 1:
				v = LayoutInflater.from(activity).inflate(R.layout.contactsfriend_item_noaccept, parent, false);
				holder = new NoAcceptHolder(v, activity);
				break;
			case 2:
				v = LayoutInflater.from(activity).inflate(R.layout.contactsfriend_item_inhc, parent, false);
				holder = new InHcHolder(v, activity ,fragmentAddFriends);
				break;
			case 3:
				v = LayoutInflater.from(activity).inflate(R.layout.contactsfriend_item_notinhc, parent, false);
				holder = new NotInHcHolder(v,activity ,notInHcHolderOnclickListener);
				break;
			// Any other code yields a null holder; getItemViewType only returns 0 to 3.
			default:

				break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
		// The model is set before updateView so the holder draws the item now at this position.
		viewHolder.setModel(getItem(position));
		viewHolder.updateView(position);
	}

	/**
	 * Implemented by the owner; gets the clicked view, its position and the contact that is not
	 * yet in the health center.
	 */
	public interface NotInHcHolderOnclickListener{
		void setNotInHcHolderOnclick(View v,int position,MobileContactsNotInHC item);
	}

}
