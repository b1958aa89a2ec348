/*
 * Shows sign-up, log-in and terms buttons, with a title picked from a tab index passed in its
 * arguments. onCreate reads the index, and findViews finds the buttons and then calls initData to
 * set the title and click listeners. Log-in and sign-up open in DetailActivity and finish the host
 * activity. The terms page opens without finishing it.
 */
package com.rennotia.healthcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.fragment.FragmentLogin;
import com.rennotia.healthcenter.fragment.FragmentRegister;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class FragmentLoginPopup extends BaseCompatFragment implements View.OnClickListener {
	
	/**
	 * Key shared by makeArguments, which writes the tab index, and onCreate, which reads it.
	 */
	public static final String CUR_INDEX = "mCurIndex";
	private int mCurIndex = 0;;
	public static final String INTENT_FROM_LOGIN_POPUP = "isfromloginPopup";
	
	private Button tv_signup;
	private Button tv_login;
	private TextView tv_agreeTerm;
	
	/**
	 * For example, makeArguments(3) makes initData set the tab_medical title.
	 */
	public static Bundle makeArguments(int mCurIndex){
		Bundle bundle = new Bundle();
		bundle.putInt(CUR_INDEX, mCurIndex);
		return bundle;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_login_popup;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		// Without arguments, or without the key, the index stays 0, which sets no title.
		Bundle bundle = getArguments();
		if(bundle != null) {
			mCurIndex = bundle.getInt(CUR_INDEX, 0);
		}
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void findViews(View rootView) {
		super.findViews(rootView);
		tv_signup = (Button) rootView.findViewById(R.id.tv_signup);
		tv_login = (Button) rootView.findViewById(R.id.tv_login);
		tv_agreeTerm = (TextView) rootView.findViewById(R.id.tv_agreeTerm);
		// Must come after the lookups above, because initData attaches listeners to these buttons.
		initData();
	}
	
	private void initData(){
		// tab index: 1 care, 3 medical, 4 profile
		if (mCurIndex == 1){
			this.setTitle(R.string.tab_care);
		} else if(mCurIndex == 3){
			this.setTitle(R.string.tab_medical);
		} else if(mCurIndex == 4){
			this.setTitle(R.string.tab_profile);
		}
		
		tv_signup.setOnClickListener(this);
		tv_login.setOnClickListener(this);
		tv_agreeTerm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.tv_login:
			Intent intent = DetailActivity.makeIntent(activity,FragmentLogin.class.getName(), FragmentLogin.makeArguments(true));
			startActivity(intent);
			// Finishing right after the launch keeps back navigation from returning to this
			// prompt.
			activity.finish();
			break;
		case R.id.tv_signup:
			intent = DetailActivity.makeIntent(activity, FragmentRegister.class.getName(),
					FragmentRegister.makeArguments(true, false));
			startActivity(intent);
			// Same as log-in: the prompt's host is closed once registration opens.
			activity.finish();
			break;
		case R.id.tv_agreeTerm:
			// Not followed by finish, so back from the disclaimer returns here.
			intent = DetailNoCollapsingActivity.makeIntent(activity, FragmentDisclaimer.class.getName(), FragmentDisclaimer.makeArguments("Disclaimer"));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
