/*
 * Shows a paged, pull-to-refresh list of library articles whose request parameters come from the
 * fragment arguments. onCreate reads the channels, doctor key, lecture key and content type,
 * builds an ArticlePresenterImplementation, passes it those values and starts the first request,
 * and onResume passes them again. The presenter calls back setArticleList for a first page or a
 * refresh and addArticleToList for a further page. Both change articleList in place, and the
 * adapter holds that same list, then the adapter is notified. Scrolling near the end asks for the
 * page after the last article's key, and the options menu opens the favorites screen.
 */
package com.rennotia.healthcenter.modules.article;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.enums.LibraryContentTypeEnum;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.modules.article.adapter.ArticleAdapter;
import com.rennotia.healthcenter.modules.article.fragments.ArticleManger;
import com.rennotia.healthcenter.modules.article.presenters.ArticlePresenter;
import com.rennotia.healthcenter.modules.article.presenters.ArticlePresenterImplementation;
import com.rennotia.healthcenter.modules.favorites.ui.fragments.FragmentFavorites;
import com.rennotia.healthcenter.net.bean.Article;
import com.rennotia.healthcenter.net.bean.health.Lecture;
import com.rennotia.healthcenter.net.bean.health.model.ChannelKey;
import com.rennotia.healthcenter.ui.views.listeners.EndlessRecyclerViewScrollListener;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康百科
 * Use the {@link FragmentArticleManager#makeFragment} factory method to
 * create an instance of this fragment.
 */
public class FragmentArticleManager extends BaseCompatFragment implements ArticleManger, SwipeRefreshLayout.OnRefreshListener {
    public static final String CHANNELS = "Channels";
    /**
     * Final and handed by reference to ArticleAdapter in findViews, so clearing or appending here
     * is what the list shows once updateArticleList notifies the adapter.
     */
    protected final List<Article> articleList = new ArrayList<>();
    protected final List<Lecture> doctorList = new ArrayList<>();
    public static final String LECTUREKEY = "LectureKey";
    public static final String DOCTORKEY = "DoctorKey";
    public static final String LIBRARY_CONTENT_TYPE = "LibraryContentType";
    /**
     * Filled from the arguments in onCreate; a key missing from the Bundle leaves the matching
     * field null, which is passed on to the presenter as is.
     */
    protected ArrayList<ChannelKey> channelsList;
    protected String doctorKey = "";
    protected String lectureKey = "";
    protected LibraryContentTypeEnum libraryContentType;


    /**
     * Kept so onResume can read the content type again without calling getArguments.
     */
    private Bundle arguments;

    protected ArticlePresenter articlePresenterImplementation;
    /**
     * Created in setListeners; setArticleList resets its page counters, so setListeners must have
     * run before the first reply arrives.
     */
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    private ArticleAdapter articleAdapter;

    ///-----------------------UI-----------------------------

    protected SwipeRefreshLayout srl_refresh_layout;
    protected RecyclerView rv_items;

    //-------------------------------菜单个性化---------------------------------------
    private MenuItem menu_lib_favorites;//知识库——我的收藏



    private LinearLayoutManager layoutManager;

    /**
     * Stores each value under the key constant that onCreate reads back, so the two must change
     * together.
     */
    public static Bundle makeArguments(ArrayList<ChannelKey> channels, String doctorKey, String lectureKey, LibraryContentTypeEnum libraryContentType) {
        Bundle args = new Bundle();
        args.putSerializable(CHANNELS, channels);
        args.putString(DOCTORKEY, doctorKey);
        args.putString(LECTUREKEY, lectureKey);
        args.putSerializable(LIBRARY_CONTENT_TYPE, libraryContentType);
        return args;
    }

    public FragmentArticleManager makeFragment(ArrayList<ChannelKey> channels, String doctorKey, String lectureKey, LibraryContentTypeEnum libraryContentType) {
        FragmentArticleManager fragment = new FragmentArticleManager();
        fragment.setArguments(makeArguments(channels, doctorKey, lectureKey, libraryContentType));
        return fragment;
    }

    public FragmentArticleManager() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
        arguments = getArguments();
        channelsList = (ArrayList<ChannelKey>) arguments.getSerializable(CHANNELS);
        doctorKey = arguments.getString(DOCTORKEY);
        lectureKey = arguments.getString(LECTUREKEY);
        libraryContentType = (LibraryContentTypeEnum) arguments.getSerializable(LIBRARY_CONTENT_TYPE);
        setTitle(activity.getString(R.string.library_wiki));
        initDate();
    }

    @Override
    public void onResume() {
        // The content type is reloaded from the arguments on every resume and pushed to the
        // presenter before the base resume runs. Subclasses override setRequestArguments to
        // replace it, so the reload must stay ahead of that call.
        libraryContentType = (LibraryContentTypeEnum) arguments.getSerializable(LIBRARY_CONTENT_TYPE);
        setRequestArguments();
        super.onResume();
    }

    /**
     * The order matters: the presenter must exist before setRequestArguments, and its parameters
     * must be set before getArticleAndDoctor, because the request reads them from the presenter.
     */
    protected void initDate() {
        articlePresenterImplementation = new ArticlePresenterImplementation(activity, this);
        setRequestArguments();
        getArticleAndDoctor();
    }

    /**
     * Called from initDate and from onResume; subclasses override it to change the values before
     * they reach the presenter.
     */
    public void setRequestArguments() {
        articlePresenterImplementation.setArguments(channelsList, doctorKey, lectureKey, libraryContentType);
    }


    protected int getLayoutId() {
        return R.layout.fragment_lecture;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        srl_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        srl_refresh_layout.setEnabled(true);
        // The spinner shows at once for the first load; addArticleToList hides it when a page
        // arrives.
        srl_refresh_layout.setRefreshing(true);
        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);

        layoutManager = new LinearLayoutManager(activity);
        rv_items.setLayoutManager(layoutManager);
        rv_items.setItemAnimator(new DefaultItemAnimator());

        // Passes the field lists, so the adapter shares articleList with this fragment.
        setAdapter(articleList, doctorList);
    }

    /**
     * Uses the layoutManager built in findViews, so it must run after findViews.
     */
    protected void setListeners() {
        super.setListeners();
        srl_refresh_layout.setOnRefreshListener(this);

        //无限滚动监听
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Only the last article's key is used, not page or totalItemsCount. With 20
                // articles loaded, the key of the item at index 19 is sent. With an empty list it
                // is null, the same key a first-page request uses.
                loadMore(getLastArticleKey());
                srl_refresh_layout.setRefreshing(true);
            }
        };
        rv_items.addOnScrollListener(endlessRecyclerViewScrollListener);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu != null) {
            // Clearing first keeps only the em_library items in the menu.
            menu.clear();
        }
        inflater.inflate(R.menu.em_library, menu);
        menu_lib_favorites = menu != null ? menu.findItem(R.id.menu_lib_favorites) : null;//我的收藏

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Favorites is reported as handled; any other item falls through to the base class.
        boolean ret = true;
        switch (item.getItemId()) {

            case R.id.menu_lib_favorites://我的收藏
                Intent it = DetailActivity.makeIntent(activity, FragmentFavorites.class.getName(), FragmentFavorites.makeArguments());
                activity.startActivity(it);
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    /**
     * 获取普通文章和相关专家列表
     */
    @Override
    public void getArticleAndDoctor() {
        // Only the article list is requested; the presenter sends it with the first-page tag, so
        // the reply replaces the list.
        articlePresenterImplementation.getArticleList();
    }

    @Override
    public void onRefresh() {
        // Sends the same first-page request, so the reply replaces the list through
        // setArticleList.
        articlePresenterImplementation.onArticleRefresh();
    }

    @Override
    public void loadMore(String lastArticleKey) {
        articlePresenterImplementation.loadMore(lastArticleKey);
    }

    @Override
    public void addArticleToList(List<Article> articles) {
        // Runs for first pages and further pages alike, so the spinner stops even when a page
        // brings nothing.
        srl_refresh_layout.setRefreshing(false);
        // A null or empty page leaves the list unchanged, but the adapter is still notified.
        if (!CollectionUtils.isEmpty(articles)) {
            articleList.addAll(articles);
        }

        updateArticleList();

    }

    /**
     * 获取最后一个普通版问题key
     *
     * @return
     */
    protected String getLastArticleKey() {
        // Returns null for an empty list, so the next request is sent with no key.
        return CollectionUtils.isEmpty(articleList) ? null : articleList.get(articleList.size() - 1).getKey();

    }

    @Override
    public void setArticleList(List<Article> articleList) {
        this.articleList.clear();
        // Both counters go back to 0 so paging starts over from the new first page instead of the
        // list that was cleared.
        endlessRecyclerViewScrollListener.setCurrentPage(0);
        endlessRecyclerViewScrollListener.setPreviousTotalItemCount(0);
        // Reuses addArticleToList to append, stop the spinner and notify.
        addArticleToList(articleList);
    }

    @Override
    public void updateArticleList() {
        // The adapter exists only after findViews, so a reply that comes earlier changes the list
        // without notifying.
        if (articleAdapter != null)
            articleAdapter.notifyDataSetChanged();
    }

    /**
     * doctorList is not used; only articleList reaches the adapter.
     */
    @Override
    public void setAdapter(List<Article> articleList, List<Lecture> doctorList) {
        //适配器
        articleAdapter = new ArticleAdapter(activity, articleList);
        rv_items.setAdapter(articleAdapter);
    }

}
