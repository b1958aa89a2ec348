/*
 * Shows the library content list for one channel, with a drop-down popup for choosing the channel
 * that opens from the host activity's left title text. Two presenters drive the data. The channel
 * presenter reports back through setLibraryChannelList, which can ask the content presenter to
 * load content. The content presenter reports back through setLibraryContentInfos, which can ask
 * for the channel list again. The fragment owns three lists that the presenters read through
 * getters and that are replaced in place. Each time the fragment resumes or is shown again, it
 * hides the library push indicator, resets the title and requests the channel list.
 */
package com.rennotia.healthcenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.activity.MainActivity;
import com.rennotia.healthcenter.controllers.ViewController;
import com.rennotia.healthcenter.modules.channellist.LibraryChannelListPopWindow;
import com.rennotia.healthcenter.modules.channellist.presenters.ChannelListPresenter;
import com.rennotia.healthcenter.modules.channellist.presenters.ChannelListPresenterImplementation;
import com.rennotia.healthcenter.modules.favorites.ui.fragments.FragmentFavorites;
import com.rennotia.healthcenter.modules.library.LibraryInterface;
import com.rennotia.healthcenter.modules.library.adapters.LibraryContentListAdapter;
import com.rennotia.healthcenter.modules.library.presenters.LibraryContentPresenter;
import com.rennotia.healthcenter.modules.library.presenters.LibraryContentPresenterImplementation;
import com.rennotia.healthcenter.net.bean.health.model.ChannelKey;
import com.rennotia.healthcenter.net.bean.health.model.LibraryChannelInfo;
import com.rennotia.healthcenter.net.bean.health.model.LibraryContentInfo;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Serves as the LibraryInterface view for both presenters, and as its own touch, click and
 * swipe-to-refresh listener, so all of them send their callbacks back into this one object.
 */
