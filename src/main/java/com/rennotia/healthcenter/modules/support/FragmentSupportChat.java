/*
 * Drives the support chat list screen, keeping the inherited chatList, the support database, the
 * adapter and a set of Yes/No red-dot flags stored in shared preferences in step. Push payloads
 * arrive as broadcasts through SupportReceiver into updateJpush, which inserts, updates or removes
 * rows, sets flags and saves them. onResume and onHiddenChanged reapply the flags with initRedDot
 * and restyle the host activity's title bar, and onResume also rebuilds the list. The receiver
 * registered in onCreate is unregistered in onDestroy, and the add menu item and its popup send
 * their clicks back into onClick.
 */
package com.rennotia.healthcenter.modules.support;

import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.CareCenterFragment;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.activity.MainActivity;
import com.rennotia.healthcenter.db.SupportDBManger;
import com.rennotia.healthcenter.modules.applyfriends.fragments.FragmentApplyFriends;
import com.rennotia.healthcenter.modules.contacts.database.DataContactsBookManager;
import com.rennotia.healthcenter.modules.contacts.fragments.FragmentContacts;
import com.rennotia.healthcenter.modules.invite.fragments.FragmentInviteUser;
import com.rennotia.healthcenter.modules.support.adapters.SupportChatListAdapter;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.service.JpushEnum;
import com.rennotia.healthcenter.ui.CareCenterPopWindow;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.Map;

public class FragmentSupportChat extends BaseFragmentSupportChat implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SupportReceiverManger {
    /**
     * key and value
     */
    public static final String RED_DOT_FALSE = "No";
    public static final String RED_DOT_TRUE = "Yes";
    /**
     * Keys into the red-dot map that SharedPreferencesUtil loads and saves as one whole map.
     */
    public static final String ADD_FRIEND_RED_DOT = "AddFriendRedDot";//添加好友小红点
    public static final String CARE_CIRCLE_RED_DOT = "CareCircleRedDot";//Care circle 小红点
    public static final String CHAT_RED_DOT = "ChatRedDot";//聊天小红点
    public static final String CORA_RED_DOT = "CoraRedDot";//心跳信息小红电
    /**
     * Holds the same string as CHAT_RED_DOT, so both constants address one stored entry.
     */
    public static final String DELETE_FRIEND_RED_DOT = "ChatRedDot";//删除好友小红点

    /**
     * cora的Userkey
     */
    public static final String CUSTOM_CORA_KEY = "23ef23fadefacsfafadsfa";
    /**
     * Keys inside the nested message JSON; initReferralOrCora reads only the content key and
     * stamps the row with the time of receipt.
     */
    public static final String CORA_MESSAGE_STAMP = "messageStamp";//消息时间
    public static final String CORA_MESSAGE_CONTENT = "content";//消息内容


    /**
     * Care-center entry that opens CareCenterFragment; careRedDot is its flag, driven by
     * CARE_CIRCLE_RED_DOT.
     */
    private View careCenter;// care center
    private View careRedDot;

    private RecyclerView recyclerView;

    /**
     * Assigned only when the host is MainActivity; setBackGroundCheck and setBackGroundNormal
     * toggle its visibility.
     */
    private RelativeLayout relativeSupport;//activity的背景

    private SupportChatListAdapter adapter;

    private MenuItem menuAdd;

    private SwipeRefreshLayout srl;

    private CareCenterPopWindow careCenterPopWindow;

    /**
     * In-memory copy of the stored flags; several methods reload it from preferences before use,
     * while updateJpush edits it as last loaded and writes the whole map back.
     */
    private Map<String, String> libraryRedDot;//小红点的map集合

    private SupportReceiver supportReceiver;

    /**
     * Action matched by the filter registered in onCreate; senders put the push JSON in the
     * JpushJson extra that SupportReceiver reads.
     */
    public static final String ACTION_SUPPORT = "com.rennotia.healthcenter.supportchat";

