/*
 * Shows a full-screen, slightly transparent dialog that names the patient's condition and lists
 * loggers in a three-column grid. The constructor stores the context and profile before calling
 * init, because init reads both to build the title and the grid. The disease name comes from the
 * first entry of the profile's other-disease list, and the logger list comes from
 * GuidDialogHelpter. Pressing start dismisses the dialog and clears the first-enter-main-page
 * preference.
 */
package com.rennotia.healthcenter.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.LoggerAdapter;
import com.rennotia.healthcenter.net.bean.health.model.DiseaseName;
import com.rennotia.healthcenter.net.bean.health.model.PatientProfile;
import com.rennotia.healthcenter.net.bean.health.model.TimeBasedDiseaseItem;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 引导用户输入疾病
 */
public class GuideDialog {
	private Dialog dialog = null;
	private TextView mTitle;
	private TextView mInfo1;
	private RecyclerView mLoggerGrid;
	private TextView mStartBtn;
	
	private LoggerAdapter adapter;
	
	private PatientProfile mPatientProfile;
	private Context                   mContext;
	

	public GuideDialog(Context context, PatientProfile pf) {
		dialog = new Dialog(context, R.style.fontsizedialog);
		dialog.setContentView(R.layout.dialog_guide);
		mContext = context;
		mPatientProfile = pf;
		
		init();
	}

	private void init() {
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		// Alpha 0.9 makes the whole dialog window 90% opaque, so the page behind shows through
		// faintly.
		lp.alpha = 0.9f;
		dialog.getWindow().setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		
		mTitle = (TextView) dialog.findViewById(R.id.id_guid_dialog_title);
		mInfo1 = (TextView) dialog.findViewById(R.id.id_guid_dialog_info1);
		mLoggerGrid = (RecyclerView) dialog.findViewById(R.id.id_logger_grid);
		mStartBtn = (TextView) dialog.findViewById(R.id.id_get_start);
		
		//设置显示的文字
		String name = getDiseaseName(mContext);
		mTitle.setText(name);
		// The same name fills the title and is substituted into the formatted info string; with no
		// usable disease it is the empty string in both.
		mInfo1.setText(mContext.getString(R.string.guid_dialog_info1, name));
		
		GridLayoutManager lm = new GridLayoutManager(mContext, 3);
		mLoggerGrid.setLayoutManager(lm);
		// The adapter needs an Activity. For any other context the grid has no adapter, the start
		// button has no listener and getLoggersCount reports 0.
		if(mContext instanceof Activity) {
			   GuidDialogHelpter guideDialogHelpter = new GuidDialogHelpter(mContext);

			   adapter = new LoggerAdapter((Activity) mContext, guideDialogHelpter.getmLoggers());
			   mLoggerGrid.setAdapter(adapter);
			   
			   //开始按钮
			   mStartBtn.setOnClickListener(new View.OnClickListener() {
				
				   @Override
				   public void onClick(View v) {
					   NBSEventTrace.onClickEvent(v);
					   MobclickAgent.onEvent(mContext, "select_condition_start");
					   dismiss();
					   SharedPreferencesUtil.setFirstEnterMainPage(mContext, false);
				   }
			   });
		  }	
	}
	
	public int getLoggersCount() {
		// Returns 0 when no adapter was built, which happens when the dialog was created from a
		// non-Activity context.
		return adapter == null ? 0 : adapter.getItemCount();
	}
	
	/**
	 * 获取用户的病种
	 */
	private String getDiseaseName(Context p) {
		// Every missing link gives the empty string: a null context, a null profile, a null or
		// empty list, a null first item, a null disease or a null name. Example: a list whose
		// first item's disease is named X gives X, and later entries are never read.
		String result = "";
		if(p == null) {
			return result;
		}
		
		if(mPatientProfile == null) {
			return result;
		}
		
		String name = "";
		
		
		
		ArrayList<TimeBasedDiseaseItem<DiseaseName>> others = mPatientProfile.getOtherDisease();
		if(others == null || others.isEmpty()) {
			return name;
		}
		
		TimeBasedDiseaseItem<DiseaseName> first = others.get(0);
		if(first == null) {
			return name;
		}
		
		DiseaseName dn = first.getDiseaseItem();
		if(dn == null) {
			return name;
		}
		if(dn.getName() == null) {
			return name;
		}
		
		name = dn.getName();		
		
		return name;
	}

	public void show(){
		if(dialog != null){
			dialog.show();
		}
	}

	public void dismiss() {
		if(dialog != null){
			dialog.dismiss();
		}
	}
}
