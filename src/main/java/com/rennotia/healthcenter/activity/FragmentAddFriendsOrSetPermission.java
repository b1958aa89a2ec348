/*
 * Shows another user's profile header and lets the current user either send a new connection
 * request with a relationship tag and three permission switches, or edit an existing connection's
 * nickname, tag and permissions and delete it. The IS_FROM_RIGHT argument picks the mode. When
 * true, it shows the send button and keeps switch and relationship changes local until send is
 * pressed. When false, it queries the current permission bits on creation and posts a full update
 * after each switch or relationship change. Every request is posted with tag 1, and onResult tells
 * the replies apart by response class.
 */
package com.rennotia.healthcenter.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.controllers.GenderController;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.fragment.FragmentMultiLineInput;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.ApplicationSource;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.rennotia.healthcenter.net.bean.health.model.MobileContactsInHC;
import com.rennotia.healthcenter.net.bean.health.model.UserIconInfo;
import com.rennotia.healthcenter.net.bean.health.model.UserSummary;
import com.rennotia.healthcenter.net.bean.health.req.CreateUserConnection;
import com.rennotia.healthcenter.net.bean.health.req.QueryUserSummaryByConnection;
import com.rennotia.healthcenter.net.bean.health.req.RemoveUserConnection;
import com.rennotia.healthcenter.net.bean.health.req.UpdateUserConnection;
import com.rennotia.healthcenter.net.bean.health.resp.CreateUserConnectionResponse;
import com.rennotia.healthcenter.net.bean.health.resp.QueryUserSummaryByConnectionResponse;
import com.rennotia.healthcenter.net.bean.health.resp.RemoveUserConnectionResponse;
import com.rennotia.healthcenter.net.bean.health.resp.UpdateUserConnectionResponse;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.ui.wheel.WheelView;
import com.rennotia.healthcenter.ui.wheel.adapters.AbstractWheelAdapter;
import com.rennotia.healthcenter.util.DateDifference;
import com.rennotia.healthcenter.util.Log;
import com.rennotia.healthcenter.util.Utils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FragmentAddFriendsOrSetPermission extends BaseCompatFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Passed to setResult after a connection is removed, so the caller can tell a deletion from
     * other outcomes.
     */
    public static final int RESULT_CODE_TO_CHAT_FRAGMENT = 11;
    /**
     * Passed to setResult after a request is created, together with the position and mobileContact
     * extras.
     */
    public static final int RESULT_CODE_TO_ADD_FRIEND_ACT = 2;

    private GbiUserInfo gbiUserInfo;
    private MobileContactsInHC mobileContactsInHC;

    private UserIconInfo iconInfo;

    private ImageView userIcon;
    private TextView tvName, tvInfo, et_nickname, tv_setp, tv_shipname;
    private RelativeLayout rl_rlnickname, rl_rlship;
    private Button bt_send, bt_del;

    private CompoundButton switcher1;
    private CompoundButton switcher2;
    private CompoundButton switcher3;

    public static final String GBI_USER_INFO = "gbiUserInfo";
    public static final String MOBILE_CONTACT = "mobileContact";
    public static final String IS_FROM_RIGHT = "isFromRight";
    public static final String POSITION = "position";
    public static final String USER_ICON_INFO = "usericoninfo";

    private WheelView wheel = null;
    private RelativeLayout maskLayout = null;
    private RelativeLayout datePickerLayout = null;
    private TextView calCancel = null;
    private TextView calDone = null;

    /**
     * True selects invitation mode (send a new request); false selects edit mode for an existing
     * connection. It gates queries, updates, button visibility and the title.
     */
    private boolean isfromright;//发出请求
    /**
     * List position from the caller, handed back unchanged in the create-success result so that
     * row can be updated.
     */
    private int pos;
    /**
     * String resource ids read from R.array.ship in findViews; each wheel item and the
     * relationship label show one of them.
     */
    private int[] mGStatus = null;
    /**
     * Selected relationship index, used both into mGStatus for display and into tags for the value
     * sent to the server, so the two arrays are read at the same position.
     */
    private int mGSIndex = 0;
    private DateAdapter adapter;
    private int index = 0;
    /**
     * Raised while switches are set from data so onCheckedChanged does not post an update for
     * those programmatic changes.
     */
    private boolean mSettingSwitchers = false;

    /**
     * Server-side relationship values; getMap sends tags[mGSIndex] and getGStatusid maps a
     * received tag back to its index.
     */
    private String[] tags = {"Family","Relative","Friend"};

    /**
     * Packs the five inputs under the key constants above; onCreate reads them back with the same
     * keys, and the same defaults apply when one is absent (false, 0).
     */
    public static Bundle makeArguments(GbiUserInfo guf, MobileContactsInHC mobileContactsInHc, boolean fromright, int position, UserIconInfo usericoninfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(GBI_USER_INFO, guf);
        bundle.putSerializable(MOBILE_CONTACT, mobileContactsInHc);
        bundle.putBoolean(IS_FROM_RIGHT, fromright);
        bundle.putInt(POSITION, position);
        bundle.putSerializable(USER_ICON_INFO, usericoninfo);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_addfriends_setpermission;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate so the query below can be posted using the mode
        // and keys from the bundle.
        Bundle bundle = getArguments();
        gbiUserInfo = (GbiUserInfo) bundle.getSerializable(GBI_USER_INFO);
        mobileContactsInHC = (MobileContactsInHC) bundle.getSerializable(MOBILE_CONTACT);
        isfromright = bundle.getBoolean(IS_FROM_RIGHT, false);
        pos = bundle.getInt(POSITION, 0);
        iconInfo = (UserIconInfo) bundle.getSerializable(USER_ICON_INFO);

        // Only edit mode needs the server's current permission bits; in invitation mode findViews
        // turns every switch on instead.
        if (!isfromright) {
            queryUserSummaryByConnection();
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * Asks for the summary of the connection to the target user; the reply is handled in onResult
     * and drives the three switches.
     */
    private void queryUserSummaryByConnection() {
        QueryUserSummaryByConnection connection = new QueryUserSummaryByConnection();
        connection.setFunctionalRole("18");
        connection.setSource(ApplicationSource.iOSLoggersApp.value());
        // The key comes from iconInfo first, then gbiUserInfo; if both are null no target key is
        // set.
        if(iconInfo!=null) {
            connection.setUserKey(iconInfo.getKey());
        }else if(gbiUserInfo!=null) {
            connection.setUserKey(gbiUserInfo.getKey());
        }
        postRequestWithTag("HealthService", connection, 1);
    }

    @Override
    protected void findViews(final View rootView) {
        super.findViews(rootView);
        // Copies the resource ids out of the typed array before recycle, after which the array can
        // no longer be read.
        TypedArray ta = res.obtainTypedArray(R.array.ship);
        mGStatus = new int[ta.length()];
        for (int i = 0; i < ta.length(); i++) {
            mGStatus[i] = ta.getResourceId(i, 0);
        }
        ta.recycle();
        userIcon = (ImageView) rootView.findViewById(R.id.userIcon);
        tvName = (TextView) rootView.findViewById(R.id.tvName);
        tvInfo = (TextView) rootView.findViewById(R.id.tvInfo);
        rl_rlnickname = (RelativeLayout) rootView.findViewById(R.id.rl_rlnickname);
        et_nickname = (TextView) rootView.findViewById(R.id.et_nickname);
        tv_setp = (TextView) rootView.findViewById(R.id.tv_setp);
        rl_rlship = (RelativeLayout) rootView.findViewById(R.id.rl_rlship);
        tv_shipname = (TextView) rootView.findViewById(R.id.tv_shipname);
        bt_send = (Button) rootView.findViewById(R.id.bt_send);
        switcher1 = (CompoundButton) rootView.findViewById(R.id.switcher1);
        switcher2 = (CompoundButton) rootView.findViewById(R.id.switcher2);
        switcher3 = (CompoundButton) rootView.findViewById(R.id.switcher3);
        maskLayout = (RelativeLayout) rootView.findViewById(R.id.maskLayout);
        datePickerLayout = (RelativeLayout) rootView.findViewById(R.id.datePickerLayout);
        wheel = (WheelView) rootView.findViewById(R.id.wheel);
        wheel.setCyclic(false);
        calCancel = (TextView) rootView.findViewById(R.id.calCancel);
        calDone = (TextView) rootView.findViewById(R.id.calDone);
        bt_del = (Button) rootView.findViewById(R.id.bt_del);
        // Invitation mode shows send and hides delete while keeping its space (INVISIBLE); edit
        // mode removes send from the layout (GONE) and shows delete.
        if (isfromright) {
            bt_send.setVisibility(View.VISIBLE);
            bt_del.setVisibility(View.INVISIBLE);
            // New requests start with all three permissions granted, which getPermission turns
            // into 7 if left untouched.
            switcher1.setChecked(true);
            switcher2.setChecked(true);
            switcher3.setChecked(true);
        } else {
            bt_send.setVisibility(View.GONE);
            bt_del.setVisibility(View.VISIBLE);

        }

        // Runs after every view above is found, since it writes into the header, nickname and
        // relationship views.
        initDate();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        OnClickHandler onClickHandler = new OnClickHandler();
        calCancel.setOnClickListener(onClickHandler);
        calDone.setOnClickListener(onClickHandler);
        rl_rlship.setOnClickListener(onClickHandler);
        bt_send.setOnClickListener(onClickHandler);
        bt_del.setOnClickListener(onClickHandler);
        rl_rlnickname.setOnClickListener(onClickHandler);

        // One listener serves all three switches; onCheckedChanged decides by mode and by
        // mSettingSwitchers whether to send anything.
        switcher1.setOnCheckedChangeListener(this);
        switcher2.setOnCheckedChangeListener(this);
        switcher3.setOnCheckedChangeListener(this);
    }


    private void openDatePicker() {
        datePickerLayout.setVisibility(View.VISIBLE);
        maskLayout.setVisibility(View.VISIBLE);
    }
    private void closeDatePicker() {
        datePickerLayout.setVisibility(View.GONE);
        maskLayout.setVisibility(View.GONE);
    }
    /**
     * Cancel only hides the picker and keeps the previous relationship; done takes the wheel's
     * current item.
     */
    private void cancelOrDone(boolean done) {
        closeDatePicker();
        if (done) {
            setInfoByCalendar(wheel.getCurrentItem());
        }
    }
    /**
     * Stores the picked index and shows its label; in edit mode the choice is saved to the server
     * at once, while invitation mode waits for the send button.
     */
    private void setInfoByCalendar(int index) {
        mGSIndex = index;
        tv_shipname.setText(getString(mGStatus[mGSIndex]));
        if (!isfromright) {
            updateUserConnection();
        }
    }
    private void initDate() {
        // Invitation mode with profile data fills the header from gbiUserInfo. Otherwise iconInfo,
        // when present, supplies both the switches and the header.
        if (isfromright && gbiUserInfo != null) {
            String avatarUrl = gbiUserInfo.getAvatarURL();
            ImageController.setImageThumbnail(userIcon, Protocols.getBaseUrl() + avatarUrl, GenderController.getGenderDefaultAvatarResource(gbiUserInfo.getGender()));
            String middleName = gbiUserInfo.getMiddleName();
            // Joins the name parts with single spaces and skips an empty middle name, e.g. Ann, B,
            // Lee gives "Ann B Lee" and Ann, empty, Lee gives "Ann Lee".
            tvName.setText(gbiUserInfo.getFirstName() + " " + (TextUtils.isEmpty(middleName) ? "" : middleName + " ") + gbiUserInfo.getLastName());
            String info = "";
            // Gender 1 is shown as male and any other value as female; a non-empty birthday then
            // appends the age in whole years, e.g. "Female, 34".
            if (gbiUserInfo.getGender() == 1) {
                info += getString(R.string.male);
            } else {
                info += getString(R.string.female);
            }
            if (gbiUserInfo.getBirthday() != null && !"".equals(gbiUserInfo.getBirthday())) {
                int age = new DateDifference(DateTime.fromUniversalString(gbiUserInfo.getBirthday())).getYears();
                info = info + ", " + age;
            }
            tvInfo.setText(info);
            et_nickname.setText(gbiUserInfo.getFirstName() + " "
                    + (TextUtils.isEmpty(middleName) ? "" : middleName + " ")
                    + gbiUserInfo.getLastName());
            // A new request starts on the first relationship, matching mGSIndex's initial 0.
            tv_shipname.setText(getString(mGStatus[0]));

            // Language index 0 uses the string as is; other languages format the first, middle and
            // last name into it.
            if (Utils.getLocalLanguageIndex() == 0) {
                tv_setp.setText(R.string.attach_premission);
            } else {
                tv_setp.setText(String.format(getString(R.string.attach_premission), gbiUserInfo.getFirstName(),gbiUserInfo.getMiddleName(),gbiUserInfo.getLastName()));
            }
        } else if (iconInfo != null) {
            // Sets the switches from the locally held bits first; the query reply in onResult may
            // later overwrite them with the server's value.
            updatePermissionSwitchers(iconInfo.getPermissionValue());
            setLayoutData(iconInfo);
        }
    }

    public void setLayoutData(UserIconInfo iconInfo) {
        String avatarUrl = iconInfo.getAvatarURL();
        ImageController.setImageThumbnail(userIcon, Protocols.getBaseUrl() + avatarUrl, GenderController.getGenderDefaultAvatarResource(iconInfo.getGender()));
        tvName.setText(iconInfo.getDisplayName());
        String info = "";
        if (iconInfo.getGender() == 1) {
            info += getString(R.string.male);
        } else {
            info += getString(R.string.female);
        }
        if (iconInfo.getBirthday() != null && !"".equals(iconInfo.getBirthday())) {
            int age = new DateDifference(DateTime.fromUniversalString(iconInfo.getBirthday())).getYears();
            info = info + ", " + age;
        }
        tvInfo.setText(info);
        et_nickname.setText(iconInfo.getDisplayName());
        // Restores the saved relationship so the label, the wheel start position and later updates
        // all agree.
        mGSIndex = getGStatusid(iconInfo.getTag());
        tv_shipname.setText(getString(mGStatus[mGSIndex]));

        // Same language rule as in initDate, but the other language formats only the display name
        // into the string.
        if(Utils.getLocalLanguageIndex()==0) {
            tv_setp.setText(R.string.attach_me_premission);
        }  else {
            tv_setp.setText(String.format(getString(R.string.attach_me_premission),iconInfo.getDisplayName()));
        }
    }

    /**
     * Linear search of tags; a tag not in the list falls back to index 0, e.g. "Friend" gives 2
     * and "Neighbour" gives 0.
     */
    private int getGStatusid(String status) {
        int temp = 0;
        for (int i = 0; i < tags.length; i++) {
            if (status.equals(tags[i])) {
                temp = i;
                break;
            }
        }
        return temp;
    }
    @Override
    public void onResume() {
        super.onResume();
        if (isfromright) {

            setTitle(R.string.invitation);
        } else {
            setTitle(R.string.setpremission);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Records an analytics event before the base class handles the back press.
        MobclickAgent.onEvent(activity, "200034");
        return super.onBackPressed();
    }

    /**
     * Decodes the permission integer bit by bit, lowest bit to switcher1. E.g. 5: 5%2=1 gives on,
     * then 2%2=0 gives off, then 1%2=1 gives on. Only the lowest three bits are read, so 9 gives
     * on, off, off.
     */
    private void updatePermissionSwitchers(int option) {
        boolean[] optSelect = new boolean[3];
        for (int j = 0; j < 3; j++) {
            optSelect[j] = (option % 2) == 1;

            option /= 2;
        }
        // Each switch is set to its bit, on or off. Changes made here do not send an update.
        mSettingSwitchers = true;
        switcher1.setChecked(optSelect[0]);
        switcher2.setChecked(optSelect[1]);
        switcher3.setChecked(optSelect[2]);
        mSettingSwitchers = false;
    }

    @Override
    public void onResult(Object result) {
        super.onResult(result);
        // All requests use tag 1, so the response's class is what identifies which call this reply
        // answers.
        if (result != null) {
            Log.d("onResult....");
            DataPacket<?> dp = (DataPacket<?>) result;
            if (dp.getTag() == 1) {
                if (dp.getResponse() instanceof CreateUserConnectionResponse) {
                    CreateUserConnectionResponse resp = (CreateUserConnectionResponse) dp.getResponse();
                    // On success the caller receives the row position and contact, and the
                    // activity closes with a slide animation; a failed create shows nothing and
                    // stays open.
                    if (resp != null && resp.isIsSuccess()) {
                        showToast(R.string.addfriendsuccess);
                        Intent intent = new Intent();
                        intent.putExtra("position", pos);
                        intent.putExtra("mobileContact", mobileContactsInHC);
                        activity.setResult(RESULT_CODE_TO_ADD_FRIEND_ACT, intent);
                        activity.finish();
                        activity.overridePendingTransition(R.anim.base_slide_left_in, R.anim.base_slide_right_out);
                    }
                } else if (dp.getResponse() instanceof QueryUserSummaryByConnectionResponse) {
                    QueryUserSummaryByConnectionResponse resp = (QueryUserSummaryByConnectionResponse) dp.getResponse();
                    if (resp != null && resp.isIsSuccess()) {
                        ArrayList<UserSummary> list = (ArrayList<UserSummary>) resp.getData();
                        // Only the first summary is used; an empty or missing list leaves the
                        // switches as they are.
                        if (list != null && list.size() > 0) {
                            updatePermissionSwitchers(list.get(0).getPermissionToTarget());//查询A对B的
                        }
                    }
                } else if (dp.getResponse() instanceof UpdateUserConnectionResponse) {
                    UpdateUserConnectionResponse resp = (UpdateUserConnectionResponse) dp.getResponse();
                    // A successful update is silent; only a failure or a null response shows a
                    // toast.
                    if (resp == null || !resp.isIsSuccess()) {
                        showToast(R.string.savefailure);
                    }
                } else if (dp.getResponse() instanceof RemoveUserConnectionResponse) {
                    RemoveUserConnectionResponse removeUserConnectionResponse = (RemoveUserConnectionResponse) dp.getResponse();
                    // After a successful removal the activity closes with the chat result code; a
                    // failed removal leaves the screen open.
                    if(removeUserConnectionResponse!=null && removeUserConnectionResponse.isIsSuccess()) {
                        showToast(R.string.delfriendsuccess);
                        activity.setResult(RESULT_CODE_TO_CHAT_FRAGMENT);
                        activity.finish();
                    }
                }

            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Skips programmatic changes and invitation mode, where switch states are read only when
        // the send button builds its request.
        if (mSettingSwitchers || isfromright) {
            return;
        }
        // Each switch sends the same full update, since updateUserConnection reads all three
        // switches at once.
        switch (buttonView.getId()) {
            case R.id.switcher1:
                updateUserConnection();
                break;
            case R.id.switcher2:
                updateUserConnection();
                break;
            case R.id.switcher3:
                updateUserConnection();
                break;

        }
    }

    /**
     * Wheel adapter over an array of string resource ids; count and resArray must be set before
     * the wheel asks for items.
     */
    public class DateAdapter extends AbstractWheelAdapter {

        public int count = 0;
        public int[] resArray = null;
        public int type = 0;

        @Override
        public int getItemsCount() {
            return count;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            // Reuses a recycled item view when given one; the inflated item's root is treated as a
            // TextView.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.personal_wheel_item, parent, false);
            }
            TextView tv = (TextView) convertView;
            // Type 0 shows the string alone; any other type appends the year string to it.
            if (type == 0) {
                tv.setText(getString((resArray[index])));
            } else {
                tv.setText(getString(resArray[index]) + getString(R.string.year));
            }
            return convertView;
        }
    }
    /*获取选择状态*/
    public Map<String, String> getMap() {

        // Gson turns this into the tag JSON, e.g. mGSIndex 2 gives
        // {"KGBIFriendTagKeyRelationshipKey":"Friend"}.
        Map<String, String> map = new HashMap<>();
        map.put("KGBIFriendTagKeyRelationshipKey", tags[mGSIndex]);
        return map;
    }

    /**
     * Encodes the switches as bits 1, 2 and 4, the inverse of updatePermissionSwitchers; e.g.
     * switcher1 and switcher3 on gives 5.
     */
    public int getPermission() {
        int temp = 0;
        if (switcher1.isChecked()) {
            temp++;
        }
        if (switcher2.isChecked()) {
            temp += 2;
        }
        if (switcher3.isChecked()) {
            temp += 4;
        }
        return temp;
    }
    /**
     * Sends the whole current state on every call: nickname, relationship tag and permission bits.
     * It is called after each nickname edit and, in edit mode, each switch change and relationship pick.
     */
    public void updateUserConnection() {
        final UpdateUserConnection updateuserconnection = new UpdateUserConnection();
        String nickName = et_nickname.getText().toString().trim();
        // The target key and display name are taken from iconInfo first, then gbiUserInfo, the
        // same order as the query.
        if(iconInfo!=null) {
            updateuserconnection.setTargetUserKey(iconInfo.getKey());
            updateuserconnection.setDisplayName(nickName);
        }else if(gbiUserInfo!=null) {
            updateuserconnection.setTargetUserKey(gbiUserInfo.getKey());
            updateuserconnection.setDisplayName(nickName);
        }
        Gson gson = new Gson();
        String json = gson.toJson(getMap());
        updateuserconnection.setTag(json);
        updateuserconnection.setPermissionToTarget(getPermission());
        // Identifies the logged-in user as the one making the change; the request goes out with
        // the shared tag 1.
        updateuserconnection.setOperatorKey(HCApplication.getInstance().getUserKey());
        postRequestWithTag("HealthService", updateuserconnection, 1);
    }


    class OnClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_rlnickname:
                    // Opens a text editor seeded with the current nickname; request code 100
                    // routes the reply to onActivityResult.
                    Intent intent = DetailActivity.makeIntent(context, FragmentMultiLineInput.class.getName(), FragmentMultiLineInput.makeArguments(R.string.nick_name, R.string.nick_name, et_nickname.getText().toString().trim()));
                    startActivityForResult(intent, 100);
                    break;
                case R.id.rl_rlship:
                    // A fresh adapter is built each time, and the wheel starts at the saved index
                    // so cancelling leaves nothing changed.
                    adapter = new DateAdapter();
                    adapter.type = 0;
                    adapter.count = mGStatus.length;
                    adapter.resArray = mGStatus;
                    index = mGSIndex;
                    wheel.setViewAdapter(adapter);
                    wheel.setCurrentItem(index);
                    openDatePicker();
                    break;

                case R.id.calCancel:
                    cancelOrDone(false);
                    break;
                case R.id.calDone:
                    cancelOrDone(true);
                    break;
                case R.id.bt_send:
                    CreateUserConnection create = new CreateUserConnection();
                    Gson gson = new Gson();
                    String json = gson.toJson(getMap());
                    create.setTag(json);
                    create.setOperatorKey(HCApplication.getInstance().getUserKey());
                    // Unlike the update and remove paths, gbiUserInfo is checked before iconInfo
                    // for the target key here.
                    if(gbiUserInfo!=null) {
                        create.setTargetUserKey(gbiUserInfo.getKey());
                    } else if(iconInfo!=null) {
                        create.setTargetUserKey(iconInfo.getKey());
                    }
                    create.setPermissionToTarget(getPermission());
                    postRequestWithTag("HealthService", create, 1);
                    break;
                case R.id.bt_del:
                    MobclickAgent.onEvent(activity,"chat_with_friend_connection_delete");
                    // Removal happens only after confirmation; the negative button has no listener
                    // and just closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(R.string.deleteTitle);
                    builder.setTitle(null);
                    builder.setCancelable(true);
                    builder.setPositiveButton(R.string.logoutSure,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    RemoveUserConnection remuserconnection = new RemoveUserConnection();
                                    if(iconInfo!=null) {
                                        remuserconnection.setTargetUserKey(iconInfo.getKey());
                                    } else if(gbiUserInfo!=null) {
                                        remuserconnection.setTargetUserKey(gbiUserInfo.getKey());
                                    }
                                    postRequestWithTag("HealthService", remuserconnection, 1);
                                }
                            });
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.create().show();
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the nickname editor counts; the new text under "input" is
        // shown and then sent in a full update, whichever mode is active.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            et_nickname.setText(data.getStringExtra("input"));
            updateUserConnection();
        }
    }
}
