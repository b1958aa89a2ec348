/*
 * Lists chat contacts as fragment_chat_item rows, one ChatItemViewHolder per FriendInfo. Every
 * holder gets the activity and the same SupportChatManager that was given to the constructor.
 * setData swaps in a new contact list and redraws all rows.
 */
package com.rennotia.healthcenter.modules.support.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.support.fragments.SupportChatManager;
import com.rennotia.healthcenter.modules.support.viewholer.ChatItemViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.util.ArrayList;

public class SupportChatListAdapter extends RecyclerView.Adapter<ChatItemViewHolder>
{
    private Activity activity;
    /**
     * The constructor and setData both overwrite this; the list is stored by reference and not
     * copied.
     */
    private ArrayList<FriendInfo> friendInfos = new ArrayList<FriendInfo>();
    private SupportChatManager chatManager;

    public SupportChatListAdapter(final Activity activity, final ArrayList<FriendInfo> friendInfos, final SupportChatManager manager)
    {
        this.activity = activity;
        this.friendInfos = friendInfos;
        chatManager = manager;
    }

    @Override
    public ChatItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ChatItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.fragment_chat_item, parent, false), activity, chatManager);
    }

    @Override
    public void onBindViewHolder(ChatItemViewHolder holder, int position)
    {
        holder.setModel(friendInfos.get(position));
        holder.updateView(position);
    }

    @Override
    public int getItemCount()
    {
        return CollectionUtils.size(friendInfos);
    }

    public void setData(final ArrayList<FriendInfo> infos)
    {
        this.friendInfos = infos;
        // A full refresh is used because the whole list reference changes, so positions and counts
        // may all differ from before.
        this.notifyDataSetChanged();
    }
}
