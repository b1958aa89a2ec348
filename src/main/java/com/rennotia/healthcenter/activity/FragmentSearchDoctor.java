/*
 * Lets the user search doctors by keyword and department and shows the results as a paged list.
 * Typing, the keyboard search action, an argument keyword or a department picked in another screen
 * each start a fresh search through findDoctor, which replaces the list when its reply arrives.
 * Reaching the list end or pulling from it asks for the next page through loadNextResults. The two
 * in-flight request fields, the page index and the shared result list tie these paths together,
 * and replies that no longer match a stored request are dropped. Tapping a doctor opens its detail
 * screen.
 */
package com.rennotia.healthcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.controllers.ViewController;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.modules.details.doctor.FragmentDoctorDetailAdd;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.SessionInfo;
import com.rennotia.healthcenter.net.bean.BaseBean;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;
import com.rennotia.healthcenter.net.bean.health.model.UserInfo;
import com.rennotia.healthcenter.net.bean.health.req.FindDoctorExV2;
import com.rennotia.healthcenter.net.bean.health.resp.FindDoctorExV2Response;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FragmentSearchDoctor extends BaseCompatFragment implements OnClickListener,
        OnLastItemVisibleListener, OnTouchListener, OnScrollListener, TextWatcher,
        OnEditorActionListener {

    /**
     * Tags passed with each request and read back in onResult to tell a fresh search reply from a
     * next-page reply.
     */
    private final int FIND_REQUEST = 1;
    private final int FIND_REQUEST_NEXT_PAGE = 2;

    private View tv_empty_list;
    private EditText et_search_input;
    private View iv_search_cancel;
    /**
     * Pull-to-refresh list; its mode is switched between DISABLED and PULL_FROM_END to allow or
     * block loading more pages.
     */
    private PullToRefreshListView addList;// 医生列表
    private SearchDoctorAdapter doctorAdapter;
    /**
     * The same list instance is handed to the adapter, so clearing or appending here changes what
     * the adapter shows once notified.
     */
    private final List<Object> searchDoctorDetailInfoList = new ArrayList<>();
    /**
     * Each of these two fields holds the request still awaiting a reply, or null when none is
     * pending; onResult compares replies against them to discard stale ones.
     */
    private FindDoctorExV2 refreshItemsRequest;
    private FindDoctorExV2 loadMoreItemsRequest;

    /**
     * Page size; a reply of exactly this many items (or a multiple of it) is taken to mean more
     * pages may exist.
     */
    private final int pageAccount = 20;
    // 下一页页码，-1 表示没有更多数据
    private int pageIndex = 1;

    private static final String KEY_WORD = "key_word";
    private String key_word;
    private TextView departmentName;
    private String departmentKey;

    /**
     * Builds the fragment arguments; the keyword is read back in onCreate and used for the first
     * search.
     */
    public static Bundle makeArguments(String key_word) {
        final Bundle args = new Bundle();
        args.putString(KEY_WORD, key_word);
        return args;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_doctor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden on entry and stops it from resizing or panning the
        // layout.
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        Bundle args = getArguments();
        if (args != null) {
            key_word = args.getString(KEY_WORD);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.serchDoctor);
    }

    /**
     * Restores the saved department and runs the first search. The stored value has the form
     * "name#key": "A#k1" shows "A" and sets the key to k1, while "A" alone only shows the name and
     * leaves the key null, so the search is not filtered by department. Paging stays disabled
     * until the first reply decides otherwise.
     */
    private void initData() {
        addList.setMode(Mode.DISABLED);
        String department = SharedPreferencesUtil.getDepartment(activity);
        if (!TextUtils.isEmpty(department)) {
            String[] strs = department.split("#");
            departmentName.setText(strs[0]);
            if (strs.length == 2) {
                departmentKey = strs[1];
            }
        }

        if (TextUtils.isEmpty(key_word)) {
            findDoctor(null, true);
        } else {
            findDoctor(key_word, true);
        }

    }

    /**
     * Sends at most one page request at a time: while one is pending the call does nothing. When
     * pageIndex is -1 there is nothing more to fetch, so the pull spinner is simply stopped. The
     * request reuses the keyword and department of the last search.
     */
    protected void loadNextResults() {
        if (loadMoreItemsRequest == null) {
            if (pageIndex != -1) {
                loadMoreItemsRequest = new FindDoctorExV2();
                loadMoreItemsRequest.setCount(pageAccount);
                loadMoreItemsRequest.setPage("" + pageIndex);
                loadMoreItemsRequest.setKeyword(key_word);
                loadMoreItemsRequest.setDepartmentKey(departmentKey);
                loadMoreItemsRequest.setPatientKey(HCApplication.mSessionInfo
                        .getUserKey());
                postRequestWithTag("HealthService",
                        loadMoreItemsRequest, FIND_REQUEST_NEXT_PAGE);
            } else {
                addList.onRefreshComplete();
            }
        }
    }

    /**
     * Binds views and attaches the adapter; initData runs last because it writes into
     * departmentName and needs the list ready.
     */
    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);

        tv_empty_list = rootView.findViewById(R.id.tv_empty_list);
        et_search_input = (EditText) rootView
                .findViewById(R.id.et_search_input);
        et_search_input.setHint(R.string.search_by_name);
        et_search_input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        iv_search_cancel = rootView.findViewById(R.id.iv_search_cancel);
        addList = (PullToRefreshListView) rootView
                .findViewById(R.id.addContactsList);

        // The adapter gets the shared result list, so later changes to that list reach it.
        doctorAdapter = new SearchDoctorAdapter(searchDoctorDetailInfoList,
                context);
        addList.setAdapter(doctorAdapter);

        departmentName = (TextView) rootView.findViewById(R.id.departmentName);
        initData();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        addList.setOnTouchListener(this);
        addList.setOnLastItemVisibleListener(this);
        addList.setOnItemClickListener(new AddListClickListener());
        // Pulling from the list end requests the next page, the same path as the last item
        // becoming visible.
        addList.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadNextResults();
            }
        });
        addList.setOnScrollListener(this);
        departmentName.setOnClickListener(this);
        iv_search_cancel.setOnClickListener(this);
        et_search_input.addTextChangedListener(this);
        et_search_input.setOnEditorActionListener(this);
    }

    /**
     * 更新医生列表.
     */
    private void updateDoctorList() {
        List<?> items = doctorAdapter.getDoctorInfoList();
        if (CollectionUtils.isEmpty(items)) {
            ViewController.hideView(addList);
            ViewController.showView(tv_empty_list);
        } else {
            ViewController.showView(addList);
            ViewController.hideView(tv_empty_list);
        }

        doctorAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onBackPressed() {
        // Logs an analytics event before the base class handles the back press.
        MobclickAgent.onEvent(activity, "100082");
        return super.onBackPressed();
    }

    /**
     * Starts a fresh search. Storing the keyword here makes later page requests use it. Replacing
     * refreshItemsRequest makes any earlier search reply fail the equality check in onResult and
     * be ignored. mustShow is passed through to the base posting call. With no session nothing is
     * sent and the keyword stays unchanged.
     */
    private void findDoctor(String keyword, boolean mustShow) {
        SessionInfo info = HCApplication.mSessionInfo;
        if (info != null) {
            key_word = keyword;
            refreshItemsRequest = new FindDoctorExV2();
            refreshItemsRequest.setKeyword(keyword);
            refreshItemsRequest.setDepartmentKey(departmentKey);
            refreshItemsRequest.setPatientKey(info.getUserKey());
            refreshItemsRequest.setCount(pageAccount);
            postRequestWithTag("HealthService",
                    refreshItemsRequest, FIND_REQUEST, mustShow);
        }
    }

    @Override
    public void onResult(Object result) {
        super.onResult(result);
        // Any reply ends the pull spinner, whatever its tag.
        addList.onRefreshComplete();
        if (result != null) {
            DataPacket<?> dp = (DataPacket<?>) result;
            int tag = dp.getTag();
            BaseBean response = dp.getResponse();
            switch (tag) {
                case FIND_REQUEST:
                    if (response instanceof FindDoctorExV2Response) {
                        // Only the reply to the latest search is applied. Clearing both request
                        // fields also makes a page reply still in flight be dropped, since it no
                        // longer matches loadMoreItemsRequest.
                        if (dp.getRequest().equals(refreshItemsRequest)) {
                            refreshItemsRequest = null;
                            loadMoreItemsRequest = null;
                            FindDoctorExV2Response resp = (FindDoctorExV2Response) response;
                            if (resp.isIsSuccess()) {
                                List<DoctorProfile> doctorDetailInfo = resp.getData();
                                searchDoctorDetailInfoList.clear();
                                if (!CollectionUtils.isEmpty(doctorDetailInfo)) {
                                    searchDoctorDetailInfoList.addAll(doctorDetailInfo);
                                }
                                doctorAdapter.setDoctorInfoList(searchDoctorDetailInfoList);
                                updateDoctorList();
                                // Paging decision for a fresh search: 20 results gives 20 % 20 ==
                                // 0, so page 2 is next and pulling is enabled; 13 results or none
                                // sets -1 and disables pulling.
                                if (!searchDoctorDetailInfoList
                                        .isEmpty()
                                        && searchDoctorDetailInfoList.size()
                                        % pageAccount == 0) {
                                    pageIndex = 2;
                                    addList.setMode(Mode.PULL_FROM_END);
                                } else {
                                    pageIndex = -1;
                                    addList.setMode(Mode.DISABLED);
                                }
                            }
                            // The dialog is dismissed for a matching reply even when it reports
                            // failure, which then leaves the list unchanged.
                            dismissDialog();
                        }
                    }
                    break;

                case FIND_REQUEST_NEXT_PAGE:
                    // Replies to page requests made before the latest search was applied are dropped.
                    if (!dp.getRequest().equals(loadMoreItemsRequest)) {
                        break;
                    }
                    loadMoreItemsRequest = null;
                    // A page reply is applied only while no fresh search is pending, so old pages
                    // are not appended while a new result set is on its way.
                    if (refreshItemsRequest == null) {
                        if (response instanceof FindDoctorExV2Response) {
                            FindDoctorExV2Response resp = (FindDoctorExV2Response) response;
                            if (resp.isIsSuccess()) {
                                List<DoctorProfile> doctorDetailInfo = resp.getData();
                                searchDoctorDetailInfoList.addAll(doctorDetailInfo);
                                updateDoctorList();
                                // Here only the new page's size is tested: a full page of 20 moves
                                // pageIndex to the next page, while a short or empty page marks
                                // the end with -1.
                                if (!doctorDetailInfo.isEmpty()
                                        && doctorDetailInfo.size() % pageAccount == 0) {
                                    pageIndex++;
                                    addList.setMode(Mode.PULL_FROM_END);
                                } else {
                                    pageIndex = -1;
                                    addList.setMode(Mode.DISABLED);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // Clearing the text also runs afterTextChanged, which starts a search with an empty
        // keyword and hides the cancel button.
        switch (view.getId()) {
            case R.id.iv_search_cancel:
                et_search_input.setText(null);
                break;
            case R.id.departmentName:
                MobclickAgent.onEvent(activity, "100084");
                // Opens the department picker with the current name; its choice comes back through
                // onActivityResult.
                Intent i = DetailNoCollapsingActivity.makeIntent(activity,
                        FragmentSearchDepartment.class.getName(),
                        FragmentSearchDepartment.makeArguments(departmentName
                                .getText().toString()));
                startActivityForResult(i, 0);
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on the result code, not the request code. RESULT_OK carries a department
        // choice; 4096 closes the host activity.
        switch (resultCode) {
            case Activity.RESULT_OK:
                String name = data.getStringExtra("departmentName");
                final String key = data.getStringExtra("departmentKey");
                // When the returned name differs from the one shown, the old results and paging
                // state are reset and the list is emptied on screen before the new search.
                if (!name.equals(departmentName.getText())) {
                    pageIndex = 1;
                    addList.setMode(Mode.PULL_FROM_END);
                    if (searchDoctorDetailInfoList != null) {
                        searchDoctorDetailInfoList.clear();
                    }
                    if (doctorAdapter == null) {
                        doctorAdapter = new SearchDoctorAdapter(
                                searchDoctorDetailInfoList, context);
                        addList.setAdapter(doctorAdapter);
                    } else {
                        doctorAdapter
                                .setDoctorInfoList(searchDoctorDetailInfoList);
                        updateDoctorList();
                    }
                    addList.setMode(Mode.DISABLED);
                }
                final SessionInfo sessionInfo = HCApplication.mSessionInfo;
                // The new department is stored and searched only with a session, and the search
                // starts with no keyword.
                if (sessionInfo != null
                        && !name.equals(departmentName.getText())) {
                    departmentKey = key;
                    departmentName.setText(name);
                    findDoctor(null, true);
                }
                break;
            case 4096:
                activity.finish();
                break;
        }
    }

    /**
     * Opens the detail screen of a tapped doctor. Items may be DoctorProfile or UserInfo objects;
     * each type supplies its key through its own getter.
     */
    class AddListClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            MobclickAgent.onEvent(activity, "100085");
            // The position counts the list's header views, so they are subtracted to get the
            // adapter index.
            Object item = doctorAdapter.getItem(position - ((ListView) addList.getRefreshableView()).getHeaderViewsCount());
            Intent i;
            if (item instanceof DoctorProfile) {
                DoctorProfile doctorInfo = (DoctorProfile) item;
                i = DetailActivity.makeIntent(activity,
                        FragmentDoctorDetailAdd.class.getName(),
                        FragmentDoctorDetailAdd.makeArguments(doctorInfo
                                .getDoctorKey()));
                // The detail screen is started for a result, so its result code reaches
                // onActivityResult.
                startActivityForResult(i, 4096);
            } else if (item instanceof UserInfo) {
                UserInfo doctorInfo = (UserInfo) item;
                i = DetailActivity.makeIntent(activity,
                        FragmentDoctorDetailAdd.class.getName(),
                        FragmentDoctorDetailAdd.makeArguments(doctorInfo
                                .getKey()));
                startActivityForResult(i, 4096);
            }
        }
    }

    @Override
    public void onLastItemVisible() {
        loadNextResults();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        NBSEventTrace.onTouchEvent(view, motionEvent);
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        ViewController.hideKeyboard(et_search_input);
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Each edit searches at once with mustShow false; since findDoctor replaces the pending
     * request, only the reply for the latest text is applied. The cancel button is shown only
     * while there is text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        findDoctor(s.toString(), false);
        if (TextUtils.isEmpty(s)) {
            iv_search_cancel.setVisibility(View.GONE);
        } else {
            iv_search_cancel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Logs an analytics event for every editor action, even ones that do not search.
        MobclickAgent.onEvent(activity, "100083");
        // The search runs on the keyboard search action or an Enter key-down, and mustShow is true
        // here. Returning true marks every editor action as handled.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String keyword = v.getText().toString();
            findDoctor(keyword, true);
        }
        return true;
    }
}
