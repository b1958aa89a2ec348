/*
 * Backs a sticky-header contact list with the fragment's friend list, which it reads on every call
 * and never copies. Each row's holder class is chosen from the friend's role string. Headers are
 * grouped by the first character of the sort letters. A map from uppercased first letter to first
 * position is rebuilt whenever a view holder is created, and getPositionForSection reads it to
 * jump to a section. The doctor and patient holders share one activity, fragment, stored user info
 * and presenter, all set up in the constructor.
 */
package com.rennotia.healthcenter.modules.syncphonebook.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.BaseCompatActivity;
import com.rennotia.healthcenter.modules.applyfriends.presenters.ApplyFriendPresenter;
import com.rennotia.healthcenter.modules.applyfriends.presenters.ApplyFriendPresenterImpl;
import com.rennotia.healthcenter.modules.syncphonebook.fragments.FragmentSyncPhoneBook;
import com.rennotia.healthcenter.modules.syncphonebook.viewholders.BaseApplyViewHolder;
import com.rennotia.healthcenter.modules.syncphonebook.viewholders.SyncPhoneBookDoctorViewHolder;
import com.rennotia.healthcenter.modules.syncphonebook.viewholders.SyncPhoneBookNotUserViewHolder;
import com.rennotia.healthcenter.modules.syncphonebook.viewholders.SyncPhoneBookPatientViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

public class SyncPhoneBookAdapter extends RecyclerView.Adapter<BaseApplyViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    public static final int ITEM_VIEW_TYPE_DOCTOR = 1;
    public static final int ITEM_VIEW_TYPE_PATIENT = 2;
    public static final int ITEM_VIEW_TYPE_NONE = 3;
    private BaseCompatActivity baseCompatActivity;
    private FragmentSyncPhoneBook fragmentSyncPhoneBook;
    /**
     * Maps an uppercased first sort letter, stored as its int code, to the first position with
     * that letter. For sort letters A, A, B this gives A→0 and B→2.
     */
    private SparseIntArray headersIndexMap = new SparseIntArray();
    private ApplyFriendPresenter applyFriendPresenter;
    private GbiUserInfo gbiUserInfo;

    /**
     * User info is read from shared preferences once, here. Later changes to the stored user are
     * not seen by holders created afterwards.
     */
    public SyncPhoneBookAdapter(BaseCompatActivity baseCompatActivity, FragmentSyncPhoneBook fragmentSyncPhoneBook) {
        this.baseCompatActivity = baseCompatActivity;
        this.fragmentSyncPhoneBook = fragmentSyncPhoneBook;
        this.gbiUserInfo = SharedPreferencesUtil.getUserInfo(baseCompatActivity);
        // One presenter instance is created and handed to every doctor and patient holder.
        this.applyFriendPresenter = new ApplyFriendPresenterImpl(baseCompatActivity, fragmentSyncPhoneBook);
    }

    @Override
    public BaseApplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseApplyViewHolder baseCustomViewHolder = null;
        // The whole map is cleared and rebuilt from the current list each time a holder is
        // created. It therefore reflects the list as it was at the latest holder creation.
        headersIndexMap.clear();
        for (int i = 0; i < getItemCount(); i++) {
            String name = fragmentSyncPhoneBook.getFriendInfos().get(i).getSortLetters();
            // This assumes every sort-letters string is non-null and non-empty, since charAt(0) is
            // taken directly.
            char firstChar = name.toUpperCase().charAt(0);

            // A value of -1 means the letter is unseen, so only the first position for each letter
            // is kept.
            if (headersIndexMap.get(firstChar, -1) == -1) {
                headersIndexMap.put(firstChar, i);
            }
        }
        // Only the three values returned by getItemViewType reach this switch. Any other viewType
        // would return null.
        switch (viewType) {
            case ITEM_VIEW_TYPE_DOCTOR:
                // The layout is inflated with a null parent, so its root layout params come from
                // the RecyclerView rather than from the XML.
                baseCustomViewHolder = new SyncPhoneBookDoctorViewHolder(baseCompatActivity.getLayoutInflater().inflate(R.layout.item_doctor_info, null), (BaseCompatActivity) baseCompatActivity, (FragmentSyncPhoneBook) fragmentSyncPhoneBook, gbiUserInfo, applyFriendPresenter);
                break;
            case ITEM_VIEW_TYPE_PATIENT:
                baseCustomViewHolder = new SyncPhoneBookPatientViewHolder(baseCompatActivity.getLayoutInflater().inflate(R.layout.item_patient_info, null), (BaseCompatActivity) baseCompatActivity, (FragmentSyncPhoneBook) fragmentSyncPhoneBook, gbiUserInfo, applyFriendPresenter);
                break;
            case ITEM_VIEW_TYPE_NONE:
                baseCustomViewHolder = new SyncPhoneBookNotUserViewHolder(baseCompatActivity.getLayoutInflater().inflate(R.layout.item_not_user_info, null), (BaseCompatActivity) baseCompatActivity, (FragmentSyncPhoneBook) fragmentSyncPhoneBook);
                break;
        }
        return baseCustomViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseApplyViewHolder holder, int position) {
        holder.setModel(fragmentSyncPhoneBook.getFriendInfos().get(position));
        // The model must be set before updateView, which receives the position.
        holder.updateView(position);
    }

    @Override
    public int getItemViewType(int position) {
        FriendInfo friendInfo = fragmentSyncPhoneBook.getFriendInfos().get(position);
        String functionRole = friendInfo.getStringFunctionalRole();
        // TextUtils.equals accepts null. A missing role, or any string other than "Doctor" or
        // "Patient", falls through to ITEM_VIEW_TYPE_NONE.
        if (TextUtils.equals(functionRole, "Doctor")) {
            return ITEM_VIEW_TYPE_DOCTOR;
        } else if (TextUtils.equals(functionRole, "Patient")) {
            return ITEM_VIEW_TYPE_PATIENT;
        } else {
            return ITEM_VIEW_TYPE_NONE;
        }
    }

    @Override
    public long getHeaderId(int position) {
        // The char widens to its code, so 'A' gives 65. Consecutive rows with the same first
        // character share one header.
        return fragmentSyncPhoneBook.getFriendInfos().get(position).getSortLetters().charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contact_header, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed to wrap
        // the header view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        // The cast requires the root of contact_header to be a TextView.
        TextView textView = (TextView) viewholder.itemView;
        char headerChar = fragmentSyncPhoneBook.getFriendInfos().get(position).getSortLetters().charAt(0);
        String showValue = String.valueOf(headerChar);
        textView.setText(showValue);
    }

    @Override
    public int getItemCount() {
        // Because the count is read from the fragment's list each time, changes to that list must
        // be followed by a notify call on this adapter.
        return CollectionUtils.size(fragmentSyncPhoneBook.getFriendInfos());
    }

    public int getPositionForSection(char inputSection){
        // Returns -1 when no row starts with the letter. The argument must be uppercase to match
        // the map's keys.
        return headersIndexMap.get(inputSection, -1);
    }
}
