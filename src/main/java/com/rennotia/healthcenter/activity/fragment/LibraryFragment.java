/*
 * Shows a disease-specific health library page in a WebView, picking the disease from a stored
 * "id|name" key or from the user's first recorded disease. Each time the fragment becomes visible
 * it sets up the title-bar buttons, resolves a localized disease name from a locally queried name
 * list, and posts a library request whose root URL is then loaded. The tag 12288 is shared by the
 * database query, the network request and the disease-picker result, and each callback checks it.
 * A broadcast receiver stores a pushed key and shows an indicator while the fragment is hidden.
 * Text zoom is restored per user from preferences.
 */
package com.rennotia.healthcenter.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DiseaseActivity;
import com.rennotia.healthcenter.db.dao.CommonDiseaseNameDao;
import com.rennotia.healthcenter.db.entity.CommonDiseaseNameEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.health.model.DiseaseName;
import com.rennotia.healthcenter.net.bean.health.model.HtmlTextZoom;
import com.rennotia.healthcenter.net.bean.health.model.Library;
import com.rennotia.healthcenter.net.bean.health.model.PatientProfile;
import com.rennotia.healthcenter.net.bean.health.model.TimeBasedDiseaseItem;
import com.rennotia.healthcenter.net.bean.health.req.GetLibrary;
import com.rennotia.healthcenter.net.bean.health.resp.GetLibraryResponse;
import com.rennotia.healthcenter.ui.FontSizeDialog;
import com.rennotia.healthcenter.util.Log;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.rennotia.healthcenter.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;

