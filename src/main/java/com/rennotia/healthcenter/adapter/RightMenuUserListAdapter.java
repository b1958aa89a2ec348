/*
 * Holds the caller's list by reference and reads it on every getCount and getView call.
 * setDatainfo only replaces that reference, so the rows on screen change once the caller notifies.
 * Rows are inflated from right_menu_user_item and recycled, with avatar loading passed to
 * ImageController.
 */
package com.rennotia.healthcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;

import java.util.List;

/**
 * Lists the users found by a friend search, each with avatar and display name.
 */
public class RightMenuUserListAdapter extends BaseAdapter {

	private Context mContext;
	private List<GbiUserInfo> mInfos;

	public RightMenuUserListAdapter(Context context, List<GbiUserInfo> infos) {
		this.mContext = context;
		this.mInfos = infos;
	}

	/**
	 * Swaps the list; the caller then calls notifyDataSetChanged.
	 */
	public void setDatainfo(List<GbiUserInfo> infos) {
		this.mInfos = infos;
	}

	@Override
	public int getCount() {
		// A null list shows as empty, so the list asks getItem and getView for no position.
		return mInfos == null ? 0 : mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.right_menu_user_item, parent, false);
		}
		GbiUserInfo info = mInfos.get(position);
		// An empty avatar URL cancels any pending load and puts default_avatar back in the
		// recycled row, so a previous user's picture does not linger.
		ImageController.setImageThumbnail((ImageView) convertView.findViewById(R.id.userIcon), info.getAvatarURL(),
				R.drawable.default_avatar);
		((TextView) convertView.findViewById(R.id.tvName)).setText(info.getDisplayName());
		return convertView;
	}
}
