/*
 * Builds an add-friends screen as one mixed list of section-header strings and contact models,
 * which AddFriendsAdapter shows in a RecyclerView. On creation it asks the server for pending
 * connection requests. That response, whether it succeeds or not, starts a background read of the
 * device address book, and the phone numbers found are sent to the server, which splits them into
 * registered and unregistered contacts. Every server request uses tag 1, so onResult tells
 * responses apart by their type. Tapping an unregistered contact sends an invitation, and a result
 * code of 2 from a started screen moves an accepted contact into the pending section.
 */
package com.rennotia.healthcenter.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.AddFriendsAdapter;
import com.rennotia.healthcenter.db.dao.CommonDiseaseNameDao;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.MobileContactStatus;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.rennotia.healthcenter.net.bean.health.model.GlobalCellphoneNumber;
import com.rennotia.healthcenter.net.bean.health.model.MobileContactCriteria;
import com.rennotia.healthcenter.net.bean.health.model.MobileContactUsers;
import com.rennotia.healthcenter.net.bean.health.model.MobileContactsInHC;
import com.rennotia.healthcenter.net.bean.health.model.MobileContactsNotInHC;
import com.rennotia.healthcenter.net.bean.health.model.UserSummary;
import com.rennotia.healthcenter.net.bean.health.req.GetMyPendingUserConnectionRequests;
import com.rennotia.healthcenter.net.bean.health.req.GetUserConsByPhoneContacts;
import com.rennotia.healthcenter.net.bean.health.req.InviteUserByCellphone;
import com.rennotia.healthcenter.net.bean.health.resp.GetMyPendingUserConnectionRequestsResponse;
import com.rennotia.healthcenter.net.bean.health.resp.GetUserConsByPhoneContactsResponse;
import com.rennotia.healthcenter.net.bean.health.resp.InviteUserByCellphoneResponse;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.rennotia.healthcenter.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment passes itself to its adapter as the listener for taps on unregistered-contact rows,
 * which arrive in setNotInHcHolderOnclick.
 */
public class FragmentAddFriends extends BaseCompatFragment implements AddFriendsAdapter.NotInHcHolderOnclickListener {

    private AddFriendsAdapter addFriendsAdapter;
    private TextView etSearch, tv_addfriend;
    private RecyclerView right_menu_friends;
    private ArrayList<UserSummary> summaries;
    /**
     * Holds section-header strings and model objects (UserSummary, MobileContactsInHC,
     * MobileContactsNotInHC) in display order. The adapter receives this same list instance, so
     * edits here show up after a notifyDataSetChanged call.
     */
    private final List<Object> contacts = new ArrayList<Object>();
    private ArrayList<MobileContactsInHC> mobileContactsInHCs = null;
    private ArrayList<MobileContactsNotInHC> mobileContactsNotInHCs = null;
    /**
     * clickPos and selectContactsNotInHC record the last tapped unregistered row; the invitation
     * response reads them later to update that row.
     */
    private int clickPos = 0;
    private MobileContactsNotInHC selectContactsNotInHC = new MobileContactsNotInHC();
    private int addInHCTimes = 0;

    /**
     * Returns an empty Bundle, since the fragment reads no arguments.
     */
    public static Bundle makeArguments() {
        Bundle args = new Bundle();
        return args;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_friends;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //请求疾病信息数据
        dbRequest(1, CommonDiseaseNameDao.class, DBOpType.QUERY, new CommonDiseaseNameDao().query());
        // Starts the chain: pending requests first, then the address book, then the contact
        // lookup, each started from the previous step's result.
        getMyPendingUserConnectionRequests();
    }

