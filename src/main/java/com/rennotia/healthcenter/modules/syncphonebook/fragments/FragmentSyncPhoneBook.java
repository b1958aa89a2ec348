/*
 * Each resume sets the title and checks READ_CONTACTS. With the permission, contacts are read and
 * keep their stored invite times. The table is rewritten, and the entries get sort letters and are
 * sorted. The in-place list is refilled and redrawn, then the presenter asks the server about the
 * numbers. Without it, a dialog offers to request the permission and its button finishes the
 * activity. The presenter and adapter work through the public methods here, getFriendInfos,
 * getDataDBManager, updateInviteTime, showError and the list helpers, so these must keep their
 * behaviour.
 */
package com.rennotia.healthcenter.modules.syncphonebook.fragments;

import android.Manifest;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.fragment.FragmentRefresh;
import com.rennotia.healthcenter.modules.syncphonebook.adapters.SyncPhoneBookAdapter;
import com.rennotia.healthcenter.modules.syncphonebook.database.DataSyncPhoneBookManager;
import com.rennotia.healthcenter.modules.syncphonebook.presenters.SyncPhoneBookPresenter;
import com.rennotia.healthcenter.modules.syncphonebook.presenters.SyncPhoneBookPresenterImpl;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.net.bean.health.model.GlobalCellphoneNumber;
import com.rennotia.healthcenter.permission.PermissionCheck;
import com.rennotia.healthcenter.permission.PermissionCheckInterface;
import com.rennotia.healthcenter.permission.RequestPermissionDialog;
import com.rennotia.healthcenter.ui.indexlistview.CharacterParser;
import com.rennotia.healthcenter.ui.indexlistview.PinyinComparator;
import com.rennotia.healthcenter.ui.indexlistview.SideBar;
import com.rennotia.healthcenter.ui.views.widgets.DividerDecoration;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 同步通讯录: the device's contacts, stored in friend.db and matched against the app's users
 * (GetUserInfoByCellPhoneList). Users can be added or accepted, other numbers invited by SMS.
 */
public class FragmentSyncPhoneBook extends BaseCompatFragment implements FragmentRefresh, PermissionCheckInterface {
    /**
     * Passed to PermissionCheck and handed back to onHasPermission or onHasNotPermission.
     */
    public static final int READ_CONTACTS_PERMISSION_REQUEST_CODE = 11;

    private RecyclerView rv_items;
    private SideBar sideBar;
    private SyncPhoneBookAdapter adapter;
    private StickyRecyclerHeadersDecoration headersDecor;
    /**
     * The adapter reads this list through getFriendInfos, so it is refilled in place.
     */
    private final List<FriendInfo> friendInfos = new ArrayList<>();
    private DataSyncPhoneBookManager dataSyncPhoneBookManager;
    private SyncPhoneBookPresenter syncPhoneBookPresenter;
    private CharacterParser characterParser;
    private String lastItemKey;

    public List<FriendInfo> getFriendInfos() {
        return friendInfos;
    }

    public DataSyncPhoneBookManager getDataDBManager() {
        return dataSyncPhoneBookManager;
    }

    public void setLastItemKey(String lastItemKey) {
        this.lastItemKey = lastItemKey;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        characterParser = CharacterParser.getInstance();
        dataSyncPhoneBookManager = new DataSyncPhoneBookManager(activity);
        // The presenter gets this fragment as its callback target.
        syncPhoneBookPresenter = new SyncPhoneBookPresenterImpl(baseCompatActivity, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sync_phone_book;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);
        sideBar = (SideBar) view.findViewById(R.id.sideBar);
        sideBar.setTextView((TextView) view.findViewById(R.id.tv_contact_dialog));
        rv_items.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new SyncPhoneBookAdapter(baseCompatActivity, this);
        rv_items.setAdapter(adapter);
        // Built over the adapter; notifyFriendInfos must invalidate it after each data change, or
        // the sticky headers keep stale letters.
        headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        rv_items.addItemDecoration(headersDecor);
        rv_items.addItemDecoration(new DividerDecoration(activity));
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only a position other than -1 scrolls; offset 0 puts the first row of that
                // letter at the top.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    ((LinearLayoutManager) rv_items.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.contact_title);
        // Checked on every resume, so the full reload and server query repeat each time the screen
        // returns.
        PermissionCheck.checkSinglePermission(Manifest.permission.READ_CONTACTS, READ_CONTACTS_PERMISSION_REQUEST_CODE, this);
    }

