/*
 * Displays a sent location chat message as its address, and opens the map fragment on a detail
 * screen when the address is tapped. It matches the received-side holder but extends the
 * sent-message base, so the base class's own views and clicks are handled by the super calls that
 * open findViews, setListeners, updateView and onClick. The map intent carries the message's
 * latitude, longitude and address, with null passed as the third argument.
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

public class LocationSentChatMessageViewHolder extends BaseSentChatMessageViewHolder {

    private TextView tv;

    public LocationSentChatMessageViewHolder(View view, Activity activity, FragmentChat fragmentChat, HuanxinBean huanxinBean, View.OnClickListener onClickListener, MessageAdapter messageAdapter) {
        super(view, activity, fragmentChat, huanxinBean, onClickListener, messageAdapter);
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        tv = (TextView) rootView.findViewById(R.id.tv_location);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Relies on findViews having bound tv first; the click comes back to onClick below, which
        // filters by view id.
        tv.setOnClickListener(this);
    }

    /**
     * 更新界面显示
     * @param position
     *            需要显示的位置索引
     */
    @Override
    public void updateView(int position) {
        super.updateView(position);
        EMMessage message = getModel();
        // Unlike onClick, there is no null or type check here: the model must be non-null and
        // carry a location body.
        EMLocationMessageBody locBody = (EMLocationMessageBody) message.getBody();
        tv.setText(locBody.getAddress());
    }

    /**
     * view被点击了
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
                if (message != null) {
                    EMLocationMessageBody locBody = (EMLocationMessageBody) message.getBody();

                    if (locBody != null) {
                        // The LatLng is built only to read its two fields back, so a body at
                        // latitude 31.2, longitude 121.5 passes exactly those values on to
                        // makeArguments.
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
