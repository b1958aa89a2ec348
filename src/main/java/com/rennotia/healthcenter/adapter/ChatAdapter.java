/*
 * Shows a chat thread in a ListView, newest message first, using one row layout that holds a right
 * bubble for the signed-in user, a left bubble for the other party and a check panel. getView
 * picks the message by counting back from the end of the list, shows one of those sections based
 * on message type and sender, and fills the avatar through getImageView. The adapter keeps state
 * across rows. The first avatar URL seen on a message from someone other than the user is kept in
 * fromAvatarUrl. A map from avatar key to a Bitmap or a fallback drawable id lets later rows skip
 * reloading.
 */
package com.rennotia.healthcenter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.health.MessageType;
import com.rennotia.healthcenter.net.bean.health.model.InternalMessage;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.List;

public class ChatAdapter extends BaseAdapter {
	private List<InternalMessage> chatInfoList;
	private Context context;
	/**
	 * Keyed by avatar URL path. A value is either a loaded Bitmap or the Integer id of the default
	 * male drawable, stored after a failed load, so a key that failed once keeps showing the
	 * default until the adapter is recreated.
	 */
	private HashMap<String, Object> img;
	/**
	 * Set from the first message whose sender differs from the user key, then reused for every
	 * left-side and check row.
	 */
	private String fromAvatarUrl;

	public ChatAdapter(List<InternalMessage> chatInfoList, Context context) {
		this.chatInfoList = chatInfoList;
		this.context = context;
		img = new HashMap<>();
	}

	@Override
	public int getCount() {
		return chatInfoList != null ? chatInfoList.size() : 0;
	}

	@Override
	public InternalMessage getItem(int position) {
		return chatInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = View.inflate(context, R.layout.activity_chat_item, null);
		}

		RelativeLayout leftItemLayout = (RelativeLayout) view.findViewById(R.id.left_item);
		RelativeLayout rightItemLayout = (RelativeLayout) view.findViewById(R.id.right_item);
		RelativeLayout checkLayout = (RelativeLayout) view.findViewById(R.id.checkLayout);
		ImageView iv_checked = (ImageView)view.findViewById(R.id.iv_checked);
		if (chatInfoList.size() <= position) {
			view = null;
			return view;
		}
		// Rows run newest to oldest: with 5 messages, position 0 shows index 4 and position 4
		// shows index 0.
		InternalMessage chatInfo = chatInfoList.get(chatInfoList.size() - (position + 1));
		if (fromAvatarUrl == null || fromAvatarUrl.isEmpty()) {
			if (!HCApplication.getInstance().getUserKey().equalsIgnoreCase(chatInfo.getFrom())) {
				fromAvatarUrl = chatInfo.getFromAvatarURL();
			}
		}

		if (chatInfo.getType() == MessageType.ChatMessage.value()) {
			if (HCApplication.getInstance().getUserKey().equalsIgnoreCase(chatInfo.getFrom())) {
				// 右边（即用户）发出消息
				leftItemLayout.setVisibility(View.GONE);
				rightItemLayout.setVisibility(View.VISIBLE);
				checkLayout.setVisibility(View.GONE);
				TextView rightContent = (TextView) view.findViewById(R.id.right_chatcontent);
				ImageView rightV = (ImageView) view.findViewById(R.id.right_userhead);
				// The URL passed here is not used, because getImageView swaps in the avatar from
				// saved user info when isLeft is false.
				getImageView(rightV, fromAvatarUrl, false);
				rightContent.setText(chatInfo.getContent());
			} else {
				// 左边（即对方）发出消息
				leftItemLayout.setVisibility(View.VISIBLE);
				rightItemLayout.setVisibility(View.GONE);
				checkLayout.setVisibility(View.GONE);
				TextView leftContent = (TextView) view.findViewById(R.id.left_chatcontent);
				ImageView leftV = (ImageView) view.findViewById(R.id.left_userhead);
				getImageView(leftV, fromAvatarUrl, true);
				leftContent.setText(chatInfo.getContent());
			}
			iv_checked.setVisibility(View.GONE);
		} else if (chatInfo.getType() == MessageType.CheckMessage.value()) {
			iv_checked.setVisibility(View.VISIBLE);
			leftItemLayout.setVisibility(View.GONE);
			rightItemLayout.setVisibility(View.GONE);
			checkLayout.setVisibility(View.VISIBLE);
			TextView checkContent = (TextView) view.findViewById(R.id.checkContent);
			ImageView ci_userhead = (ImageView) view.findViewById(R.id.ci_userhead);
			getImageView(ci_userhead, fromAvatarUrl, true);
			checkContent.setText(chatInfo.getContent());
		}
		return view;
	}

	/**
	 * 从HashMap中获取头像或者从网络中加载获取
	 * @param iv
	 * @param userKey
	 * @param isLeft 是否是左侧ImageView
	 */
	private void getImageView(ImageView iv, String userKey, boolean isLeft) {
		// For the right side the key becomes the signed-in user's stored avatar URL, so one cache
		// entry serves all of the user's own rows.
		if (!isLeft) {
			userKey = SharedPreferencesUtil.getUserInfo(context).getAvatarURL();
		}
		Object object = img.get(userKey);
		if (object != null) {
			// if it is bitmap, get avatar from cache, else display default avatar
			if (object instanceof Bitmap) {
				iv.setImageBitmap(null);
				iv.setImageBitmap((Bitmap) object);

			} else {
				iv.setImageBitmap(null);
				iv.setBackgroundResource(R.drawable.male);
			}
		} else {
			// An empty key has no cache entry and makes no request, so the ImageView keeps
			// whatever it showed before.
			if (!TextUtils.isEmpty(userKey)) {
				// get avatar from net
				Bitmap bm = (Bitmap) HCApplication.getInstance().loadBitmap(context, iv,
						Protocols.BaseUrl + userKey);
				// check the bitmap is not been released
				if (bm != null && !bm.isRecycled()) {
					iv.setImageBitmap(null);
					iv.setImageBitmap(bm);

					img.put(userKey, bm);
				} else {
					iv.setImageBitmap(null);
					iv.setBackgroundResource(R.drawable.male);

					img.put(userKey, R.drawable.male);
				}
			}
		}
	}
}
