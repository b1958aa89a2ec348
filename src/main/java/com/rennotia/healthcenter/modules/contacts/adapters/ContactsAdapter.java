/*
 * Feeds a contact list to a RecyclerView with sticky letter headers. Each row's layout comes from
 * its role string: "Doctor" selects the doctor layout, and any other value, null included, selects
 * the patient layout. Headers group rows by the first character of their sort letters. A map from
 * each upper-cased initial to its first row index lets callers jump to a section through
 * getPositionForSection. The map is rebuilt when the list is replaced and whenever a header holder
 * is created.
 */
package com.rennotia.healthcenter.modules.contacts.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.modules.contacts.viewholders.ContactsDoctorInfoViewHolder;
import com.rennotia.healthcenter.modules.contacts.viewholders.ContactsPatientInfoViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

/**
 * contacts adapter
 */
public class ContactsAdapter extends RecyclerView.Adapter<BaseViewHolder>
  implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
  public static final int PATIENT_ITEM_TYPE = 0;
  public static final int DOCTOR_ITEM_TYPE  = 1;
  /**
   * Keys are the char values of upper-cased initials. -1 marks an absent key, both while building
   * and in getPositionForSection.
   */
  private SparseIntArray headersIndexMap = new SparseIntArray();
  private Activity activity;
  //data source
  private List<FriendInfo> friendInfos;

  public ContactsAdapter(Activity activity, List<FriendInfo> friendInfos) {
    this.activity = activity;
    this.friendInfos = friendInfos;
  }

  /**
   * getItemViewType returns only these two types, so every call produces a holder.
   */
  @Override public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    BaseViewHolder contactsViewHolder = null;

    switch (viewType) {
      case PATIENT_ITEM_TYPE:
        contactsViewHolder = new ContactsPatientInfoViewHolder(
          activity.getLayoutInflater().inflate(R.layout.item_patient_info, null), activity);
        break;
      case DOCTOR_ITEM_TYPE:
        contactsViewHolder =
          new ContactsDoctorInfoViewHolder(
            activity.getLayoutInflater().inflate(R.layout.item_doctor_info, null), activity);
        break;
    }
    return contactsViewHolder;
  }

  @Override public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
    // The holder reads its model during updateView, so it must be set first.
    viewHolder.setModel(friendInfos.get(position));
    viewHolder.updateView(position);
  }

  @Override public long getHeaderId(int position) {
    // The id is the raw char code, so sort letters must be non-empty. Case is not folded: "a" (97)
    // and "A" (65) form separate headers, though the index map treats them as one key.
    return friendInfos.get(position).getSortLetters().charAt(0);
  }

  @Override public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {

    // Records the first position of each upper-cased initial for getPositionForSection. An
    // existing entry is never overwritten, so the earliest row wins. The map is filled when a
    // header holder is created and when the list is replaced.
    buildHeadersIndexMap();

    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_header, parent, false);
    return new RecyclerView.ViewHolder(view) {
    };
  }

  @Override public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    TextView textView = (TextView) holder.itemView;
    // Uses the same unconverted character as getHeaderId, so the label matches the grouping.
    char   c = friendInfos.get(position).getSortLetters().charAt(0);
    String showValue = String.valueOf(c);
    textView.setText(showValue);
  }

  @Override public int getItemCount() {
    return CollectionUtils.size(friendInfos);
  }

  @Override public int getItemViewType(int position) {
    // TextUtils.equals accepts null, and a null role falls to the patient type.
    return TextUtils.equals(friendInfos.get(position).getStringFunctionalRole(), "Doctor") ? DOCTOR_ITEM_TYPE : PATIENT_ITEM_TYPE;
  }

  /**
   * Replaces the data and rebuilds the section map. No change notification is sent here.
   */
  public void setFriendInfos(List<FriendInfo> friendInfos) {
    this.friendInfos = friendInfos;
    buildHeadersIndexMap();
  }

  private void buildHeadersIndexMap() {
    headersIndexMap.clear();
    // Example: sort letters "a", "B", "b" give A→0 and B→1. Row 2 is skipped because B is already
    // mapped.
    for (int i = 0; i < getItemCount(); i++) {
      String sortStr = friendInfos.get(i).getSortLetters();
      char  firstChar = sortStr.toUpperCase().charAt(0);
      if (headersIndexMap.get(firstChar, -1) == -1) {
        headersIndexMap.put(firstChar, i);
      }
    }
  }

  /**
   * Keys are upper-case, so callers should pass an upper-case letter. Returns -1 when no row
   * starts with it.
   */
  public int getPositionForSection(char section) {
    return headersIndexMap.get(section, -1);
  }
}