    @Override
    public void onHasPermission(int requestCode) {
        // The invite time of a number is kept when the table is written again.
        List<FriendInfo> contacts = readPhoneContacts();
        // Must run before deleteAllFriends: once the table is cleared, each number's stored invite
        // time is lost.
        for (FriendInfo contact : contacts) {
            contact.setInviteTime(dataSyncPhoneBookManager.getInviteTime(contact));
        }
        // The table is replaced wholesale, so contacts removed from the phone drop out of it.
        dataSyncPhoneBookManager.deleteAllFriends();
        for (FriendInfo contact : contacts) {
            dataSyncPhoneBookManager.insertData(contact);
        }
        // Sort letters are needed before updateFriendInfos, which calls substring on each entry's
        // letters and would fail on a null one.
        seperateLists(contacts);
        sortByPinyin(contacts);
        updateFriendInfos(contacts);
        notifyFriendInfos();
        // Runs last because onRefresh does nothing while the list is empty.
        onRefresh();
    }

    @Override
    public void onHasNotPermission(int requestCode) {
        // The button finishes the activity, so this screen is not used without contact access.
        RequestPermissionDialog.makeDialog(activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        }, R.string.can_not_access_contacts, R.string.request_permission_contacts);
    }

    /**
     * One entry for each number of each contact, the number without spaces or dashes.
     */
    private List<FriendInfo> readPhoneContacts() {
        List<FriendInfo> contacts = new ArrayList<>();
        // The projection order fixes the indexes below: 0 is the display name, 1 the number.
        Cursor cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        // A null cursor gives an empty list, and onHasPermission still clears the table and skips
        // the server query.
        if (cursor == null) {
            return contacts;
        }
        // The user's own country key is applied to every number read.
        String countryKey = SharedPreferencesUtil.getCountryKey(activity);
        while (cursor.moveToNext()) {
            String number = cursor.getString(1);
            // Entries without a number are skipped; a contact with two numbers yields two entries,
            // and repeated numbers are kept.
            if (TextUtils.isEmpty(number)) {
                continue;
            }
            GlobalCellphoneNumber cellphoneNumber = new GlobalCellphoneNumber();
            cellphoneNumber.setCountryKey(countryKey);
            // Whitespace and dashes are removed, e.g. "12 34-56" becomes "123456".
            cellphoneNumber.setPhoneNumber(number.replaceAll("[\\s-]", ""));
            FriendInfo contact = new FriendInfo();
            // The name may be null; seperateLists then gives it "#".
            contact.setPhoneBookName(cursor.getString(0));
            contact.setGlobalCellphoneNumber(cellphoneNumber);
            contacts.add(contact);
        }
        cursor.close();
        return contacts;
    }

    /**
     * Asks which of the listed numbers belong to users; the answer is written to friend.db and the
     * list is read from it again.
     */
    @Override
    public void onRefresh() {
        if (!CollectionUtils.isEmpty(friendInfos)) {
            // A copy is handed over, so the presenter does not see this list being cleared and
            // refilled later.
            syncPhoneBookPresenter.getInfoConsByPhoneContacts(new ArrayList<>(friendInfos), true);
        }
    }

    /**
     * Sort letters from the name in the phone book: its first pinyin letter, or "#".
     */
    public void seperateLists(List<FriendInfo> friendInfos) {
        for (FriendInfo friendInfo : friendInfos) {
            String name = friendInfo.getPhoneBookName();
            // Takes the first character of the spelling the parser gives for the name,
            // upper-cased.
            String letter = TextUtils.isEmpty(name) ? "#" : characterParser.getSelling(name).substring(0, 1).toUpperCase();
            // Anything outside A to Z becomes "#": "Anna" gives "A", a name starting with a digit
            // gives "#".
            friendInfo.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
        }
    }

    public void sortByPinyin(List<FriendInfo> friendInfos) {
        Collections.sort(friendInfos, new PinyinComparator());
    }

    public void updateFriendInfos(List<FriendInfo> friendInfos) {
        this.friendInfos.clear();
        this.friendInfos.addAll(friendInfos);
        // Keeps first-seen order without repeats, so entries lettered A, A, B, # give A, B, #.
        Set<String> letters = new LinkedHashSet<>();
        for (FriendInfo friendInfo : friendInfos) {
            letters.add(friendInfo.getSortLetters().substring(0, 1));
        }
        sideBar.setB(letters.toArray(new String[0]));
    }

    public void notifyFriendInfos() {
        // Before findViews has created the adapter, nothing is redrawn.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            headersDecor.invalidateHeaders();
        }
    }

    /**
     * An invited number shows "invited" for three days (SyncPhoneBookNotUserViewHolder).
     */
    public void updateInviteTime(FriendInfo friendInfo, long inviteTime) {
        // Writes the new time to the table and then redraws the rows.
        dataSyncPhoneBookManager.updateInviteTime(friendInfo, inviteTime);
        notifyFriendInfos();
    }

    public void showError(String error) {
        // Errors reach the user as a toast.
        showToast(error);
    }
}