public class LibraryFragment extends BaseCompatFragment implements LibraryInterface, View.OnTouchListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public final static int REQUEST_TAG           = 12288;
    public static String RECEIVER_ACTION          = "com.rennotia.healthcenter.library";
    public static int COMPOUND_DRAWABLE_PADDING   = 20;
    /**
     * Created and registered in onActivityCreated and unregistered in onDestroy, so it receives
     * broadcasts for the whole span between those two callbacks.
     */
    private LibraryReceiver receiver;
     private MenuItem menu_lib_favorites;
    private LinearLayout ll_404_list;
    private Button btn_reload;
    private View view_dark;
    private LinearLayout ll_empty_list;
    private SwipeRefreshLayout srl_refresh_layout;
    private RecyclerView rv_items;
    private LinearLayoutManager layoutManager;
    private LibraryContentListAdapter adapter;
    private LibraryChannelListPopWindow libraryChannelListPopWindow;
    private LibraryContentPresenter libraryContentPresenter;
    private ChannelListPresenter channelListPresenter;
    private TextView tv_title;
    /**
     * Holds a view owned by MainActivity and is only non-null when that activity hosts this
     * fragment.
     */
    private TextView leftTv = null;
    /**
     * Stays empty until setLibraryChannelList finds a channel marked selected.
     */
    private String channelName = "";

    @Override public String getChannelName() {
        return this.channelName;
    }

    @Override public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * Filled from shared preferences in onCreate and written back in setLibraryChannelList; its
     * first key seeds the popup's channel before any channel list arrives.
     */
    private final ArrayList<ChannelKey> channelKeys                         = new ArrayList<>();
    /**
     * The adapter is built around this same list instance, so replacing its contents in place and
     * then calling notifyDataSetChanged is enough to refresh the rows.
     */
    private final ArrayList<LibraryContentInfo> libraryContentInfos         = new ArrayList<>();
    private final ArrayList<LibraryChannelInfo> libraryChannelInfos         = new ArrayList<>();

    @Override public ArrayList<LibraryContentInfo> getLibraryContentInfos() {
        return libraryContentInfos;
    }

    @Override public ArrayList<ChannelKey> getChannelKeys() {
        return channelKeys;
    }

    @Override public ArrayList<LibraryChannelInfo> getLibraryChannelInfos() {
        return libraryChannelInfos;
    }

    @Override public void updateLibraryContentInfos(ArrayList<LibraryContentInfo> libraryContentInfos) {
        // Clears before copying, so a caller passes a copy of this fragment's own list. A null
        // or empty argument leaves it empty.
        this.libraryContentInfos.clear();
        if (!CollectionUtils.isEmpty(libraryContentInfos)) this.libraryContentInfos.addAll(libraryContentInfos);
    }

    @Override public void updateLibraryChannelInfos(ArrayList<LibraryChannelInfo> libraryChannelInfos) {
        this.libraryChannelInfos.clear();
        if (!CollectionUtils.isEmpty(libraryChannelInfos)) this.libraryChannelInfos.addAll(libraryChannelInfos);
    }

    @Override public void updateLibraryChannelKeys(ArrayList<ChannelKey> channelKeys) {
        this.channelKeys.clear();
        if (!CollectionUtils.isEmpty(channelKeys)) this.channelKeys.addAll(channelKeys);
    }

    @Override public void setRefreshing(boolean show) {
        srl_refresh_layout.setRefreshing(show);
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_library;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateRedDot();
        // Both presenters must exist before onCreateView, because the popup built there is handed
        // libraryContentPresenter and would otherwise get null.
        channelListPresenter   = new ChannelListPresenterImplementation(context , this);
        libraryContentPresenter= new LibraryContentPresenterImplementation(activity, this);
        ArrayList<ChannelKey> channelKeys  = SharedPreferencesUtil.getChannels(context);
        // Saved keys replace the in-memory list only when some were stored; otherwise the list is
        // left empty.
        if (!CollectionUtils.isEmpty(channelKeys)) updateLibraryChannelKeys(channelKeys);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        assertLibraryChannelListPopWindow();        //降下来用的popup window
        setHasOptionsMenu(true);
        return (rootView = super.onCreateView(inflater, container, savedInstanceState));
    }

    /**
     * Builds the popup only on the first call and reuses it afterwards. Its initial channel key is
     * the first saved key, and setLibraryChannelList later replaces that with the selected
     * channel's key.
     */
    private void assertLibraryChannelListPopWindow() {
        if (this.libraryChannelListPopWindow == null) {
            this.libraryChannelListPopWindow    = new LibraryChannelListPopWindow(context, activity, actionBar, this , libraryContentPresenter);
            if (!CollectionUtils.isEmpty(channelKeys)) libraryChannelListPopWindow.setChannelKey(channelKeys.get(0).getKey());
        }
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first means the items from em_library appear once even when this method runs
        // again on the same menu.
        if (menu != null) menu.clear();
        inflater.inflate(R.menu.em_library, menu);
        menu_lib_favorites = menu != null ? menu.findItem(R.id.menu_lib_favorites) : null;
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Home is consumed without action. Favorites logs an analytics event and opens DetailActivity
     * hosting FragmentFavorites. Any other id is handed to the superclass.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.home:  break;
            case R.id.menu_lib_favorites: {
                MobclickAgent.onEvent(activity, "library_my_favorites");
                Intent it = DetailActivity.makeIntent(activity, FragmentFavorites.class.getName(), FragmentFavorites.makeArguments());
                activity.startActivity(it);
                break;
            }
            default: return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        receiver = new LibraryReceiver();
        IntentFilter filter = new IntentFilter(RECEIVER_ACTION);
        // Listens only for RECEIVER_ACTION; LibraryReceiver then decides whether to show the push
        // indicator.
        activity.registerReceiver(receiver, filter);
    }

    @Override public void onResume() {
        super.onResume();
        // Runs the same steps as onHiddenChanged does when the fragment becomes visible, so
        // returning by either route leaves the title bar in the same state.
        updateRedDot();
        View libPushIndicator = activity.findViewById(R.id.ivPushLib);
        ViewController.hideView(libPushIndicator);
        // Storing null here goes with hiding the push indicator just above, so the pending library
        // push is treated as seen.
        SharedPreferencesUtil.saveLibrary(activity, null);
        if (tv_title == null) tv_title = getTitleTextView();
        tv_title.setVisibility(View.GONE);
        if (leftTv == null) leftTv = getLeftTextView();
        leftTv.setVisibility(View.VISIBLE);
        // Shows only the arrow until the channel list arrives and setLibraryChannelList fills in
        // the selected channel's name.
        setLibraryTitle("", R.drawable.down_arrow_white);
        leftTv.setOnClickListener(this);
        leftTv.setOnTouchListener(this);
        if (channelListPresenter == null)channelListPresenter  = new ChannelListPresenterImplementation(context , this);
        channelListPresenter.getChannelList(true);
        // Sets the host intent's "index" extra to 0, so later reads of that intent see 0.
        activity.getIntent().putExtra("index", 0);
    }

    @Override protected void findViews(View view) {
        super.findViews(view);
        view_dark       =                       view.findViewById(R.id.view_dark);
        srl_refresh_layout= (SwipeRefreshLayout)rootView.findViewById(R.id.srl_refresh_layout);
        ll_404_list       = (LinearLayout)      rootView.findViewById(R.id.ll_404_list);
        btn_reload        = (Button)            rootView.findViewById(R.id.btn_reload);
        ll_empty_list     = (LinearLayout)      rootView.findViewById(R.id.ll_empty_list);
        rv_items          = (RecyclerView)      rootView.findViewById(R.id.rv_items);
        layoutManager     = new LinearLayoutManager(activity);
        rv_items.setLayoutManager(layoutManager);
        // The adapter is created once and shares libraryContentInfos; a repeated call to findViews
        // keeps the existing adapter.
        if (adapter == null) {
            adapter = new LibraryContentListAdapter(activity, libraryContentInfos, this);
            rv_items.setAdapter(adapter);
        }
        leftTv = getLeftTextView();
    }

    @Override protected void setListeners() {
        super.setListeners();
        btn_reload.setOnClickListener(this);
        srl_refresh_layout.setOnRefreshListener(this);
    }

    /**
     * When the fragment becomes visible, this repeats the onResume steps. It first recovers the
     * activity if the field is still null, and does nothing when hiding.
     */
    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (activity  == null) activity = getActivity();
        if (activity !=null && !hidden) {
            View libPushIndicator = activity.findViewById(R.id.ivPushLib);
            ViewController.hideView(libPushIndicator);
            SharedPreferencesUtil.saveLibrary(activity, null);
            if (tv_title == null) tv_title = getTitleTextView();
            tv_title.setVisibility(View.GONE);
            if (leftTv == null) leftTv = getLeftTextView();
            leftTv.setVisibility(View.VISIBLE);
            setLibraryTitle("", R.drawable.down_arrow_white);
            leftTv.setOnClickListener(this);
            leftTv.setOnTouchListener(this);
            if (channelListPresenter == null)channelListPresenter  = new ChannelListPresenterImplementation(context , this);
            channelListPresenter.getChannelList(true);
            activity.getIntent().putExtra("index", 0);
        }
    }

    protected TextView getLeftTextView() {
        return     activity instanceof MainActivity ? ((MainActivity) activity).getLeftTv() : null;
    }

    @Override public void setLibraryTitle(String channelName , int rid) {
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size first.
        Drawable drawable= ContextCompat.getDrawable(context, rid);
        drawable.setBounds(0 , 0 , drawable.getMinimumWidth(), drawable.getMinimumHeight());
        leftTv.setCompoundDrawables(null ,null,drawable,null);
        leftTv.setCompoundDrawablePadding(COMPOUND_DRAWABLE_PADDING);
        leftTv.setText(channelName);
    }

    /**
     * Picks the first channel marked selected. For example, with A unselected and B and C both
     * selected, the name and popup key come from B. If none is selected, the name stays "" and the
     * popup keeps its earlier key. A null or empty list skips the title and popup update, but the
     * channel keys are still saved, and content is still requested when needsRefreshContent is
     * true.
     */
    @Override public void setLibraryChannelList(ArrayList<LibraryChannelInfo> libraryChannelInfos, boolean needsRefreshContent) {
        if (!CollectionUtils.isEmpty(libraryChannelInfos)) {
            assertLibraryChannelListPopWindow();
            setChannelName("");
            for (LibraryChannelInfo libraryChannelInfo : libraryChannelInfos) {
                if (libraryChannelInfo.getSelected()) {
                    setChannelName(libraryChannelInfo.getName());
                    libraryChannelListPopWindow.setChannelKey( libraryChannelInfo.getKey());
                    break;
                }
            }
            setLibraryTitle(getChannelName(), R.drawable.down_arrow_white);
            libraryChannelListPopWindow.setLibraryChannelList(libraryChannelInfos);
        }
        // Saves the fragment's own channelKeys list, not the channel infos passed in; that list
        // changes only through updateLibraryChannelKeys.
        if (!CollectionUtils.isEmpty(channelKeys)) SharedPreferencesUtil.saveChannels(context , channelKeys);
        if (needsRefreshContent) libraryContentPresenter.getLibraryContent(false);
    }

    /**
     * Copies the result into the shared list and redraws. It then picks the placeholder: a
     * successful empty result shows the empty view, a failed empty result shows the 404 view, and
     * any non-empty result shows the list either way.
     */
    @Override public void setLibraryContentInfos(ArrayList<LibraryContentInfo> libraryContentInfos, boolean responseSuccess, boolean needsRefreshChannel) {
        updateLibraryContentInfos(libraryContentInfos);
        adapter.setLibraryContentInfos(getLibraryContentInfos());
        adapter.notifyDataSetChanged();
        if(responseSuccess)updateEmptyListIndicator(libraryContentInfos);
        else update404ListIndicator(libraryContentInfos);
        // When needsRefreshChannel is true, this asks for the channel list with false, so that
        // answer goes back through setLibraryChannelList.
        if (needsRefreshChannel) channelListPresenter.getChannelList(false);        //更新云端的频道信息
    }

    /**
     * Does nothing unless the host is MainActivity, which owns the red dot.
     */
    public void updateRedDot() {
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity)activity;
            mainActivity.updateLibraryRedDot();
        }
    }

    /**
     * Both title views open the channel popup. The tv_title path first requests channels when none
     * are loaded, so the popup can fill in. The reload button behaves exactly like a swipe
     * refresh.
     */
    @Override public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch(view.getId()) {
           case R.id.ivleft: {
               assertLibraryChannelListPopWindow();
               libraryChannelListPopWindow.showPopupWindow(rootView);
               break;
           }
           case R.id.tv_title: {
               assertLibraryChannelListPopWindow();
               if(CollectionUtils.isEmpty(libraryChannelInfos))  channelListPresenter.getChannelList(false);
               libraryChannelListPopWindow.showPopupWindow(rootView);
               break;
           }
           case R.id.btn_reload: {
               onRefresh();
               break;
           }
           default: break;
        }
    }

    /**
     * Tints the text while it is pressed and sets it back to white on release or cancel; other
     * actions, such as moves, leave the color as it is. Returning false lets the click listener
     * still fire.
     */
    @Override public boolean onTouch(View v, MotionEvent event) {
        NBSEventTrace.onTouchEvent(v, event);
        TextView tv = (TextView) v;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                tv.setTextColor(Color.parseColor("#97cfea"));
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                tv.setTextColor(Color.parseColor("#ffffff"));
                break;
            }
        }
        return false;
    }

    @Override public void onDestroy() {
        // Unregisters before calling super, while activity is still set.
        activity.unregisterReceiver(receiver);
        super.onDestroy();
    }

    /*广播接收器
    * 收到推送时显示百科的推送提示
    * */
    class LibraryReceiver extends BroadcastReceiver {
        /**
         * Any intent that carries extras shows the push indicator, whatever the extras contain; an
         * intent without extras is ignored.
         */
        @Override public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                View imgdark= activity.findViewById(R.id.ivPushLib);
                imgdark.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override public void showViewDark() {
        // Makes the overlay visible first so that its enter animation can be seen.
        view_dark.setVisibility(View.VISIBLE);
        view_dark.startAnimation(AnimationUtils.loadAnimation(context, R.anim.view_dark_enter));
    }

    @Override public void hideViewDark() {
        view_dark.startAnimation(AnimationUtils.loadAnimation(context, R.anim.view_dark_exit));
        view_dark.setVisibility(View.GONE);
    }

    /**
     * Each of these three methods leaves exactly one of the list, the empty view and the 404 view
     * visible. INVISIBLE keeps the hidden views' layout space.
     */
    public void showLibrary404() {
        rv_items.setVisibility(View.INVISIBLE);
        ll_empty_list.setVisibility(View.INVISIBLE);
        ll_404_list.setVisibility(View.VISIBLE);
    }

    public void showLibraryEmpty() {
        rv_items.setVisibility(View.INVISIBLE);
        ll_empty_list.setVisibility(View.VISIBLE);
        ll_404_list.setVisibility(View.INVISIBLE);
    }

    public void dismissLibrary404OrEmpty() {
        rv_items.setVisibility(View.VISIBLE);
        ll_empty_list.setVisibility(View.INVISIBLE);
        ll_404_list.setVisibility(View.INVISIBLE);
    }

    /**
     * An empty or null result after a failed response shows the 404 view; any items keep the list
     * visible.
     */
    public void update404ListIndicator(ArrayList<LibraryContentInfo> libraryContentInfos){
        if (CollectionUtils.isEmpty(libraryContentInfos)) showLibrary404();
        else dismissLibrary404OrEmpty();
    }

    /**
     * An empty or null result after a successful response shows the empty view rather than the 404
     * view.
     */
    private void updateEmptyListIndicator(ArrayList<LibraryContentInfo> libraryContentInfos){
        if (CollectionUtils.isEmpty(libraryContentInfos)) showLibraryEmpty();
        else dismissLibrary404OrEmpty();
    }

    /**
     * Both a pull-to-refresh and the reload button request content with true; the result comes
     * back through setLibraryContentInfos.
     */
    @Override public void onRefresh() {
        libraryContentPresenter.getLibraryContent(true);
    }

    /**
     * Shows the presenter's error text as a toast through the base fragment.
     */
    @Override public void showError(String info) {
        showToast(info);
    }
}
