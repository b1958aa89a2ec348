/*
 * Each cell is a square ImageView built in code rather than inflated, sized from AVATAR_SIZE and
 * the screen density. Loading the picture is left to ImageController, which shows default_avatar
 * while loading, on failure, or for an empty URL.
 */
package com.rennotia.healthcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.controller.ImageController;

import java.util.ArrayList;

/**
 * Grid of the avatars of the people who praised a feed, from their avatar URLs; an empty URL
 * shows the default avatar.
 */
public class FeedDetailGridViewAdapter extends BaseAdapter {
	/** Avatar side in dp */
	private static final int AVATAR_SIZE = 36;

	private Context mContext;
	private ArrayList<String> mAvatarUrls;

	public FeedDetailGridViewAdapter(Context context, ArrayList<String> avatarUrls) {
		this.mContext = context;
		this.mAvatarUrls = avatarUrls;
	}

	@Override
	public int getCount() {
		return mAvatarUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return mAvatarUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is, since every cell this adapter makes is an ImageView;
		// only its picture changes.
		ImageView avatar = (ImageView) convertView;
		if (avatar == null) {
			// Converts dp to pixels: 36 dp at density 2.0 is 72 px, and at 1.5 it is 54; the cast
			// drops any fraction.
			int size = (int) (AVATAR_SIZE * mContext.getResources().getDisplayMetrics().density);
			avatar = new ImageView(mContext);
			avatar.setLayoutParams(new AbsListView.LayoutParams(size, size));
			avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		ImageController.setImageThumbnail(avatar, mAvatarUrls.get(position), R.drawable.default_avatar);
		return avatar;
	}
}
