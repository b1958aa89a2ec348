package com.rennotia.healthcenter.modules.support;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.easemob.applib.controller.HXSDKHelper;
import com.rennotia.healthcenter.controllers.PatientKeyController;
import com.rennotia.healthcenter.db.SupportDBManger;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.modules.contacts.database.DataContactsBookManager;
import com.rennotia.healthcenter.modules.details.presenters.GetUserDetailPresenter;
import com.rennotia.healthcenter.modules.support.fragments.SupportChatManager;
import com.rennotia.healthcenter.modules.support.presenter.FragmentSupportImp;
import com.rennotia.healthcenter.modules.support.presenter.GetUserDetailChatImp;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaseFragmentSupportChat extends BaseCompatFragment implements EMMessageListener, SupportChatManager, AddFriendMessageResponserManger {

    protected View ivPushCare;
    protected FragmentSupportImp fragmentSupportImp;
    protected String userKey;
    protected SupportDBManger supportDBManger;
    protected DataContactsBookManager dataContactsBookManager;
    protected ArrayList<FriendInfo> chatList = new ArrayList<>();
    private boolean isContainCora = false;
    private GetUserDetailPresenter getUserDetailImp;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getUserDetailImp = new GetUserDetailChatImp(baseCompatActivity, this);
        userKey = SharedPreferencesUtil.getSessionInfo(activity).getUserKey();
        supportDBManger = new SupportDBManger(activity);
        dataContactsBookManager = new DataContactsBookManager(context);
        fragmentSupportImp = new FragmentSupportImp(baseCompatActivity, this);
        AddFriendMessageResponseReceiver addFriendMessageResponseReceiver = new AddFriendMessageResponseReceiver(this);
        IntentFilter intentFilter = new IntentFilter(AddFriendMessageResponseReceiver.ADD_FRIEND_RESPONSE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(addFriendMessageResponseReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(addFriendMessageResponseReceiver, intentFilter);
        }
    }

    protected void initChatList() {
        chatList.clear();
        chatList = supportDBManger.getDatas();

        boolean flag = false;
        isContainCora = false;
        Map<String, String> supportRedDot = SharedPreferencesUtil.getSupportRedDot(activity);
        int length = CollectionUtils.size(chatList);
        if (length == 0) {
            supportRedDot.put("CoraRedDot", "No");
            supportRedDot.put("ChatRedDot", "No");
        } else {
            for (int i = 0; i < length; i++) {
                FriendInfo friendInfo = chatList.get(i);
                if (friendInfo.isCora()) {
                    isContainCora = true;
                } else {
                    EMConversation eMConversation = EMClient.getInstance().chatManager().getConversation(
                            PatientKeyController.getPatientChatUserId(friendInfo.getUserKey()),
                            EMConversation.EMConversationType.Chat, true
                    );
                    EMMessage localLatestMessage = null;
                    if (eMConversation != null) {
                        localLatestMessage = eMConversation.getLastMessage();
                    }
                    if (localLatestMessage != null) {
                        friendInfo.setLatestMessageStamp(localLatestMessage.getMsgTime() + "");
                    }
                    if (eMConversation != null && eMConversation.getUnreadMsgCount() > 0) {
                        flag = true;
                    }
                }

            }
            if (flag) {
                supportRedDot.put("ChatRedDot", "Yes");
            } else {
                supportRedDot.put("ChatRedDot", "No");
            }
            if (!isContainCora) {
                supportRedDot.put("CoraRedDot", "No");
            }
            if (isContainCora && chatList.size() - 1 == 0) {
                supportRedDot.put("ChatRedDot", "No");
            }
            SharedPreferencesUtil.setSupportRedDot(activity, supportRedDot);
        }
    }

    public static boolean initSupportRedDot(Context context) {
        boolean exitRedDot = false;
        Map<String, String> map = SharedPreferencesUtil.getSupportRedDot(context);
        Set<Map.Entry<String, String>> allSet = map.entrySet();
        for (Iterator<Map.Entry<String, String>> it = allSet.iterator(); it.hasNext(); ) {
            Map.Entry<String, String> me = it.next();
            String value = me.getValue();
            if ("Yes".equals(value)) {
                exitRedDot = true;
            }
        }
        return exitRedDot;
    }

    public void sortListNew() {
        if (!CollectionUtils.isEmpty(chatList)) {
            List<FriendInfo> userCommon = new ArrayList<>();
            List<FriendInfo> userTop = new ArrayList<>();
            for (FriendInfo friendInfo : chatList) {
                if (friendInfo.isIfToTop())
                    userTop.add(friendInfo);
                else
                    userCommon.add(friendInfo);
            }

            Collections.sort(userCommon, new SortUtil(-1));
            Collections.sort(userTop, new SortUtil(-1));

            chatList.clear();
            chatList.addAll(userCommon);
            chatList.addAll(0, userTop);
        }
    }

    public void setInfo(String fromUserKey, EMMessage message) {
        FriendInfo friendNew = dataContactsBookManager.getFriendByHxUserKey(fromUserKey);
        if (friendNew == null) {
            StringBuilder stringBuilder = new StringBuilder(fromUserKey);
            stringBuilder.insert(8, "-");
            stringBuilder.insert(13, "-");
            stringBuilder.insert(18, "-");
            stringBuilder.insert(23, "-");
            getUserDetailImp.getUserDetails(stringBuilder.toString(), message);
        } else {
            updateChatList(friendNew, message);
        }
    }

    @Override
    public void updateChatList(FriendInfo friendNew, EMMessage message) {
        HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(message, friendNew.isIfDisturb());
        if (supportDBManger == null) {
            supportDBManger = new SupportDBManger(context);
        }
        supportDBManger.insertData(friendNew);
        supportDBManger.closdDB();
        initChatList();
        sortListNew();
        notifyAdapter();
    }

    @Override
    public void deleteItem(FriendInfo friendInfo) {

    }

    @Override
    public void setAdapter() {

    }

    @Override
    public void notifyAdapter() {

    }

    @Override
    public void setBackGroundCheck() {

    }

    @Override
    public void setBackGroundNormal() {

    }

    @Override
    public void setUnredFeedCount(int num) {

    }

    @Override
    public void onMessageReceived(final List<EMMessage> list) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ivPushCare.setVisibility(View.VISIBLE);
                for (int i = 0; i < CollectionUtils.size(list); i++) {
                    EMMessage message = list.get(i);
                    // setInfo reloads, sorts and redraws the list once the sender is known
                    setInfo(message.getFrom(), message);
                }
            }
        });
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {


    }

    @Override
    public void onMessageReadAckReceived(List<EMMessage> messages) {

    }

    @Override
    public void onMessageDeliveryAckReceived(List<EMMessage> messages) {

    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {

    }

    @Override
    public void updateRedDotAndMessage(FriendInfo friendInfo) {
        notifyAdapter();
    }
}