public class LibraryFragment extends BaseFragment implements View.OnTouchListener,View.OnClickListener{
	private View rootView = null;
	private WebView mWebView = null;
	private TextView leftTv = null;
	private TextView rightTv = null;
	private LinearLayout specialty = null;
	private TextView diseaseName = null;
	private String mCurRootUrl = "";
	/**
	 * Filled by onDbResult with CommonDiseaseNameEntity records and null until then;
	 * getDiseaseNameByLan casts every element to that type.
	 */
	private ArrayList<BaseEntityObject> allDiseaseList = null;//病症名称模板记录的数值
	/**
	 * Percentage passed to WebSettings.setTextZoom, with 100 meaning normal size; it is static, so
	 * it is shared by every instance.
	 */
	public static int htmlTextZoom = 0;
	private String pushkey = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String key = SharedPreferencesUtil.getLibrary(getActivity());
		// A saved library key while the fragment starts hidden means a push arrived, so the host
		// activity's indicator is shown.
		if(isHidden() && !TextUtils.isEmpty(key)){
			pushkey = key;
			getActivity().findViewById(R.id.ivPushLib).setVisibility(View.VISIBLE);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_library, container, false);
		return rootView;
	}
	
	public static String RECEIVER_ACTION = "com.rennotia.healthcenter.library";
	private LibraryReceiver receiver;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		receiver = new LibraryReceiver();
		IntentFilter filter = new IntentFilter(RECEIVER_ACTION);
		getActivity().registerReceiver(receiver, filter);
		setOnFragmentListener();
		
		specialty = (LinearLayout) rootView.findViewById(R.id.specialty);
		specialty.setOnClickListener(this);
		diseaseName = (TextView) rootView.findViewById(R.id.diseaseName);
		
		initWebviewAndSettings();
		
		//病症查询
		dbRequest(12288, CommonDiseaseNameDao.class, DBOpType.QUERY, new CommonDiseaseNameDao().query());
		
	}
	
	//初始化webview,及其webviewsetting
    private void initWebviewAndSettings() {
        mWebView = (WebView) rootView.findViewById(R.id.webview);
        WebSettings webSettings = mWebView.getSettings();
        // 支持javascript
        webSettings.setJavaScriptEnabled(true);
        //不启用缩放
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(true);  
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小 
        // A saved zoom applies only if it was saved for the current user key. For example, another
        // user's saved 150 is ignored and 100 is used.
        HtmlTextZoom htmlTextZoomEntity = SharedPreferencesUtil.getHtmlTextZoom(getActivity());
        if(htmlTextZoomEntity == null){
        	htmlTextZoom = 100;
        }
        else{
        	if(htmlTextZoomEntity.getKey().equals(HCApplication.getInstance().getUserKey())){
        		htmlTextZoom = htmlTextZoomEntity.getLibraryZoom();
        	}
        	else{
        		htmlTextZoom = 100;
        	}
        }
        webSettings.setTextZoom(htmlTextZoom);
        overrideAttribute();
    }
    
    // 重写WebView的一些属性
  	private void overrideAttribute() {
  		mWebView.setWebViewClient(new WebViewClient() {

  			@Override
  			public boolean shouldOverrideUrlLoading(WebView view, String url) {
  				// The back button is hidden only while the root URL is shown, compared ignoring
  				// case; mCurRootUrl stays empty until a response sets it.
  				if (mCurRootUrl != null && leftTv != null) {
  					if (mCurRootUrl.equalsIgnoreCase(url)) {
  						leftTv.setVisibility(View.GONE);
  					} else {
  						leftTv.setVisibility(View.VISIBLE);
  					}
  				}
  				// Loading the URL here and returning true keeps link navigation inside this
  				// WebView.
  				view.loadUrl(url);// 跳转页面
  				return true;
  			}
  			// Repeats the back-button check once a page finishes, so the state also updates after
  			// goBack, which loads without passing through shouldOverrideUrlLoading.
  			public void onPageFinished(WebView view, String url) {
  				if (mCurRootUrl != null && leftTv != null) {
  					if (mCurRootUrl.equalsIgnoreCase(url)) {
  						leftTv.setVisibility(View.GONE);
  					} else {
  						leftTv.setVisibility(View.VISIBLE);
  					}
  				}
  				super.onPageFinished(view, url);
  			};
  			

  		});
  	}
  	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Clears the saved push key once the library is shown.
			SharedPreferencesUtil.saveLibrary(getActivity(), "");
			// Queries again if the name list is still empty, so localized names can be filled in
			// later by onDbResult.
			if(allDiseaseList == null || allDiseaseList.size() == 0){
				//病症查询
				dbRequest(12288, CommonDiseaseNameDao.class, DBOpType.QUERY, new CommonDiseaseNameDao().query());
			}
			setTitle(getResources().getString(R.string.tab_library));
			// Title-bar views are fetched lazily and set to null when hidden, so their background,
			// listeners and text are applied again on each show.
			if(leftTv == null){
				leftTv = getLeftTextView();
				leftTv.setBackgroundResource(R.drawable.textview_back);
				leftTv.setOnTouchListener(this);
				leftTv.setOnClickListener(this);
			}
			if(rightTv == null){
				rightTv = getRightTextView();
				rightTv.setText(R.string.library05);
				rightTv.setBackgroundResource(R.drawable.textview_button);
				rightTv.setOnTouchListener(this);
				rightTv.setOnClickListener(this);
				rightTv.setVisibility(View.VISIBLE);
			}
			// The key has the form "id|name". For "D1|Asthma", "D1" is looked up for a localized
			// name and "Asthma" is shown if none is found.
			String key = SharedPreferencesUtil.getLibraryDiseaseKey(getActivity());
			if(TextUtils.isEmpty(key)){
				PatientProfile profile = SharedPreferencesUtil.getUserHistory(getActivity());
				if(profile != null){
					ArrayList<TimeBasedDiseaseItem<DiseaseName>> list = profile.getOtherDisease();
					if(list != null && list.size() > 0){
						String str = getDiseaseNameByLan(list.get(0).getDiseaseItem().getKey());
						if(!TextUtils.isEmpty(str)){
							diseaseName.setText(str);
						}
						else{
							diseaseName.setText(list.get(0).getDiseaseItem().getName());
						}
						// The name lookup above uses getKey(), but the request key is built from
						// getThirdPartyIdentity() and the name.
						key = list.get(0).getDiseaseItem().getThirdPartyIdentity() + "|" + list.get(0).getDiseaseItem().getName();
					}
				}
			}
			else{
				String str = getDiseaseNameByLan(key.split("\\|")[0]);
				if(TextUtils.isEmpty(str)){
					diseaseName.setText(key.split("\\|")[1]);
				}
				else{
					diseaseName.setText(str);
				}
			}
			// If no stored key and no recorded disease exist, key stays empty and the library is
			// requested by user key instead.
			getDynamicLibrary(key);
			getActivity().findViewById(R.id.ivPushLib).setVisibility(View.GONE);
			getActivity().getIntent().putExtra("index", 0);
			DiaryFragment.doAnim = true;//底部动画
		}
		else{
			if(leftTv != null){
				leftTv.setVisibility(View.GONE);
				leftTv = null;
			}
			if(rightTv != null){
				rightTv.setVisibility(View.GONE);
				rightTv = null;
			}
		}
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.ivleft:
			if (mWebView != null) {
				// The left title button steps back through the WebView's history.
				mWebView.goBack();
			}
			break;
		case R.id.tv_right:
			FontSizeDialog myDialog = new FontSizeDialog();
			myDialog.initDialog(getActivity(), mWebView, false);
			myDialog.show();
			break;
		case R.id.specialty:
			Intent it = new Intent(getActivity(), DiseaseActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("from", "library");
			it.putExtras(bundle);
			// Started through the activity with request code 12288; onActivityResult below reads
			// the "disease" and "diseaseKey" extras.
			getActivity().startActivityForResult(it, 12288);
			getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_left_out);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		NBSEventTrace.onTouchEvent(view, event);
		// Tints the button while it is pressed and restores white on release or cancel; returning
		// false lets the click still fire.
		TextView tv = (TextView)view;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				tv.setTextColor(Color.parseColor("#97cfea"));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				tv.setTextColor(Color.WHITE);
				break;

			default:
				break;
		}
		return false;
	}
	
	//所属disease,为空时按当前用户请求健康库
	private void getDynamicLibrary(String disease){
		GetLibrary lib = new GetLibrary();
		lib.setCultureCode(Utils.getLocalLanguage());
		if(disease != null && !disease.isEmpty()){
			ArrayList<String> list = new ArrayList<String>();
			list.add(disease.split("\\|")[0]);
			lib.setDiseaseIdList(list);
			Log.d("disease = " + disease);
			SharedPreferencesUtil.setLibraryDiseaseKey(getActivity().getApplicationContext(), disease);
		} else {
			lib.setUserKey(HCApplication.getInstance().getUserKey());
		}
		postRequestWithTag("HealthService", lib, 12288);
	}
	
	
	//获取名称
	private String getDiseaseNameByLan(String key) {
		String s = null;
		if(TextUtils.isEmpty(key) || allDiseaseList == null || allDiseaseList.size() == 0 ){
			return s;
		}
		for(int i = 0; i < allDiseaseList.size(); i++){
			CommonDiseaseNameEntity entity = (CommonDiseaseNameEntity) allDiseaseList.get(i);
			if(key.equalsIgnoreCase(entity.getKey())){
				return entity.getDiseaseNames().split("_")[Utils.getLocalLanguageIndex()];
			}
		}
		return s;
	}
	
	//重载onActivityResult，监听点击切换详细
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A resultCode of 0 (RESULT_CANCELED) leaves the current disease unchanged.
		if (resultCode == 0) {
			return;
		}
		Bundle bundle = data.getExtras();
		String name = bundle.getString("disease");
		String str = getDiseaseNameByLan(bundle.getString("diseaseKey"));
		if(!TextUtils.isEmpty(str)){
			diseaseName.setText(str);
		}
		else{
			diseaseName.setText(name);
		}
		// Rebuilds the "id|name" key. A missing diseaseKey extra produces the literal "null" as
		// the id.
		getDynamicLibrary(bundle.getString("diseaseKey",null) + "|" + name);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onResult(Object result) {
		super.onResult(result);
		if (result != null) {
			DataPacket<?> dp = (DataPacket<?>) result;
			switch (dp.getTag()) {
			case 12288:
				GetLibraryResponse resp = (GetLibraryResponse) dp.getResponse();
				// A success flag of 1 is required. Only the first entry marked as root is loaded.
				// A non-empty list with no root entry loads nothing, while an empty or null list
				// shows a toast and clears the page.
				if(resp != null && resp.isIsSuccess() == 1) {
					ArrayList<Library> list =  (ArrayList<Library>) resp.getData();
					if(list != null && list.size() > 0){
						for(int i = 0; i < list.size(); i++){
							if(list.get(i).getIsRoot() == 1){
								mCurRootUrl = list.get(i).getFullURL();
								mWebView.loadUrl(mCurRootUrl);
								return;
							}
						}
					} else {
						showToast(R.string.library_no_url);
						mWebView.loadUrl("");
					}
				}
				break;
			}
		}
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onDbResult(SqlResult sqlResult) {
		super.onDbResult(sqlResult);
		// Only the disease-name query tag is handled; other database results are left to the base
		// class.
		if(sqlResult.isResult() && (sqlResult.getTag() - 12288) == 0){
			allDiseaseList = sqlResult.getList();
			//疾病切换 详细名称显示
			if(allDiseaseList != null && allDiseaseList.size() > 0){
				// Uses the same name resolution as onHiddenChanged but only updates the label and
				// sends no request, because it runs whenever the query finishes.
				String key = SharedPreferencesUtil.getLibraryDiseaseKey(getActivity().getApplicationContext());
				if(TextUtils.isEmpty(key)){
					PatientProfile profile = SharedPreferencesUtil.getUserHistory(getActivity().getApplicationContext());
					if(profile != null){
						ArrayList<TimeBasedDiseaseItem<DiseaseName>> list = profile.getOtherDisease();
						if(list != null && list.size() > 0){
							String str = getDiseaseNameByLan(list.get(0).getDiseaseItem().getKey());
							if(!TextUtils.isEmpty(str)){
								diseaseName.setText(str);
							}
							else{
								diseaseName.setText(list.get(0).getDiseaseItem().getName());
							}
						}
					}
				}
				else{
					String str = getDiseaseNameByLan(key.split("\\|")[0]);
					if(TextUtils.isEmpty(str)){
						diseaseName.setText(key.split("\\|")[1]);
					}
					else{
						diseaseName.setText(str);
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onActivityCreated.
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	/**
	 * Receives RECEIVER_ACTION broadcasts and keeps the pushed "key" extra in pushkey.
	 */
	class LibraryReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				pushkey = bundle.getString("key");
				// The indicator is shown only while hidden; onHiddenChanged hides it again when
				// the library is shown.
				if(isHidden()){
					getActivity().findViewById(R.id.ivPushLib).setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
