/*
 * Searches doctors by keyword within a city and shows them in a list with swipe-to-refresh and
 * scroll-based paging. Fetching is delegated to a presenter, which calls back through updateList
 * for a fresh result, addList for a further page, showError and setRefresh. The keyword can change
 * through this fragment's own input box, through the keyboard search action, or through the host's
 * title bar when the fragment is hosted in DetailSearchActivity, which hides the local box. Each
 * path updates keyword and then calls queryDoctors. Paging uses a cursor: loadMoreDoctors sends
 * the key of the last loaded doctor rather than a page number.
 */
package com.rennotia.healthcenter.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.SearchNormalDoctorAdapter;
import com.rennotia.healthcenter.fragment.patientLogs.doseLogs.BaseSearchFragment;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;
import com.rennotia.healthcenter.ui.views.listeners.EndlessRecyclerViewScrollListener;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 搜索医生或者更多医院的医生
 */

public class FragmentSearchNormalDoctors extends BaseSearchFragment
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        SearchDoctorsInterface, TextWatcher, TextView.OnEditorActionListener {

    private EditText et_search_input;
    private ImageView iv_search_cancel;
    private RelativeLayout search_layout;

    private RecyclerView rv_items;

    private SwipeRefreshLayout srl_refresh_layout;

    private SearchNormalDoctorAdapter adapter;
    private SearchNormalDoctorsPresenter searchDoctorsPresenter;

    /**
     * The single list backing the adapter; updateList replaces its contents and addList appends to
     * it.
     */
    private List<DoctorProfile> doctorProfiles = new ArrayList<>();

    private LinearLayoutManager llm;
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;

    private String cityKey; //区域key
    private String keyword; //搜索关键字

    private static final String CITY_KEY = "cityKey";
    private static final String KEYWORD = "keyword";

    /**
     * Packs the city key and the initial keyword that onCreate reads back; either may be null.
     */
    public static Bundle makeArguments(String cityKey, String keyword) {

        Bundle bundle = new Bundle();
        bundle.putString(CITY_KEY, cityKey);
        bundle.putString(KEYWORD, keyword);
        return bundle;
    }

    public FragmentSearchNormalDoctors makeFragment(Bundle bundle) {
        FragmentSearchNormalDoctors fragment = new FragmentSearchNormalDoctors();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is only created when arguments exist, and queryDoctors dereferences it, so
        // arguments must be set before the views are initialised.
        Bundle bundle = getArguments();

        if (bundle != null) {

            cityKey = bundle.getString(CITY_KEY);
            keyword = bundle.getString(KEYWORD);
            searchDoctorsPresenter = new SearchNormalDoctorsImplementation((BaseCompatActivity) activity, this);

        }
    }

    @Override
    public void onKeyboardSearch() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Inside DetailSearchActivity the keyword goes to the host's title field; otherwise it is
        // put in the local input box.
        if (activity instanceof DetailSearchActivity) {
            setTitleKeyword(keyword);
        } else {
            if (!TextUtils.isEmpty(keyword)) {
                et_search_input.setText(keyword);
            }
        }
        return view;
    }

    @Override
    public void afterTitleTextChanged(Editable s) {
        // Title-bar edits from the host replace the keyword and rerun the first-page query.
        keyword = s.toString();
        queryDoctors();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_searchnormal_doctor;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);

        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);
        srl_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        et_search_input = (EditText) view.findViewById(R.id.et_search_input);
        et_search_input.setHint(R.string.search_doctor);
        setTitleHintString(R.string.search_doctor);
        iv_search_cancel = (ImageView) view.findViewById(R.id.iv_search_cancel);
        search_layout = (RelativeLayout) rootView.findViewById(R.id.search_layout);
        if (activity instanceof DetailSearchActivity) {
            search_layout.setVisibility(View.GONE);
        }

        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(res.getString(R.string.doctor));
    }

    private void initData() {

        llm = new LinearLayoutManager(activity);
        rv_items.setLayoutManager(llm);

        /* 上拉加载更多监听事件 */
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(llm) {

            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                loadMoreDoctors();
            }
        };

        adapter = new SearchNormalDoctorAdapter(activity, doctorProfiles);
        rv_items.setAdapter(adapter);

        et_search_input.setText(keyword);

        queryDoctors();

    }

    @Override
    protected void setListeners() {
        super.setListeners();
        srl_refresh_layout.setOnRefreshListener(this);
        iv_search_cancel.setOnClickListener(this);
        et_search_input.addTextChangedListener(this);
        et_search_input.setOnEditorActionListener(this);
        rv_items.addOnScrollListener(endlessRecyclerViewScrollListener);

    }

    private void queryDoctors() {
        // Requests a first page of 20 with the current city and keyword; the presenter answers
        // through updateList.
        searchDoctorsPresenter.getDoctors(cityKey, null,
                null, keyword, 20, null, null, null, null, null);
    }

    private void loadMoreDoctors() {
        // Uses the same filters as queryDoctors plus the last loaded doctor's key as a cursor;
        // results arrive through addList.
        searchDoctorsPresenter.addDoctors(cityKey, null,
                null, keyword, 20, null, null, null, null, null, getLastItemKey(doctorProfiles));
    }

    private String getLastItemKey(List<DoctorProfile> doctorProfiles) {
        // Returns null for an empty list, so a load-more before any result sends no cursor;
        // otherwise a list ending with doctor key K yields K.
        return CollectionUtils.isEmpty(doctorProfiles) ? null : doctorProfiles.get(CollectionUtils.size(doctorProfiles) - 1).getDoctorKey();
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.iv_search_cancel:
                // Clearing the text fires afterTextChanged, which resets the keyword and reruns
                // the query.
                et_search_input.setText("");
                break;
        }
    }

    @Override
    public void onRefresh() {
        queryDoctors();
    }

    @Override
    public void updateList(List<DoctorProfile> listDoctors) {
        // An empty result still clears the list, so the no-data toast comes with an empty view.
        if (CollectionUtils.isEmpty(listDoctors)) {
            showToast(res.getString(R.string.find_center_nodata));
        }
        doctorProfiles.clear();
        doctorProfiles.addAll(listDoctors);
        adapter.UpdateList(doctorProfiles);
    }

    @Override
    public void addList(List<DoctorProfile> listDoctors) {
        // An empty page is taken to mean no more doctors, and the list is left as it is.
        if (CollectionUtils.isEmpty(listDoctors)) {
            showToast(res.getString(R.string.loadcomplete));
        } else {
            doctorProfiles.addAll(listDoctors);
            adapter.UpdateList(doctorProfiles);
        }
    }

    @Override
    public void showError(String errorText) {
        showToast(errorText);
    }

    @Override
    public void setRefresh(boolean refresh) {
        srl_refresh_layout.setRefreshing(refresh);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each keystroke reruns the query with the full untrimmed text; the cancel button is shown
        // only while text is present.
        keyword = s.toString();
        queryDoctors();

        if (TextUtils.isEmpty(s)) {
            iv_search_cancel.setVisibility(View.GONE);
        } else {
            iv_search_cancel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Fires for the keyboard's search action or for an Enter key press; the key-up of Enter is
        // ignored, so one press gives one query.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            keyword = v.getText().toString();
            queryDoctors();
        }

        // Returning true consumes every editor action, including ones that did not match above.
        return true;
    }
}
