/*
 * Shows the user's friends in a RecyclerView with sticky letter headers, a side letter index,
 * swipe-to-refresh and an empty-state layout, and acts as the ContactsView for a
 * GetFriendListPresenter. onCreate builds the presenter, and both onResume and a swipe refresh ask
 * it for the full friend list. The presenter answers through updateFriendInfos, which refills the
 * friendInfos list that was handed to the adapter, and then notifyFriendInfos, which redraws the
 * list. Touching a side-bar letter scrolls to the first friend under that letter; moveToPosition
 * and the scroll listener share the move and mIndex fields to finish jumps whose target starts off
 * screen. The static seperateLists and sortByPinyin give each friend an index letter and sort the
 * list, and the presenter calls them before passing data here.
 */
package com.rennotia.healthcenter.modules.contacts.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.controllers.ViewController;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.modules.applyfriends.fragments.FragmentApplyFriends;
import com.rennotia.healthcenter.modules.contacts.adapters.ContactsAdapter;
import com.rennotia.healthcenter.modules.contacts.database.DataContactsBookManager;
import com.rennotia.healthcenter.modules.contacts.presenters.GetFriendListPresenter;
import com.rennotia.healthcenter.modules.contacts.presenters.GetFriendListPresenterImpl;
import com.rennotia.healthcenter.modules.syncphonebook.fragments.FragmentSyncPhoneBook;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.ui.indexlistview.CharacterParser;
import com.rennotia.healthcenter.ui.indexlistview.PinyinComparator;
import com.rennotia.healthcenter.ui.indexlistview.SideBar;
import com.rennotia.healthcenter.ui.views.widgets.DividerDecoration;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FragmentContacts extends BaseCompatFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ContactsView {
    private RelativeLayout rl_sync_phone_book;
    private SideBar sideBar;
    private TextView tv_contact_dialog;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private RecyclerView rv_items;
    /**
     * The list object passed to ContactsAdapter in initData; updateFriendInfos clears and refills
     * this same instance instead of assigning a new list.
     */
    public List<FriendInfo> friendInfos = new ArrayList<>();
    public ContactsAdapter adapter;
    public DataContactsBookManager dataContactsBookManager;
    public GetFriendListPresenter getFriendListPresenter;

    private SwipeRefreshLayout srl_refresh_layout;
    private FrameLayout fl_friends_list;
    private TextView tv_no_friends;
    private LinearLayout ll_no_friends;
    private TextView tv_add_friends;
    private StickyRecyclerHeadersDecoration headersDecor;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set by moveToPosition when the target row is below the visible range; the next onScrolled
     * call clears it and does the final alignment once.
     */
    private boolean move;
    /**
     * Adapter position to pin at the top when move is true.
     */
    private int mIndex;

    public List<FriendInfo> getFriendInfos() {
        return friendInfos;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        dataContactsBookManager = new DataContactsBookManager(activity);
        getFriendListPresenter = new GetFriendListPresenterImpl(baseCompatActivity, this);

    }

    /**
     * The list is cleared first, so an empty result leaves no stale rows. In that case the
     * no-friends layout is shown and the side bar keeps its old letters. The adapter is not
     * notified here; the presenter calls notifyFriendInfos right after.
     */
    @Override
    public void updateFriendInfos(List<FriendInfo> friendInfos) {
        this.friendInfos.clear();
        if (CollectionUtils.isEmpty(friendInfos)) {
            showNoFriends();
        } else {
            hideNoFriends();
            this.friendInfos.addAll(friendInfos);
            updateSideBar(this.friendInfos);
        }
    }

    /**
     * Builds the side-bar letters from each friend's first sort letter. LinkedHashSet drops
     * repeats and keeps first-seen order, so a list already sorted by seperateLists gives its
     * letters in list order, e.g. sort letters A, A, C give {"A", "C"}. It needs a non-empty sort
     * letter on every friend, which seperateLists sets.
     */
    public void updateSideBar(List<FriendInfo> friendInfos) {
        Set<String> set = new LinkedHashSet<>();
        for (FriendInfo friendInfo : friendInfos) {
            char c = friendInfo.getSortLetters().toUpperCase().charAt(0);
            set.add(String.valueOf(c));
        }
        String[] b = set.toArray(new String[0]);
        sideBar.setB(b);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contacts;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);

        rl_sync_phone_book = (RelativeLayout) view.findViewById(R.id.rl_sync_phone_book);

        sideBar = (SideBar) view.findViewById(R.id.sideBar);
        tv_contact_dialog = (TextView) view.findViewById(R.id.tv_contact_dialog);
        sideBar.setTextView(tv_contact_dialog);

        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);

        srl_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);

        fl_friends_list = (FrameLayout) view.findViewById(R.id.fl_friends_list);
        tv_no_friends = (TextView) view.findViewById(R.id.tv_no_friends);
        ll_no_friends = (LinearLayout) view.findViewById(R.id.ll_no_friends);
        tv_add_friends = (TextView) view.findViewById(R.id.tv_add_friends);

        // Needs rv_items to be looked up already, since initData attaches the manager, adapter and
        // decorations to it.
        initData();

    }

    /**
     * The sticky header decoration draws headers from the same adapter, and DividerDecoration is
     * added after it.
     */
    private void initData() {
        linearLayoutManager = new LinearLayoutManager(activity);
        rv_items.setLayoutManager(linearLayoutManager);
        adapter = new ContactsAdapter(activity, getFriendInfos());
        rv_items.setAdapter(adapter);
        headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        rv_items.addItemDecoration(headersDecor);
        rv_items.addItemDecoration(new DividerDecoration(activity));
        //adapter 预注册一个 observer，这样的话，每当adapter 数据发生变化，都会回到这里。
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Rebuilds the header views after notifyDataSetChanged. Only onChanged is
                // overridden, so item-range notifications do not invalidate them.
                headersDecor.invalidateHeaders();
            }
        });
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        rl_sync_phone_book.setOnClickListener(this);

        srl_refresh_layout.setOnRefreshListener(this);

        rv_items.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Second step of an off-screen jump. For example, with mIndex 40 and first visible
                // row 35 after scrollToPosition, n is 5. The flag is cleared even when n falls
                // outside the attached children, in which case no correction is made.
                if (move) {
                    move = false;
                    //获取需要置顶的项的位置
                    int n = mIndex - linearLayoutManager.findFirstVisibleItemPosition();
                    if (0 <= n && n < rv_items.getChildCount()) {
                        //获取要置顶的项顶部距离RecyclerView顶部的距离
                        int top = rv_items.getChildAt(n).getTop() - headersDecor.getHeaderView(rv_items, mIndex).getMeasuredHeight();

                        rv_items.scrollBy(0, top);

                    }
                }


            }
        });
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));

                // -1 means no friend has that letter, so touching it does not scroll.
                if (position != -1) {
                    moveToPosition(position);
                }

            }
        });

        tv_add_friends.setOnClickListener(this);
    }

    //移动到指定的位置
    private void moveToPosition(int n) {
        //获取第一个可见view 显示的位置
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        //获取最后一个可见view的位置
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();
        //需要移动到的位置比第一个可见位置小，那就直接移动到指定位置
        if (n <= firstItem) {
            // Scrolling upward with scrollToPosition brings the row in at the top. For example,
            // with rows 10–20 visible, n = 5 goes straight there.
            rv_items.scrollToPosition(n);
        }
        //如果需要移动到的位置小于最后一个可见的位置，那么在屏幕范围内移动那么就获取要滑动到的位置在整个列表中的top值，然后滚动
        else if (n <= lastItem) {
            // The target is on screen, so its child index is n - firstItem. With rows 10–20
            // visible and n = 15, that is child 5, scrolled up by its top minus the header height.
            int top = rv_items.getChildAt(n - firstItem).getTop() - headersDecor.getHeaderView(rv_items, n).getMeasuredHeight();
            rv_items.scrollBy(0, top);

        } else {
            //如果要移动到的位置不在屏幕显示范围内，那么就先移动到该位置，在下次滚动回调时再将该位置置顶在第一项
            mIndex = n;
            // An off-screen target below the view, e.g. n = 30 with row 20 last visible, first
            // comes into view at the bottom. onScrolled then pins it to the top.
            rv_items.scrollToPosition(n);

            move = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.contacts);
        // Reloads on every resume, so returning from the add-friend or phone-book sync screens
        // shows the current list.
        getFriendListPresenter.getAllFriendList();
    }

    @Override
    public void notifyFriendInfos() {
        // The adapter exists only after initData, so a call arriving earlier is ignored.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void showNoFriends() {
        ViewController.showView(ll_no_friends);
        ViewController.hideView(fl_friends_list);
    }

    private void hideNoFriends() {
        ViewController.hideView(ll_no_friends);
        ViewController.showView(fl_friends_list);
    }

    /**
     * 为每个好友设置首字母，并按拼音排序
     *
     * @param friendInfos
     * @param characterParser
     */
    public static void seperateLists(List<FriendInfo> friendInfos, CharacterParser characterParser) {
        // For each friend, takes the first character of getSelling's result for the full name and
        // uppercases it. An A–Z result becomes the sort letter, while any other character or an
        // empty name gives "#". The method changes both the items and the list order in place,
        // ending with a sort by a fresh PinyinComparator.
        for (int i = 0; i < CollectionUtils.size(friendInfos); i++) {

            FriendInfo friendInfo = friendInfos.get(i);
            //汉字转换成拼音
            String fullName = friendInfo.getFullName();
            if (!TextUtils.isEmpty(fullName)) {
                String sortString = characterParser.getSelling(fullName).substring(0, 1).toUpperCase();
                //正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    friendInfo.setSortLetters(sortString.toUpperCase());
                } else {
                    friendInfo.setSortLetters("#");
                }
            } else {
                friendInfo.setSortLetters("#");
            }
        }
        // 根据a-z进行排序源数据
        sortByPinyin(friendInfos, new PinyinComparator());

    }

    /**
     * Collections.sort is stable, so friends the comparator ranks equal keep their previous
     * relative order.
     */
    public static void sortByPinyin(List<FriendInfo> friendInfos, PinyinComparator pinyinComparator) {
        // 根据a-z进行排序源数据
        Collections.sort(friendInfos, pinyinComparator);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        Intent intent;
        switch (v.getId()) {

            case R.id.tv_add_friends: {
                // Both cases open DetailNoCollapsingActivity and name the fragment it should host
                // by class name.
                intent = DetailNoCollapsingActivity.makeIntent(activity, FragmentApplyFriends.class.getName(), null);
                startActivity(intent);
            }
            break;
            case R.id.rl_sync_phone_book: {
                intent = DetailNoCollapsingActivity.makeIntent(activity, FragmentSyncPhoneBook.class.getName(), null);
                startActivity(intent);
            }
            break;
            default:

                break;
        }
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void setRefreshing(boolean isRefresh) {
        // The presenter calls this with false when a response or error arrives, which stops the
        // swipe spinner.
        srl_refresh_layout.setRefreshing(isRefresh);
    }

    @Override
    public void onRefresh() {
        // Uses the same request as onResume, so a refresh goes through the same parse, store and
        // display path.
        getFriendListPresenter.getAllFriendList();
    }


}
