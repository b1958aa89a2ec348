/*
 * Shows one channel entry in a channel-picker popup and reports it back when tapped. A row
 * displays the channel name, is marked selected when its key equals the popup's current channel
 * key, and shows a red dot while the entry has unread items. Tapping the row closes the popup and
 * passes the entry's name and key to it. The popup given to the constructor is read during binding
 * and notified on click.
 */
package com.rennotia.healthcenter.modules.channellist.viewHolders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.modules.channellist.LibraryChannelListPopWindow;
import com.rennotia.healthcenter.net.bean.health.model.LibraryChannelInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class ChannelListViewHolder extends BaseViewHolder {
  private LibraryChannelListPopWindow libraryChannelListPopWindow;

  private TextView tv_disease_name;
  private View     v_red_point;

  public ChannelListViewHolder(View rootView, Activity activity,
                               LibraryChannelListPopWindow libraryChannelListPopWindow) {
    super(rootView, activity);
    this.libraryChannelListPopWindow = libraryChannelListPopWindow;
  }

  @Override protected void findViews(View rootView) {
    super.findViews(rootView);
    tv_disease_name = (TextView) rootView.findViewById(R.id.tv_disease_name);
    v_red_point = rootView.findViewById(R.id.v_red_point);
  }

  @Override protected void setListeners() {
    super.setListeners();
    rootView.setOnClickListener(this);
  }

  @Override public void updateView(int position) {
    super.updateView(position);
    LibraryChannelInfo libraryChannelInfo = getModel();

    tv_disease_name.setText(libraryChannelInfo.getName());

    // Selection is recomputed on every bind because holders are reused, so a recycled row must not
    // keep another entry's selected state.
    updateSelectionStatus(libraryChannelInfo.getKey());

    // A count of zero or below hides the dot with GONE, so it takes no layout space in the row.
    if (libraryChannelInfo.getUnReadItemCount() > 0) {
      v_red_point.setVisibility(View.VISIBLE);
    } else {
      v_red_point.setVisibility(View.GONE);
    }
  }

  @Override public void onClick(View v) {
    NBSEventTrace.onClickEvent(v);
    super.onClick(v);
    switch (v.getId()) {
    }

    // The popup is dismissed before it receives the choice. Nothing happens if either the popup or
    // the bound model is null.
    if (libraryChannelListPopWindow != null) {
      LibraryChannelInfo libraryChannelInfo = getModel();
      if (libraryChannelInfo != null) {
        libraryChannelListPopWindow.dismiss();
        libraryChannelListPopWindow.onChannelSelected(libraryChannelInfo.getName(), libraryChannelInfo.getKey());
      }
    }
  }

  private void updateSelectionStatus(String diseaseKey) {
    // A null or empty key is never selected, even when the popup's key is also empty. Otherwise
    // the keys must match exactly, e.g. "diabetes" equals "diabetes".
    boolean isSelected = TextUtils.isEmpty(diseaseKey) ? false : diseaseKey.equals(libraryChannelListPopWindow.getChannelKey());

    rootView.setSelected(isSelected);
  }

  /**
   * Narrows the base model to LibraryChannelInfo. A model of any other type throws
   * ClassCastException here.
   */
  @Override public LibraryChannelInfo getModel() {
    return (LibraryChannelInfo) super.getModel();
  }
}
