/*
 * A chat screen for one conversation partner that adds three shortcut panels (profile, trends,
 * care feed), a menu and analytics events to the shared chat fragment. Each resume posts two
 * requests to "HealthService". The icon-info reply (tag 3) fills person and the header title. The
 * connection-summary reply (tag 4) is unpacked into optSelect. The panel handlers read both person
 * and optSelect, so a panel shows a reminder toast until the matching reply has arrived and
 * granted access.
 */
package com.easemob.chatui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.easemob.EMEventListener;
import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.activity.FragmentAddFriendsOrSetPermission;
import com.rennotia.healthcenter.activity.FragmentDoctorInfo;
import com.rennotia.healthcenter.activity.FragmentTrends;
import com.rennotia.healthcenter.activity.PatientCareCircleFragment;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.BaseBean;
import com.rennotia.healthcenter.net.bean.health.ApplicationSource;
import com.rennotia.healthcenter.net.bean.health.model.UserIconInfo;
import com.rennotia.healthcenter.net.bean.health.model.UserSummary;
import com.rennotia.healthcenter.net.bean.health.req.QueryUserIconInfo;
import com.rennotia.healthcenter.net.bean.health.req.QueryUserSummaryByConnection;
import com.rennotia.healthcenter.net.bean.health.resp.QueryUserIconInfoResponse;
import com.rennotia.healthcenter.net.bean.health.resp.QueryUserSummaryByConnectionResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FragmentPatientChat extends FragmentChat implements View.OnClickListener, EMEventListener {

    private LinearLayout profileLayout;
    private LinearLayout chartsLayout;
    private LinearLayout friendsLayout;
    /**
     * Access flags for the three panels, indexed like the bits unpacked in onResult; all start
     * false, so every panel is refused until a tag-4 reply sets them.
     */
    private boolean[] optSelect = {false, false, false};

    public static Bundle makeArguments(String userName, String key, String groupId, String displayName, String headUrl, int chatType, String forwardMsgId) {
        return FragmentChat.makeArguments(userName, key, groupId, displayName, headUrl, chatType, forwardMsgId);
    }

    /**
     * onCreate later reads the displayName and chatType keys back from this argument bundle.
     */
    public static FragmentPatientChat makeFragment(String userName, String key, String groupId, String displayName, String headUrl, int chatType, String forwardMsgId) {
        FragmentPatientChat fragmentChat = new FragmentPatientChat();
        fragmentChat.setArguments(makeArguments(userName, key, groupId, displayName, headUrl, chatType, forwardMsgId));
        return fragmentChat;
    }

    protected int getLayoutId() {
        return R.layout.em_patient_chat;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            displayName = bundle.getString("displayName");
            // A missing chatType counts as 1, the value for which the menu keeps its resource
            // defaults.
            chatType = bundle.getInt("chatType", 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Set before the view exists so that the host calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu != null) {
            // Clearing first stops items already in the menu from staying next to those inflated
            // from em_chat.
            menu.clear();
        }
        inflater.inflate(R.menu.em_chat, menu);
        // The items go into inherited fields; each lookup and later use is null-checked in case
        // the menu lacks that id.
        edit = menu != null ? menu.findItem(R.id.edit) : null;
        remove = menu != null ? menu.findItem(R.id.remove) : null;
        to_group = menu != null ? menu.findItem(R.id.to_group) : null;
        if (edit != null) {
            edit.setVisible(true);
        }
        // Any chatType other than 1 shows the group item and hides clear-history; with 1 both keep
        // the visibility from the menu resource.
        if (chatType != 1) {
            if (to_group != null) {
                to_group.setVisible(true);
            }
            if (remove != null) {
                remove.setVisible(false);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
            case R.id.edit:
                MobclickAgent.onEvent(activity, "chat_with_friend_edit_connection");
                // With no partner loaded yet, edit only re-sends the icon query and returns false;
                // the user must tap again once the tag-3 reply has set person.
                if (person == null) {
                    QueryUserReq();
                } else {
                    Intent intent = DetailActivity.makeIntent(activity, FragmentAddFriendsOrSetPermission.class.getName(),
                            FragmentAddFriendsOrSetPermission.makeArguments(null, null, false, 0, person));
                    startActivityForResult(intent, 0);
                    ret = true;
                }
                break;

            case R.id.remove:
                emptyHistory();
                ret = true;
                break;

            case R.id.to_group:
                toGroupDetails();
                ret = true;
                break;

            default:
                // Items not handled here, such as navigation, are left to the parent.
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        profileLayout = (LinearLayout) rootView.findViewById(R.id.pprofileLayout);
        chartsLayout = (LinearLayout) rootView.findViewById(R.id.chartsLayout);
        friendsLayout = (LinearLayout) rootView.findViewById(R.id.friendsLayout);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        profileLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "chat_with_friend_profile");
                // Profile needs both flag index 2 and a loaded person; either missing gives the
                // reminder toast.
                if (!optSelect[2] || person == null) {
                    Toast.makeText(activity, R.string.remindwords, Toast.LENGTH_LONG).show();
                } else {
                    // The partner's key is stored on the application and the SYNC_LOG broadcast is
                    // sent before the doctor-info screen opens; fromleft is raised just before
                    // startActivity.
                    HCApplication.getInstance().setDestUserKey(person.getKey());
                    Intent intent = new Intent("com.rennotia.healthcenter.SYNC_LOG");
                    intent.addCategory("com.rennotia.healthcenter");
                    activity.sendBroadcast(intent);
                    intent = FragmentDoctorInfo.makeIntent(activity, person.getKey(), person.getAvatarURL(), person);
                    HCApplication.fromleft = true;
                    startActivity(intent);
                    activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_stay_orig);
                }
            }
        });
        chartsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "chat_with_friend_trends");
                // Same flow as the profile panel but gated by flag index 1.
                if (!optSelect[1] || person == null) {
                    Toast.makeText(activity, R.string.remindwords, Toast.LENGTH_LONG).show();
                } else {
                    HCApplication.getInstance().setDestUserKey(person.getKey());
                    Intent intent = new Intent("com.rennotia.healthcenter.SYNC_LOG");
                    intent.addCategory("com.rennotia.healthcenter");
                    activity.sendBroadcast(intent);
                    // FragmentTrends gets null arguments, so the key set on the application above
                    // is the only partner reference passed along here.
                    intent = DetailNoCollapsingActivity.makeIntent(activity, FragmentTrends.class.getName(), null);
                    HCApplication.fromleft = true;
                    startActivity(intent);
                    activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_stay_orig);
                }
            }
        });
        friendsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "chat_with_friend_care_feed");
                // Only flag 0 is checked, not person, so person may still be null when it is
                // handed to the care-circle arguments.
                if (!optSelect[0]) {
                    Toast.makeText(activity, R.string.remindwords, Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = DetailActivity.makeIntent(activity, PatientCareCircleFragment.class.getName(), PatientCareCircleFragment.makeArguments(person));
                    startActivity(intent);
                    activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_stay_orig);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The parent handles the click first; this switch only logs one analytics event per
        // control and ignores other ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_set_mode_voice:
                MobclickAgent.onEvent(getActivity(), "chat_with_friend_voice_message");
                break;
            case R.id.btn_set_mode_keyboard:
                MobclickAgent.onEvent(getActivity(), "chat_with_friend_text_message");
                break;
            case R.id.iv_emoticons_checked:
                MobclickAgent.onEvent(getActivity(), "chat_with_friend_expression");
                break;
            case R.id.btn_more:
                MobclickAgent.onEvent(getActivity(), "chat_with_friend_additional");
                break;
            case R.id.btn_take_picture:
                MobclickAgent.onEvent(getActivity(), "chat_with_friend_additional_camera");
                break;
            case R.id.btn_picture:
                MobclickAgent.onEvent(getActivity(), "chat_with_friend_additional_album");
                break;
            case R.id.btn_location:
                MobclickAgent.onEvent(getActivity(), "chat_with_friend_additional_map");
                break;
            case R.id.btn_voice_call:
                MobclickAgent.onEvent(getActivity(), "chat_with_friend_additional_call");
                break;
            case R.id.btn_video_call:
                MobclickAgent.onEvent(getActivity(), "chat_with_friend_additional_video_call");
                break;
        }
    }

    @Override
    protected void setupHeaderName() {
        // A null or empty name, including the "" set when the icon reply holds a null entry, falls
        // back to the generic patient title.
        if (!TextUtils.isEmpty(displayName)) {
            setTitle(displayName);
        } else {
            setTitle(R.string.chat_patient_title);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both queries are sent again on every resume, so a permission change made on the screen
        // opened by edit is picked up on return.
        QueryUserReq();
        queryUserSummaryByConnection();
    }

    @Override
    protected void onBackAction() {
        // Only logs an event; the parent's onBackAction is not called.
        MobclickAgent.onEvent(activity, "200073");

    }

    @Override
    public void onResult(Object result) {
        // The parent sees every result first; here results are cast to DataPacket and only tags 3
        // and 4 are acted on.
        super.onResult(result);
        if (result != null) {
            DataPacket<?> packet = (DataPacket<?>) result;
            if (packet.getTag() == 3) {
                BaseBean response = packet.getResponse();
                if (response instanceof QueryUserIconInfoResponse) {
                    QueryUserIconInfoResponse query = (QueryUserIconInfoResponse) response;
                    if( query.isIsSuccess()){
                        ArrayList<UserIconInfo> data = (ArrayList<UserIconInfo>)query.getData();
                        if(data != null && !data.isEmpty()){
                            // Only the first entry is used; a failed or empty reply leaves person
                            // and the title as they were.
                            person = (UserIconInfo)data.get(0);
                            displayName = person != null ? person.getDisplayName() : "";
                            setupHeaderName();

                        }
                    }
                }
            }else if (packet.getTag() == 4) {
                BaseBean response = packet.getResponse();
                if (response instanceof QueryUserSummaryByConnectionResponse) {
                    QueryUserSummaryByConnectionResponse query = (QueryUserSummaryByConnectionResponse) response;
                    if( query.isIsSuccess()){
                        ArrayList<UserSummary> data = (ArrayList<UserSummary>)query.getData();
                        if(data != null && !data.isEmpty()){
                            // permission bits: 0 = care feed, 1 = trends, 2 = profile
                            int option = data.get(0).getPermissionByTarget();
                            // Worked example: option 5 (binary 101) gives i=0: 5%2=1 true, option
                            // 2; i=1: 0 false, option 1; i=2: 1 true. Care feed and profile are
                            // allowed and trends is refused. Bits above the third are ignored. A
                            // negative value leaves all three false, because Java's remainder is
                            // then 0 or -1.
                            for(int i = 0; i < 3; i++){
                                optSelect[i] = (option % 2) == 1;
                                option /= 2;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests the chat partner's icon info (answered with tag 3).
     */
    private void QueryUserReq(){
        QueryUserIconInfo req = new QueryUserIconInfo();
        req.setTargetUserKey(userKey);
        req.setFunctionRole(18);
        postRequestWithTag("HealthService", req, 3);
    }

    /**
     * Requests the connection summary holding the permissions (answered with tag 4).
     */
    private void queryUserSummaryByConnection(){
        QueryUserSummaryByConnection req = new QueryUserSummaryByConnection();
        // This request takes the role as the string "18", while the icon request takes the int 18.
        req.setFunctionalRole("18");
        req.setSource(ApplicationSource.AndroidLoggersApp.value());
        // Here the partner's key goes into setUserKey; the icon request puts it into
        // setTargetUserKey.
        req.setUserKey(userKey);
        postRequestWithTag("HealthService", req, 4);
    }
}
