/*
 * Lets the user choose a lab test panel from a server list, enter readings in a local HTML page
 * and optionally attach a photo before saving the log. onCreate posts a QueryIndicatorPanel
 * request, and onResult stores the panels in mList and fills the name list, which the search box
 * filters by text and device language. Tapping a name switches to the WebView and passes that
 * panel's JSON to the page's init. Saving runs the page's save(); the page hands the readings back
 * through reframe.saveLogger, which posts a CalcLoggerAlert request. Its reply either saves at
 * once or first shows a warning dialog, then handleSaveLogger writes the log and photo, updates
 * the reminder and leaves. mList, mLabIndex, ip and mBitmapPath carry state between these steps.
 */
package com.rennotia.healthcenter.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.LabTestListViewAdapter;
import com.rennotia.healthcenter.db.dao.LogReminderDao;
import com.rennotia.healthcenter.db.entity.LogReminderEntity;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.LogTypes;
import com.rennotia.healthcenter.net.bean.health.model.CalcLoggerAlertItemReading;
import com.rennotia.healthcenter.net.bean.health.model.Indicator;
import com.rennotia.healthcenter.net.bean.health.model.IndicatorPanel;
import com.rennotia.healthcenter.net.bean.health.req.CalcLoggerAlert;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateLabTestLog;
import com.rennotia.healthcenter.net.bean.health.req.QueryIndicatorPanel;
import com.rennotia.healthcenter.net.bean.health.resp.CalcLoggerAlertResponse;
import com.rennotia.healthcenter.net.bean.health.resp.QueryIndicatorPanelResponse;
import com.rennotia.healthcenter.presenters.ImagePicker;
import com.rennotia.healthcenter.presenters.NativeImagePicker;
import com.rennotia.healthcenter.ui.AlertLoggerDialog;
import com.rennotia.healthcenter.util.BitmapUtils;
import com.rennotia.healthcenter.util.Common;
import com.rennotia.healthcenter.util.ImageBase64Convert;
import com.rennotia.healthcenter.util.JsonSerialization;
import com.rennotia.healthcenter.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LabTestsActivity extends BaseLoggerActivity implements View.OnClickListener, ImagePicker.ImagePickerListener {
    /**
     * Used both as the number of panels requested from the server and as the size limit passed to
     * the photo square crop.
     */
    private final int MAX_COUNT = 512;
	private EditText search;
	private ImageView clear;
	private ListView listView;
	private LabTestListViewAdapter adpter;
	private WebView mWebView;
   	private ArrayList<IndicatorPanel> mList = null;
   	private int mLabIndex = 0;
   	private IndicatorPanel ip = new IndicatorPanel();
   	private Bitmap bmPhoto;
   	/**
   	 * An empty string means no photo is attached; saveLogger, handleSaveLogger and the item click
   	 * all test or reset it.
   	 */
   	private String mBitmapPath = "";
   	/**
   	 * Reminder passed in the "logdata" extra; when it is non-null it is updated after a successful
   	 * save.
   	 */
   	private LogReminderEntity data;
    private ImagePicker imagePicker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imagePicker = new NativeImagePicker(this, this);
		setContentView(R.layout.activity_labtests);
		data =(LogReminderEntity) getIntent().getSerializableExtra("logdata");
		doNetRequest();
		showBootomBar(false);
		initView();
		registListener();
	}

	/**
	 * Both server requests in this class use tag 0, so onResult tells their replies apart by
	 * response type.
	 */
	private void doNetRequest() {
		QueryIndicatorPanel indicator = new QueryIndicatorPanel();
		indicator.setCount(MAX_COUNT);
		indicator.setCultureCode(Utils.getLocalLanguage());
		postRequestWithTag("HealthService", indicator, 0);
	}

	private void initView() {
		initWebViewAndSettings();
		search = (EditText) findViewById(R.id.labEtSearch);
		clear = (ImageView) findViewById(R.id.labSearchCancel);
		listView = (ListView) findViewById(R.id.labListView);
		adpter = new LabTestListViewAdapter(this);
		listView.setAdapter(adpter);
	}

	private void registListener() {
		clear.setOnClickListener(this);
		search.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				NBSEventTrace.onTouchEvent(v, event);
				((EditText) v).requestFocus();
				((EditText) v).setSelection(((EditText) v).getText().toString().length());
				return false;
			}
		});

		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only edits made while the field has focus refilter the list. The clear button
				// requests focus before setText(""), so the full list comes back.
				if(search.hasFocus()){
					showBootomBar(false);
					changeContentView(false);
					LabTestsCancel = 0;
					fillDataList(s.toString().toLowerCase());
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MobclickAgent.onEvent(LabTestsActivity.this, "lab_tests_logger_item_select");
				// If the field still has focus, this setText fires the watcher, which hides the
				// bottom bar and web view; the calls after clearFocus must follow it to show them
				// again.
				search.setText(adpter.getItem(position));
				search.clearFocus();
				showBootomBar(true);
				changeContentView(true);
				LabTestsCancel = 1;
				mBitmapPath = "";
				mLabIndex = findPanelIndex(adpter.getItem(position), position);
				setLanguage(Utils.getLocalLanguage());
				// The panel JSON is escaped so quotes or backslashes in it cannot end the
				// JavaScript string literal early.
				mWebView.loadUrl("javascript:init('"+ escapeJsString(JsonSerialization.toJson(mList.get(mLabIndex)))+"')");
			}
		});
	}

	// Encodes a value for use inside a single-quoted JavaScript string literal
	private static String escapeJsString(String value) {
		// A null value becomes the text "null" here, so it is encoded rather than throwing.
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
			}
		}
		return sb.toString();
	}

	// Maps a position in the filtered name list back to the matching index in mList
	private int findPanelIndex(CharSequence name, int fallback) {
		String lan = Utils.getLocalLanguage();
		// Returns the first panel whose name matches exactly and whose culture code matches the
		// device language, ignoring case; the list position is returned only when none match.
		for (int i = 0; i < mList.size(); i++) {
			if (TextUtils.equals(mList.get(i).getName(), name)
					&& mList.get(i).getCultureCode().equalsIgnoreCase(lan)) {
				return i;
			}
		}
		return fallback;
	}

	/**
	 * true shows the detail page and the clear button; false shows the name list instead.
	 */
	private void changeContentView(boolean tag) {
		if (tag) {
			clear.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
		} else {
			clear.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);
		}
	}
	
	private void showBootomBar(boolean tag){
		if(tag){
			mBottombarLayout.setVisibility(View.VISIBLE);
			mBtnSave.setVisibility(View.VISIBLE);
		}else{
			mBottombarLayout.setVisibility(View.GONE);
			mBtnSave.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.labSearchCancel:
			search.requestFocus();
			search.setText("");
			search.setSelection(0);
			break;
		default:
			break;
		}
	}

	@SuppressLint("JavascriptInterface")
	private void initWebViewAndSettings() {
		mWebView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		mWebView.loadUrl("file:///android_asset/hcHTML/lab_test_detail.htm");
		// Methods on this object can be called from the page's script under the name "reframe".
		mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void takeCamera() {
				MobclickAgent.onEvent(LabTestsActivity.this, "specific_lab_test_upload_picture");
				imagePicker.requestTakePicture();
			}

			@SuppressWarnings("unused")
			@JavascriptInterface
			public void saveLogger(String json) {
				// && binds tighter than ||, so the save goes ahead when the page sent usable JSON
				// or when a photo is attached. With only a photo, ip keeps its earlier value, at
				// first an empty panel.
				if (json!=null&&!json.equals("null")||!mBitmapPath.equals("")) {
					if(json!=null&&!json.equals("null")){
					   	ip = JsonSerialization.fromJson(json, IndicatorPanel.class);
					}
					ArrayList<CalcLoggerAlertItemReading> alerts = new ArrayList<CalcLoggerAlertItemReading>();
					ArrayList<Indicator> indicators = ip.getIndicators();
					if(indicators==null)
					{
						indicators = new ArrayList<Indicator>();
					}
					if (indicators != null && indicators.size() > 0) {
						String userKey = HCApplication.getInstance().getUserKey();
						// One alert reading is built per indicator; the first empty reading shows
						// a tip and returns, so no request is posted. Readings go through
						// Double.parseDouble, so non-numeric text throws here.
						for (int i = 0; i < indicators.size(); i++) {
							Indicator indicator = indicators.get(i);
							CalcLoggerAlertItemReading alert = new CalcLoggerAlertItemReading();
							alert.setClientCreatedStamp(DateTime.toUniversalString(new Date()));
							alert.setItem(indicator.getName());
							if(TextUtils.isEmpty(indicator.getReading())){
								showToast(R.string.lab_test_tips);
								return;
							}
							alert.setReading(Double.parseDouble(indicator.getReading()));
							alert.setLogType(LogTypes.LabTest.value());
							alert.setPatientKey(userKey);
							alerts.add(alert);
						}
					}
					// An empty alert list is still posted when the panel has no indicators.
					CalcLoggerAlert req = new CalcLoggerAlert();
					req.setKey(alerts);
					postRequestWithTag("HealthService", req, 0);
				}
			}

		}, "reframe");
	}

	public void setPicture(String path) {
		if (path != null && path != "")
			mWebView.loadUrl("javascript:setPicture('" + escapeJsString(path) + "')");
	}

	public void setLanguage(String lan) {
		if (lan != null && !lan.equals(""))
			mWebView.loadUrl("javascript:setLanguage('" + escapeJsString(lan) + "')");
	}
	

	/**
	 * Starts from the chosen server panel and swaps in the panel parsed from the page only if that
	 * one has a name. Always returns true.
	 */
	public boolean handleSaveLogger(IndicatorPanel ip) {
		CreateOrUpdateLabTestLog log = new CreateOrUpdateLabTestLog();
		log.setIndicatorPanel(mList.get(mLabIndex));
		log.setKey(Utils.getGUID());
		if (ip.getName() != null)
			log.setIndicatorPanel(ip);
		// With a photo attached, the image is decoded, embedded as Base64, and its binary key set
		// to the log key so the stored file can be matched to the log.
		if (mBitmapPath != null && mBitmapPath != "") {
			Bitmap bmPhoto = NBSBitmapFactoryInstrumentation.decodeFile(mBitmapPath);
			log.getIndicatorPanel().setByteBase64String(ImageBase64Convert.bitmapToBase64(bmPhoto));
			if (null != bmPhoto && !bmPhoto.isRecycled()) 
				bmPhoto.recycle();
			log.getIndicatorPanel().setBinaryKey(log.getKey());
		}
		doLoggerSave(log);
		// The photo file is renamed to the log key, which has no ".jpeg" suffix, so the cleanup
		// that follows deletes the leftover picks but keeps this file. Reversing these two steps
		// would delete the photo.
		File srcFile = new File(mBitmapPath);
		File dstFile = new File(Common.HC_IMAGE+"/"+log.getKey());
		srcFile.renameTo(dstFile);
		deleteUselessImg();
		return true;
	}
	
	public void handlerResult()
	{
		if(handleSaveLogger(this.ip)){
			// Posted to the web view's message queue so the reminder update and leaving the screen
			// run after the current call returns.
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					if(data !=null){
					//如果修改了提醒  则应该修改提醒的状态为执行
					LogReminderDao dao = new LogReminderDao();
					dbRequest(0, LogReminderDao.class, DBOpType.NONQUERY, dao.update(data,getApplicationContext()));
					}
					goBackActivity(true);
				}
			});
		}
	}
	
	//保存验血详情
	@Override
	public void onSaveLabTestLogger(){
		showProgressDialog(getString(R.string.saving),false);
		MobclickAgent.onEvent(LabTestsActivity.this, "specific_lab_test_detail_save");
		// Only asks the page to save; the data comes back through reframe.saveLogger.
		mWebView.loadUrl("javascript:save()");
	}
	
	/**
	 * The keyword arrives lowercased from the watcher and is matched against each lowercased name
	 * as a substring. Null or empty lists every panel in the device language. Nothing changes
	 * before the panel list has loaded.
	 */
	private void fillDataList(String keyword) {
		if (mList == null || mList.isEmpty())
			return;
		String lan = Utils.getLocalLanguage();
		ArrayList<String> nameList = new ArrayList<String>();
		if (keyword != null && !keyword.equals("")) {
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i).getName().toLowerCase().contains(keyword)
						&& mList.get(i).getCultureCode().equalsIgnoreCase(lan)) {
					nameList.add(mList.get(i).getName());
				}
			}
		} else {
			for (int i=0 ;i<mList.size();i++){
				if (mList.get(i).getCultureCode().equalsIgnoreCase(lan))
					nameList.add(mList.get(i).getName());
			}
		}
		adpter.setDataList(nameList);
	}

	/**
	 * Deletes every file in the image folder whose name contains ".jpeg", which includes picked
	 * photos that were never saved.
	 */
	private void deleteUselessImg() {
		File folder = new File(Common.HC_IMAGE);
		File[] files = folder.listFiles();
		if (files != null) {
			for(File file : files){
				if(file.getName().contains(".jpeg"))
				file.delete();
			}
		}
	}
	
	@Override
    protected void cancelAction()
    {
		// LabTestsCancel is 0 while the list is shown and 1 while a panel's detail is shown, so
		// cancels are counted separately for the two screens.
		if(LabTestsCancel == 0)
			MobclickAgent.onEvent(this, "lab_tests_logger_cancel");
		else
			MobclickAgent.onEvent(this, "specific_lab_test_cancel");
    }
	
	@SuppressWarnings("unchecked")
	@Override
	public void onResult(Object result) {
		super.onResult(result);
		if (result != null) {
			DataPacket<?> dp = (DataPacket<?>) result;
			if (dp.getTag() == 0) {
				if (dp.getResponse() instanceof QueryIndicatorPanelResponse) {
					QueryIndicatorPanelResponse resp = (QueryIndicatorPanelResponse) dp.getResponse();
					if (resp != null&&resp.isIsSuccess()) {
						mList = (ArrayList<IndicatorPanel>) resp.getData();
						if(mList!=null&&mList.size()>0){
						    fillDataList(null);
						}
					}
				}
				else if (dp.getResponse() instanceof CalcLoggerAlertResponse) {
					CalcLoggerAlertResponse resp = (CalcLoggerAlertResponse) dp.getResponse();
					if (resp != null&&resp.isIsSuccess()) {
						ArrayList<CalcLoggerAlert> datas = (ArrayList<CalcLoggerAlert>) resp.getData();
						handleCalcLoggerAlertResult(datas);
					}
				}
			}
		}
		
	}
	/*
	 * 处理从服务端拿回计算结果的处理
	 */
	public void handleCalcLoggerAlertResult(ArrayList<CalcLoggerAlert> datas){
		// A null alert list means no warnings, so the log is saved at once; otherwise the save
		// waits for the dialog's right button.
		if(datas==null){
			handlerResult();
		}
		else{
			AlertLoggerDialog dialog = new AlertLoggerDialog(this);
			dialog.setBackgroundColor(getCurLoggerColor());
			for(CalcLoggerAlert calcLoggerAlert :datas){
				dialog.addWarningMessage(calcLoggerAlert.getItem(), calcLoggerAlert.getContent());
			}
			dialog.setButtonClick(new AlertLoggerDialog.onButtonClick() {
				
				@Override
				public void right() {
					handlerResult();
				}
			});
			dialog.show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		imagePicker.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onPictureSelected(Bitmap bitmap, String path, Uri uri) {
		// Frees the previous pick before it is replaced.
		if(bmPhoto!=null&&!bmPhoto.isRecycled())
			bmPhoto.recycle();
		bmPhoto = bitmap;
		// The file name comes from the time with a 12-hour hour field, so two picks in the same
		// second get the same path and the second overwrites the first.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd-hh:mm:ss");
		String date = sDateFormat.format(new Date());
		mBitmapPath = Common.HC_IMAGE+"/"+date + ".jpeg";
		try {
			// A failed crop or write is logged and the pick is dropped; the page is not updated.
			int squaredDimension = BitmapUtils.getSquareCropDimensionForBitmap(bmPhoto, MAX_COUNT);
			Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bmPhoto, squaredDimension,squaredDimension);
			FileOutputStream out = new FileOutputStream(mBitmapPath);
			try {
				thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			mBitmapPath = "";
			return;
		}
		// The page is given the stored file's path with the app content prefix, not the original
		// picked path.
		setPicture(HCApplication.getInstance().getAppContent()+mBitmapPath);
	}
}
