/*
 * The bound model is a FriendInfo. updateView takes one of two paths. Cora rows read their red dot
 * from a shared-preferences flag. Other rows read the chat SDK's conversation, keyed by the chat
 * user id made from the friend's user key, for the last message, its time and the unread count. A
 * tap chooses the screen by isCora, then by the role string. A long press highlights the list
 * through the chat manager, and the popup's delete item hands the model back to it.
 */
package com.rennotia.healthcenter.modules.support.viewholer;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chatui.utils.DateUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.controllers.PatientKeyController;
import com.rennotia.healthcenter.modules.support.DeletePopuWindow;
import com.rennotia.healthcenter.modules.support.UtilSkipToChat;
import com.rennotia.healthcenter.modules.support.fragments.FragmentCora;
import com.rennotia.healthcenter.modules.support.fragments.SupportChatManager;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

import java.util.Date;

/**
 * One row of the support list: a doctor or patient with the last message of the chat and a red
 * dot while some of it is unread, or the care robot (Cora) with its last tip. A tap opens the chat
 * or the tips; a long press offers to delete the row.
 */
public class ChatItemViewHolder extends BaseViewHolder implements View.OnLongClickListener
{
    /**
     * Owned by the list; this row uses it to delete its model and to switch the list background
     * during a long press.
     */
    private final SupportChatManager chatManager;
    private ImageView                ivAvatar;
    private TextView                 tvName;
    private TextView                 tvMessage;
    private TextView                 tvTime;
    private View                     vRedDot;
    /**
     * Kept in a field so the popup's own click listener can dismiss it; a new popup is made on
     * each long press.
     */
    private DeletePopuWindow         deletePopuWindow;

    public ChatItemViewHolder(final View itemView, final Activity activity, final SupportChatManager chatManager)
    {
        super(itemView, activity);
        this.chatManager = chatManager;
    }

    @Override
    protected void findViews(final View rootView)
    {
        super.findViews(rootView);
        ivAvatar = (ImageView) rootView.findViewById(R.id.iv_avatar);
        tvName = (TextView) rootView.findViewById(R.id.tv_name);
        tvMessage = (TextView) rootView.findViewById(R.id.tv_message);
        tvTime = (TextView) rootView.findViewById(R.id.tv_time);
        vRedDot = rootView.findViewById(R.id.v_red_dot);
    }

    @Override
    protected void setListeners()
    {
        super.setListeners();
        rootView.setOnClickListener(this);
        rootView.setOnLongClickListener(this);
    }

    @Override
    public FriendInfo getModel()
    {
        // Assumes the adapter binds FriendInfo models only; any other model fails the cast.
        return (FriendInfo) super.getModel();
    }

    @Override
    public void updateView(final int position)
    {
        super.updateView(position);
        FriendInfo info = getModel();
        // Overwritten just below for Cora rows.
        tvName.setText(info.getFullName());
        // Holders are reused, so the time is cleared on every bind; Cora rows and chats with no
        // message show none.
        tvTime.setText(null);
        if(info.isCora())
            {
                tvName.setText(R.string.str_cora_name);
                tvMessage.setText(info.getLastMessageContent());
                ivAvatar.setImageResource(R.drawable.ic_launcher);
                // Only the exact stored value "Yes" shows the dot; a missing key or any other
                // value hides it.
                boolean unread = "Yes".equals(SharedPreferencesUtil.getSupportRedDot(activity).get("CoraRedDot"));
                vRedDot.setVisibility(unread ? View.VISIBLE : View.GONE);
                // Returning here skips the avatar load and the conversation lookup.
                return;
            }
        ImageController.setImageThumbnail(ivAvatar, info.getAvatarURL(), R.drawable.male);
        EMConversation conversation = EMClient.getInstance().chatManager()
                                              .getConversation(PatientKeyController.getPatientChatUserId(info.getUserKey()));
        EMMessage last = conversation == null ? null : conversation.getLastMessage();
        if(last == null)
            {
                tvMessage.setText(null);
            }
        else
            {
                // Any non-text body shows the generic attachment string instead of content.
                tvMessage.setText(last.getBody() instanceof EMTextMessageBody
                                  ? ((EMTextMessageBody) last.getBody()).getMessage()
                                  : res.getString(R.string.str_chat_attachment));
                tvTime.setText(DateUtils.getTimestampString(new Date(last.getMsgTime())));
            }
        // The dot shows only when a conversation exists and has at least one unread message.
        vRedDot.setVisibility(conversation != null && conversation.getUnreadMsgCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(final View v)
    {
        FriendInfo info = getModel();
        if(info.isCora())
            {
                // Cora opens FragmentCora inside the detail activity, not a chat.
                activity.startActivity(DetailNoCollapsingActivity.makeIntent(activity,
                                                                             FragmentCora.class.getName(),
                                                                             FragmentCora.makeArguments()));
            }
        else if(TextUtils.equals(info.getStringFunctionalRole(), FriendInfo.FUNCTION_ROLE_STRING_DOCTOR))
            {
                activity.startActivity(UtilSkipToChat.skipToDoctorChat(info, activity));
            }
        else
            {
                // Any non-Cora friend whose role string is not the doctor one, a null role
                // included, opens the patient chat.
                activity.startActivity(UtilSkipToChat.skipToPatientChat(info, activity));
            }
    }

    @Override
    public boolean onLongClick(final View v)
    {
        deletePopuWindow = new DeletePopuWindow(activity, new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                // Only the delete item deletes; a click on any other view in the popup just closes
                // it.
                if(view.getId() == R.id.item_delete)
                    {
                        chatManager.deleteItem(getModel());
                    }
                // Dismissing fires the dismiss listener, which restores the normal background.
                deletePopuWindow.dismiss();
            }
        });
        deletePopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                // Runs however the popup closes, including by dismiss after a delete, so the
                // highlight never stays on.
                chatManager.setBackGroundNormal();
            }
        });
        // Set before the popup is shown; onDismiss undoes it.
        chatManager.setBackGroundCheck();
        deletePopuWindow.showAsDropDown(rootView);
        // Returning true consumes the long press, so the tap listener does not also open the chat.
        return true;
    }
}
