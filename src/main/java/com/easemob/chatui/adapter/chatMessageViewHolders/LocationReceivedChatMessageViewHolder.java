/*
 * Displays a received location chat message as an address line. Tapping that line opens a detail
 * screen hosting the map fragment at the message's coordinates. findViews binds the address view,
 * setListeners registers this holder as its click listener, updateView fills in the address, and
 * onClick builds and starts the map intent. Each of these calls the base received-message holder
 * first.
 */
package com.easemob.chatui.adapter.chatMessageViewHolders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.easemob.chatui.HuanxinBean;
import com.easemob.chatui.adapter.MessageAdapter;
import com.easemob.chatui.fragment.BaiduMapFragment;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.modules.support.chatfragment.FragmentChat;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.LatLng;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class LocationReceivedChatMessageViewHolder extends BaseReceivedChatMessageViewHolder {

	private TextView tv;


	public LocationReceivedChatMessageViewHolder(View view, Activity activity, FragmentChat fragmentChat, HuanxinBean huanxinBean, View.OnClickListener onClickListener, MessageAdapter messageAdapter) {
		super(view, activity, fragmentChat, huanxinBean, onClickListener, messageAdapter);
	}

	@Override
	protected void findViews(View rootView) {
		super.findViews(rootView);
		// Must run before setListeners, which calls setOnClickListener on tv and would throw
		// NullPointerException if tv were still null.
		tv = (TextView) rootView.findViewById(R.id.tv_location);
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		tv.setOnClickListener(this);
	}

	/**
	 * 更新界面显示
	 * 
	 * @param position
	 *            需要显示的位置索引
	 */
	@Override
	public void updateView(int position) {
		super.updateView(position);

		EMMessage message = getModel();

		// Assumes the model is a location message; any other body type fails this cast with
		// ClassCastException.
		EMLocationMessageBody locBody = (EMLocationMessageBody) message.getBody();
		tv.setText(locBody.getAddress());
	}

	/**
	 * view被点击了
	 * 
	 * @param v
	 *            被点击的view
	 */
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);

		switch (v.getId()) {
		case R.id.tv_location:

			EMMessage message = getModel();
			// A null model or a null body means the click does nothing beyond the base handling
			// done above.
			if (message != null) {
				EMLocationMessageBody locBody = (EMLocationMessageBody) message.getBody();

				if (locBody != null) {
					LatLng latLng = new LatLng(locBody.getLatitude(), locBody.getLongitude());
					Intent intent = DetailNoCollapsingActivity.makeIntent(
							activity, BaiduMapFragment.class.getName(),
							BaiduMapFragment.makeArguments(latLng.latitude, latLng.longitude, null, locBody.getAddress()));
					activity.startActivity(intent);
				}

			}
			break;

		default:
			break;
		}
	}
}