    @Override
    protected void findViews(View v) {
        super.findViews(v);
        etSearch = (TextView) v.findViewById(R.id.et_search_input);
        tv_addfriend = (TextView) v.findViewById(R.id.tv_addfriend);
        right_menu_friends = (RecyclerView) v.findViewById(R.id.right_menu_friends);
        addFriendsAdapter = new AddFriendsAdapter(activity, this, contacts, this);
        right_menu_friends.setAdapter(addFriendsAdapter);
        right_menu_friends.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(activity, "200008");
                Intent intentFriendsDetail = DetailNoCollapsingActivity.makeIntent(activity,
                        FragmentSearchFriends.class.getName(), null);
                // Request code 1 here and 0 below are not checked in onActivityResult, which
                // reacts only to result code 2.
                startActivityForResult(intentFriendsDetail, 1);
            }
        });

        tv_addfriend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "add_friend_to_circle");
                Intent it = DetailActivity.makeIntent(activity,
                        FragmentInviteToCareCircle.class.getName(), null);
                startActivityForResult(it, 0);
            }
        });

    }

    @Override
    public boolean onBackPressed() {
        MobclickAgent.onEvent(activity, "200007");
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.add_friend);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 with a "position" index and a "mobileContact" extra means a registered
        // contact was accepted. That contact's row becomes a UserSummary in the pending section.
        if (resultCode == 2 && data != null) {
            int pos = data.getIntExtra("position", 0);
            MobileContactsInHC mobileContactsInHC = (MobileContactsInHC) data
                    .getSerializableExtra("mobileContact");
            if (mobileContactsInHC != null && mobileContactsInHCs != null) {
                UserSummary userSummary = new UserSummary();
                userSummary.setAvatarURL(mobileContactsInHC.getAvatarURL());
                userSummary.setFirstName(mobileContactsInHC.getFirstName());
                userSummary.setLastName(mobileContactsInHC.getLastName());
                userSummary.setGender(mobileContactsInHC.getGender());
                userSummary.setBirthday(mobileContactsInHC.getBirthday());
                // Removal happens before the insertion below, so the insert index counts against
                // the list without the accepted row.
                Object acceptedContact = contacts.remove(pos);
                if (summaries == null)
                    summaries = new ArrayList<UserSummary>();
                // An empty pending section has no header yet, so one is put at index 0 before the
                // first summary goes in.
                if (summaries.size() == 0)
                    contacts.add(0, res.getString(R.string.notaccpet));
                // The header sits at index 0 and the summaries follow it. With 2 summaries at 1
                // and 2, the new one lands at index 3, the end of the section.
                contacts.add(summaries.size() + 1, userSummary);
                summaries.add(userSummary);
                addInHCTimes++;
                // The row's own object is removed: the extra is a copy, which equals() never matches.
                mobileContactsInHCs.remove(acceptedContact);
                // Removes the header by string equality, which drops its first occurrence.
                // The header is removed once no registered contact is left in the list.
                if (mobileContactsInHCs.size() == 0)
                    contacts.remove(res.getString(R.string.contactsonhealthcenter));
                addFriendsAdapter.setListData(contacts);
                addFriendsAdapter.notifyDataSetChanged();
            }
        }
    }

    private void getContactList() {
        new GetContactListAsyncTask().execute();
    }

    private class GetContactListAsyncTask extends AsyncTask<Void, Void, ArrayList<MobileContactCriteria>> {

        @Override
        protected ArrayList<MobileContactCriteria> doInBackground(Void... params) {

            // Contacts are read sorted by display name with localized collation, so the request
            // lists them in that order.
            ContentResolver contentResolver = activity.getContentResolver();
            Cursor cur = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null,
                    null, ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
            // Null is returned both when the query gives no cursor and when the contact table has
            // no rows. onPostExecute treats both cases as a permission problem.
            if (cur == null) {
                return null;
            }
            if (!cur.moveToFirst()) {
                cur.close();
                return null;
            }
            int idColumn = cur.getColumnIndex(ContactsContract.Contacts._ID);
            int displayNameColumn = cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            String currentAccount = null;
            // Any failure reading the user's own number leaves it null. No contact number then
            // equals it, and nothing is filtered out.
            try {
                currentAccount = SharedPreferencesUtil.getUserInfo(activity).getCellphone().getPhoneNumber().replaceAll(" ", "");
            } catch (Exception e) {
            }
            ArrayList<MobileContactCriteria> contactList = new ArrayList<MobileContactCriteria>();
            do {
                MobileContactCriteria mobilecontact = new MobileContactCriteria();
                ArrayList<GlobalCellphoneNumber> phones = new ArrayList<GlobalCellphoneNumber>();
                String contactId = cur.getString(idColumn);
                mobilecontact.setContactName(cur.getString(displayNameColumn));
                int phoneCount = cur.getInt(cur
                        .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                // Only contacts flagged as having a number get a second query on the phone table
                // for their numbers.
                if (phoneCount > 0) {
                    Cursor phones_cur = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                    // Inside a do-while, continue jumps to cur.moveToNext(), so a contact whose
                    // phone cursor is null is skipped and the loop goes on.
                    if (phones_cur == null) {
                        continue;
                    } else {
                        while (phones_cur.moveToNext()) {
                            String s = phones_cur.getString(phones_cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // Spaces and dashes are stripped, so "555-0100 22" becomes "555010022"
                            // before it is compared and sent.
                            s = s.replaceAll(" ", "").replaceAll("-", "");
                            // Empty numbers and the user's own number are dropped. The own number
                            // had only its spaces stripped, so a stored dash in it would prevent
                            // the match.
                            if (TextUtils.isEmpty(s) || s.equals(currentAccount))
                                continue;
                            GlobalCellphoneNumber phone = new GlobalCellphoneNumber();
                            phone.setPhoneNumber(s);
                            // Every number carries the country key saved in preferences, not one
                            // taken from the number itself.
                            phone.setCountryKey(SharedPreferencesUtil.getCountryKey(activity));
                            phones.add(phone);
                        }
                        phones_cur.close();
                        // A contact is sent only if at least one number survived filtering. An
                        // empty list still reaches onPostExecute and is sent.
                        if (phones.size() > 0) {
                            mobilecontact.setContactPhoneNumbers(phones);
                            contactList.add(mobilecontact);
                        }
                    }
                }
            } while (cur.moveToNext());
            cur.close();
            return contactList;
        }

        @Override
        protected void onPostExecute(ArrayList<MobileContactCriteria> result) {
            // On null the message row is appended below whatever pending section is already in the
            // list.
            if (result == null) {
                contacts.add(res.getString(R.string.checkpermission));
                addFriendsAdapter.notifyDataSetChanged();
                return;
            }
            // The whole contact list goes in one request, and its response is handled by the
            // GetUserConsByPhoneContactsResponse branch of onResult.
            GetUserConsByPhoneContacts getUserConsByPhoneContacts = new GetUserConsByPhoneContacts();
            getUserConsByPhoneContacts.setKey(result);
            postRequestWithTag("HealthService", getUserConsByPhoneContacts, 1);
        }

    }

    private void getMyPendingUserConnectionRequests() {
        GetMyPendingUserConnectionRequests getMyPendingUserConnectionRequests = new GetMyPendingUserConnectionRequests();
        getMyPendingUserConnectionRequests.setFunctionRole(0);
        getMyPendingUserConnectionRequests.setOperatorKey(Utils.getGUID());
        postRequestWithTag("HealthService", getMyPendingUserConnectionRequests, 1);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(Object data) {
        super.onResult(data);
        if (data instanceof DataPacket) {
            DataPacket<?> dp = (DataPacket<?>) data;
            // All requests here share tag 1, so the branches below choose by response class
            // instead of by tag.
            if (dp.getTag() == 1) {
                BaseResp<?> resp = (BaseResp<?>) dp.getResponse();
                if (resp instanceof GetMyPendingUserConnectionRequestsResponse) {
                    GetMyPendingUserConnectionRequestsResponse getMyPendingUserConnectionRequestsResp = (GetMyPendingUserConnectionRequestsResponse) resp;
                    if (getMyPendingUserConnectionRequestsResp.isIsSuccess()) {
                        // A successful reply rebuilds the list from scratch: the pending header
                        // and summaries come first, then the address-book sections are appended
                        // after them.
                        contacts.clear();
                        summaries = new ArrayList<UserSummary>();
                        summaries = (ArrayList<UserSummary>) getMyPendingUserConnectionRequestsResp
                                .getData();
                        if (summaries != null && summaries.size() > 0) {
                            contacts.add(res.getString(R.string.notaccpet));
                            contacts.addAll(summaries);
                        }
                        // The address-book read runs whether or not the pending request succeeded.
                        // On failure the list is not cleared.
                        getContactList();
                    } else {
                        getContactList();
                    }
                } else if (resp instanceof GetUserConsByPhoneContactsResponse) {
                    GetUserConsByPhoneContactsResponse getUserConsByPhoneContactsResp = (GetUserConsByPhoneContactsResponse) resp;
                    if (getUserConsByPhoneContactsResp.isIsSuccess()) {
                        MobileContactUsers mobileContactUsers = (MobileContactUsers) getUserConsByPhoneContactsResp
                                .getData();
                        // The message row is appended and the method returns here after
                        // notifying the adapter.
                        if (mobileContactUsers == null) {
                            contacts.add(res.getString(R.string.nocontactsfornow));
                            addFriendsAdapter.notifyDataSetChanged();
                            return;
                        } else {
                            // Whatever list existed before, the field ends up pointing at the list
                            // from the response, which may be null.
                            if (mobileContactsInHCs == null) {
                                mobileContactsInHCs = new ArrayList<MobileContactsInHC>();
                            } else {
                                mobileContactsInHCs.clear();
                            }
                            // These contacts and the unregistered ones below are appended after
                            // the pending section, each group under its own header string.
                            mobileContactsInHCs = mobileContactUsers.getMobileContactsInHC();
                            if (mobileContactsInHCs != null && mobileContactsInHCs.size() > 0) {
                                contacts.add(res.getString(R.string.contactsonhealthcenter));
                                contacts.addAll(mobileContactsInHCs);
                            }

                            if (mobileContactsNotInHCs == null) {
                                mobileContactsNotInHCs = new ArrayList<MobileContactsNotInHC>();
                            } else {
                                mobileContactsNotInHCs.clear();
                            }
                            mobileContactsNotInHCs = mobileContactUsers.getMobileContactsNotInHC();
                            if (mobileContactsNotInHCs != null && mobileContactsNotInHCs.size() > 0) {
                                contacts.add(res.getString(R.string.contactsphone));
                                contacts.addAll(mobileContactsNotInHCs);
                            }

                            // The no-contacts message is added only when both lists are null. Two
                            // empty lists add no row at all.
                            if (mobileContactsInHCs == null && mobileContactsNotInHCs == null) {
                                contacts.add(res.getString(R.string.nocontactsfornow));
                            }

                            addFriendsAdapter.notifyDataSetChanged();

                        }
                    }
                } else if (resp instanceof InviteUserByCellphoneResponse) {
                    InviteUserByCellphoneResponse inviteUserByCellphoneResp = (InviteUserByCellphoneResponse) resp;
                    if (inviteUserByCellphoneResp.isIsSuccess()) {
                        MobclickAgent.onEvent(activity, "200037");
                        GbiUserInfo gbiUserInfo = (GbiUserInfo) inviteUserByCellphoneResp.getData();
                        // The row update happens only when the reply carries no user info;
                        // otherwise only the analytics event is logged.
                        if (gbiUserInfo == null) {
                            showToast(R.string.invitesuccess);
                            // Removes the tapped row by object equality. A ReInvite row is only
                            // removed and not put back.
                            contacts.remove(selectContactsNotInHC);
                            // A row that was in Invite state is put back as a new object with Sent
                            // status, keeping its name and numbers, at the index the adapter
                            // reported for the tap.
                            if (selectContactsNotInHC.getContactStatus() == MobileContactStatus.Invite
                                    .value()) {
                                MobileContactsNotInHC contactsNotInHC = new MobileContactsNotInHC();
                                contactsNotInHC.setContactStatus(MobileContactStatus.Sent.value());
                                contactsNotInHC.setContactName(selectContactsNotInHC.getContactName());
                                contactsNotInHC.setContactPhoneNumbers(selectContactsNotInHC.getContactPhoneNumbers());
                                contacts.add(clickPos, contactsNotInHC);
                            }
                            addFriendsAdapter.notifyDataSetChanged();
                        }
                    } else {
                        MobclickAgent.onEvent(activity, "200038");
                    }
                }
            }
        }
    }

    @Override
    public void setNotInHcHolderOnclick(View v, int pos, MobileContactsNotInHC model) {
        // The tapped position and model are saved for the invitation response, which arrives later
        // in onResult.
        clickPos = pos;
        MobclickAgent.onEvent(activity, "200036");
        selectContactsNotInHC = model;
        ArrayList<GlobalCellphoneNumber> phoneNumbers = model.getContactPhoneNumbers();
        // Only rows in Invite or ReInvite state with a number list start an invitation; taps on
        // any other state do nothing.
        if ((model.getContactStatus() == MobileContactStatus.Invite.value() || model.getContactStatus() == MobileContactStatus.ReInvite
                .value()) && phoneNumbers != null) {
            // More than one number opens a chooser dialog; otherwise the first number is sent
            // right away with its spaces removed.
            if (phoneNumbers.size() > 1) {
                showDialogSelectPN(model);
            } else {
                String selectPhoneNum = phoneNumbers.get(0).getPhoneNumber().replaceAll(" ", "");
                inviteUserByCellphone(selectPhoneNum);
            }
        }
    }

    /** 显示dialog */
    public void showDialogSelectPN(final MobileContactsNotInHC item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.check_number);
        builder.setAdapter(new PhoneListAdapter(activity, item.getContactPhoneNumbers()),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index in the dialog, and it matches the index
                        // in the same number list that PhoneListAdapter displays.
                        String selectPhoneNum = item.getContactPhoneNumbers().get(which)
                                .getPhoneNumber().replaceAll(" ", "");
                        inviteUserByCellphone(selectPhoneNum);
                    }
                });
        builder.create().show();
    }

    /** 邀请联系人注册心云 */
    protected void inviteUserByCellphone(String phoneNum) {
        InviteUserByCellphone inviteUserByCellphone = new InviteUserByCellphone();
        inviteUserByCellphone.setCountryKey(SharedPreferencesUtil.getCountryKey(activity));
        inviteUserByCellphone.setPhoneNumber(phoneNum);
        postRequestWithTag("HealthService", inviteUserByCellphone, 1);
    }

    /**
     * Shows each number of one contact as a row in the chooser dialog. The item id is simply the
     * position.
     */
    class PhoneListAdapter extends BaseAdapter {
        ArrayList<GlobalCellphoneNumber> list;
        Context context;

        private PhoneListAdapter(Context c, ArrayList<GlobalCellphoneNumber> arrayList) {
            list = arrayList;
            context = c;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused, and a new one is inflated from item_text only when
            // none is given. The number is shown unchanged, with spaces left in.
            View itemView = convertView;
            if (convertView == null) {
                itemView = View.inflate(context, R.layout.item_text, null);
            }
            TextView tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvName.setText(list.get(position).getPhoneNumber());

            return itemView;
        }
    }

}