    /**
     * Add-friend flag cached by initRedDot so onCreateOptionsMenu can pick the right icon when it
     * builds the menu later.
     */
    private boolean addDot;

    private TextView tvNoMessage;

    /**
     * Host activity's left title-bar view, taken from MainActivity and used here as the contacts
     * button.
     */
    private TextView leftTv;

    private TextView tv_title;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //广播接收者
        supportReceiver = new SupportReceiver(this);

        //注册广播
        IntentFilter intentFilter = new IntentFilter(ACTION_SUPPORT);
        // Registered on context and removed in onDestroy; each ACTION_SUPPORT broadcast reaches
        // updateJpush through SupportReceiver.
        context.registerReceiver(supportReceiver, intentFilter);

        libraryRedDot = SharedPreferencesUtil.getSupportRedDot(activity);
        // Registers this fragment with the EMClient chat manager, so the inherited
        // message-listener callbacks receive chat messages from here on.
        setMessageListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);//加个这个就可以在fragment启用menu

        return super.onCreateView(inflater, container, savedInstanceState);
    }




    @Override
    public void onResume() {
        super.onResume();

        // Requests the care-circle feed count since the stored nearest time, then rebuilds, sorts
        // and redraws the list with current flags before restyling the title bar.
        fragmentSupportImp.getUnreadFeedCount(userKey, SharedPreferencesUtil.getNearestTime(activity));
        initChatList();
        sortListNew();
        initRedDot();
        notifyAdapter();
        // leftTv is refreshed only when the host is MainActivity; otherwise the value held from
        // before is used below.
        if (activity instanceof MainActivity) {
            MainActivity main = (MainActivity) activity;
            leftTv = main.getLeftTv();
        }

        if(activity==null){
            activity=getActivity();
        }

        if(tv_title==null){
            tv_title=getTitleTextView();
        }

        // Database helpers are recreated on every resume with the current activity.
        supportDBManger = new SupportDBManger(activity);
        dataContactsBookManager = new DataContactsBookManager(activity);

        tv_title.setVisibility(View.VISIBLE);
        setTitle(R.string.medical_support);
        // 设置drawableRight
        Drawable drawable = res.getDrawable(R.drawable.icon_contact);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first or the icon would not be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        leftTv.setCompoundDrawables(null, null, drawable, null);
        leftTv.setVisibility(View.VISIBLE);
        // Clears any text so only the contact icon shows; its clicks fall to the default branch of
        // onClick, which opens contacts.
        leftTv.setText("");
        leftTv.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_support_chat;
    }


    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);


        careCenter = rootView.findViewById(R.id.tv_care_center);


        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_items);
        careRedDot = (View) rootView.findViewById(R.id.v_new_care_center_flag);
        srl = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_refresh_layout);

        // Vertical list; the adapter is attached at the end of this method once every view has
        // been found.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        // ivPushCare is looked up in the host activity's layout, not this fragment's, and shows
        // the activity-level push dot set by initRedDot and updateJpush.
        ivPushCare = activity.findViewById(R.id.ivPushCare);
        tvNoMessage = (TextView) rootView.findViewById(R.id.tv_no_message);

        //设置背景变色
        if (activity instanceof MainActivity) {
            relativeSupport = (RelativeLayout) activity.findViewById(R.id.bg_main);
        }

        // Creates the adapter only on the first call; later view recreations reattach the same
        // adapter to the new RecyclerView.
        setAdapter();


    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment is shown again through a hide/show transaction, where onResume is
        // not called, so it repeats onResume's title-bar setup and reloads the flags; unlike
        // onResume it does not rebuild the list.
        if (!hidden) {

            if (activity instanceof MainActivity) {
                MainActivity main = (MainActivity) activity;
                leftTv = main.getLeftTv();
            }

            if(activity==null){
                activity=getActivity();
            }

            if(tv_title==null){
                tv_title=getTitleTextView();
            }

            supportDBManger = new SupportDBManger(activity);
            dataContactsBookManager = new DataContactsBookManager(activity);

            tv_title.setVisibility(View.VISIBLE);
            setTitle(R.string.medical_support);
            // 设置drawableRight
            Drawable drawable = res.getDrawable(R.drawable.icon_contact);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            leftTv.setCompoundDrawables(null, null, drawable, null);
            libraryRedDot = SharedPreferencesUtil.getSupportRedDot(activity);


            leftTv.setVisibility(View.VISIBLE);
            leftTv.setText("");

            leftTv.setOnClickListener(this);

            initRedDot();
        }
    }

    private void initRedDot() {

        // The inherited check decides the activity-level push dot; the rest of this method works
        // from the stored map.
        boolean redDot = initSupportRedDot(activity);

        if (redDot) {
            ivPushCare.setVisibility(View.VISIBLE);
        } else {
            ivPushCare.setVisibility(View.GONE);
        }

        // Reloads from preferences so values written by setUnredFeedCount or the add-friend click
        // are picked up.
        libraryRedDot = SharedPreferencesUtil.getSupportRedDot(activity);

        String addRedDot = libraryRedDot.get(ADD_FRIEND_RED_DOT);
        String cirlceRedDot = libraryRedDot.get(CARE_CIRCLE_RED_DOT);

        // Example: a stored map {AddFriendRedDot=Yes} sets addDot true and, if the menu exists,
        // the red-dot add icon; a missing key gives null and clears both.
        if (TextUtils.equals(addRedDot, RED_DOT_TRUE)) {
            addDot = true;
        } else {
            addDot = false;
        }

        if (TextUtils.equals(cirlceRedDot, RED_DOT_TRUE)) {
            careRedDot.setVisibility(View.VISIBLE);
        } else {
            careRedDot.setVisibility(View.GONE);
        }

        // menuAdd is null until onCreateOptionsMenu has run; addDot carries the state to that
        // method in that case.
        if (menuAdd != null) {
            if (TextUtils.equals(addRedDot, RED_DOT_TRUE)) {
                menuAdd.setIcon(R.drawable.icon_add_friend_with_red_dot);
            } else {
                menuAdd.setIcon(R.drawable.ic_add);
            }
        }


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps items from the host activity or an earlier inflation from doubling
        // up with em_common_add.
        if (menu != null)
            menu.clear();
        inflater.inflate(R.menu.em_common_add, menu);

        menuAdd = menu != null ? menu.findItem(R.id.menu_add) : null;

        if (menuAdd != null) {
            menuAdd.setVisible(true);
        }

        // Uses the flag cached by the last initRedDot call.
        if (addDot) {
            menuAdd.setIcon(R.drawable.icon_add_friend_with_red_dot);
        } else {
            menuAdd.setIcon(R.drawable.ic_add);

        }
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;

        // Saves the in-memory flags and drops the dot from the add icon for whichever item was
        // selected.
        SharedPreferencesUtil.setSupportRedDot(activity, libraryRedDot);
        menuAdd.setIcon(R.drawable.ic_add);
        switch (item.getItemId()) {
            case R.id.menu_add:

                MobclickAgent.onEvent(activity,"support_page_add");

                // The popup is built once, with this fragment as its third argument; onClick
                // handles its tv_invite and tv_add_friend rows and dismisses it.
                if (careCenterPopWindow == null) {
                    careCenterPopWindow = new CareCenterPopWindow(context, activity, this);
                }
                careCenterPopWindow.showPopupWindow(rootView);
                // Re-reads stored flags, so if AddFriendRedDot is still Yes the red-dot icon
                // replaces the plain one set above; only the add-friend row click in onClick
                // stores No.
                initRedDot();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;

    }


    @Override
    protected void setListeners() {
        super.setListeners();
        careCenter.setOnClickListener(this);
        srl.setOnRefreshListener(this);
    }

    @Override
    public void deleteItem(FriendInfo friendInfo) {
        //从数据库删除、
        if (friendInfo != null) {
            // Position is taken before removal so notifyItemRemoved animates the right row;
            // indexOf gives -1 when the item is absent, which skips both the removal and the
            // database delete.
            int position = chatList.indexOf(friendInfo);
            if (position >= 0) {
                //滑动列表删除
                chatList.remove(friendInfo);
                adapter.notifyItemRemoved(position);
                //从数据库删除
                supportDBManger.deleteData(friendInfo);
            }

            // Runs even when nothing was removed, keeping the empty text in step with the list.
            showEmptyView();
        }
    }

    @Override
    public void setUnredFeedCount(int count) {
        // A positive count stores CARE_CIRCLE_RED_DOT=Yes and lets initRedDot show the flag; zero
        // or less only hides the view, so a stored Yes shows again on the next initRedDot.
        if (count > 0) {
            // This local map shadows the field; initRedDot reloads the field from preferences
            // right after the save.
            Map<String, String> libraryRedDot = SharedPreferencesUtil.getSupportRedDot(activity);
            libraryRedDot.put(CARE_CIRCLE_RED_DOT, RED_DOT_TRUE);

            SharedPreferencesUtil.setSupportRedDot(activity, libraryRedDot);
            initRedDot();
        } else {
            careRedDot.setVisibility(View.GONE);
        }

    }

    private void showEmptyView() {
        // Shows the no-message text when chatList is empty; called after deletions and adapter
        // refreshes.
        if (CollectionUtils.isEmpty(chatList)) {

            tvNoMessage.setVisibility(View.VISIBLE);
        } else {
            tvNoMessage.setVisibility(View.GONE);
        }
    }


    @Override
    public void setAdapter() {
        if (adapter == null) {
            adapter = new SupportChatListAdapter(activity, chatList, this);
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void notifyAdapter() {
        // Does nothing before setAdapter has run; otherwise hands the current chatList to the
        // adapter and redraws every row.
        if (adapter != null) {

            adapter.setData(chatList);
            adapter.notifyDataSetChanged();

            showEmptyView();
        }

    }

    @Override
    public void setBackGroundCheck() {
        // relativeSupport is assigned only when the host is MainActivity.
        relativeSupport.setVisibility(View.VISIBLE);

    }

    @Override
    public void setBackGroundNormal() {
        relativeSupport.setVisibility(View.GONE);
    }


    /**
     * 获取信息
     */
    private void setMessageListener() {
        EMClient.getInstance().chatManager().addMessageListener(this);

    }

    @Override
    public void onClick(View view) {
        // Reports the click to the NBS event tracer before dispatching on the view id.
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.tv_care_center:
                startActivity(DetailActivity.makeIntent(activity, CareCenterFragment.class.getName(), null));
                break;

            // tv_invite and tv_add_friend are rows of careCenterPopWindow, so it exists when they
            // are clicked and is dismissed after navigating.
            case R.id.tv_invite:
                startActivity(DetailNoCollapsingActivity.makeIntent(context, FragmentInviteUser.class.getName(), null));
                careCenterPopWindow.dismiss();
                break;
            case R.id.tv_add_friend:   //添加好友
                startActivity(DetailNoCollapsingActivity.makeIntent(context, FragmentApplyFriends.class.getName(), null));

                // Reloads before clearing the add-friend flag so the other stored flags are
                // written back unchanged.
                libraryRedDot = SharedPreferencesUtil.getSupportRedDot(activity);
                libraryRedDot.put(ADD_FRIEND_RED_DOT, RED_DOT_FALSE);
                SharedPreferencesUtil.setSupportRedDot(activity, libraryRedDot);
                careCenterPopWindow.dismiss();
                break;
            // Every other id, including the leftTv contact icon, opens the contacts screen.
            default:
                //联系人
                startActivity(DetailNoCollapsingActivity.makeIntent(context,FragmentContacts.class.getName(),null));
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Stops the spinner at once; a pull reloads nothing.
        srl.setRefreshing(false);
    }

    @Override
    public void updateJpush(String jpushJson) {
        // The payload is a flat JSON object whose type picks the branch; Gson returns null for a
        // null string, which skips everything below.
        Gson gson = new Gson();
        Map<String, String> map = gson.fromJson(jpushJson, Map.class);
        if (map != null) {
            String type = map.get("type");
            JpushEnum jpushEnum = JpushEnum.initValue(type);
            // The activity-level push dot is shown for every parsed payload, unknown types
            // included.
            ivPushCare.setVisibility(View.VISIBLE);
            switch (jpushEnum) {
                // Referral has no statements of its own and falls through, so referral and Cora
                // pushes both set the Cora flag and upsert the Cora row.
                case Referral:

                case Cora:
                    libraryRedDot.put(CORA_RED_DOT, RED_DOT_TRUE);

                    initReferralOrCora(map);

                    break;
                case AddFriend:
                    libraryRedDot.put(ADD_FRIEND_RED_DOT, RED_DOT_TRUE);
                    initAddFriend(map);
                    break;
                // Only removes the row; the flags map is still saved below.
                case DeleteFriend:
                    initDeleteFriend(map);
                    break;

                default:
                    break;
            }
            // Writes the whole in-memory map, so stored entries changed since it was last loaded
            // are replaced by this copy.
            SharedPreferencesUtil.setSupportRedDot(activity, libraryRedDot);
        }
    }


    /**
     * 插入cora
     *
     * @param friendInfo
     */
    private void insertCora(FriendInfo friendInfo) {
        // Upsert: an existing Cora row is updated with the new content and stamp, otherwise one is
        // inserted.
        FriendInfo info = supportDBManger.getData(friendInfo);
        if (info == null) {
            supportDBManger.insertData(friendInfo);
        } else {
            supportDBManger.updateData(friendInfo);
        }
        // The database is closed after the write, then the list is reloaded, sorted and redrawn.
        supportDBManger.closdDB();
        //刷新列表
        initChatList();
        sortListNew();
        notifyAdapter();
    }

    /**
     * 初始化转诊或者健康提醒
     */
    private void initReferralOrCora(Map<String, String> map) {
        // The message field holds a second JSON object as a string, parsed on its own; its content
        // becomes the row's last message.
        String message = map.get("message");
        Gson gson = new Gson();
        Map<String, String> mesMap = gson.fromJson(message, Map.class);
        String content = mesMap.get(CORA_MESSAGE_CONTENT);

        FriendInfo corainfo = new FriendInfo();
        // The fixed key makes every Cora push map to the same row in insertCora.
        corainfo.setUserKey(CUSTOM_CORA_KEY);
        corainfo.setFullName(res.getString(R.string.str_cora_name));
        corainfo.setJobTitle(res.getString(R.string.str_cora_title));
        corainfo.setLastMessageContent(content);
        corainfo.setCora(true);
        // The stamp is the time of receipt formatted by DateTime, not a value taken from the push.
        corainfo.setLatestMessageStamp(DateTime.toUniversalStringNoGMT(new Date()));

        insertCora(corainfo);

    }

    /**
     * 删除好友、
     */
    private void initDeleteFriend(Map<String, String> map) {
        String message = map.get("message");
        Gson gson = new Gson();
        Map<String, String> mesMap = gson.fromJson(message, Map.class);
        // fromKey names the friend whose row is deleted by user key; the list is reloaded but not
        // re-sorted.
        String userKey = mesMap.get("fromKey");

        supportDBManger.deleteData(userKey);

        initChatList();
        notifyAdapter();
    }



    /**
     * Updates the icon at once when the menu exists; the flag itself is saved by updateJpush after
     * this returns.
     */
    private void initAddFriend(Map<String, String> map) {
        if (menuAdd != null) {
            menuAdd.setIcon(R.drawable.icon_add_friend_with_red_dot);
        }
        libraryRedDot.put(ADD_FRIEND_RED_DOT, RED_DOT_TRUE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate.
        context.unregisterReceiver(supportReceiver);

    }

}
