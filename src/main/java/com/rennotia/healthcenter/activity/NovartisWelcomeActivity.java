/*
 * Shows a doctor's profile taken from the "info" intent extra and, when the join button is tapped,
 * reads the surgery list from the local database and opens NovartisRegisterProfileActivity with
 * the same login info plus only the kidney and liver transplant entries. onCreate reads the extra,
 * then init sets up the title bar, binds the views and fills them in that order. The database
 * reply comes back through onDbResult, which acts only on the successful query tagged 1.
 */
package com.rennotia.healthcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.dao.SurgeryDao;
import com.rennotia.healthcenter.db.entity.SurgeryEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.ui.CircleImageView;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;

public class NovartisWelcomeActivity extends BaseCommonActivity{

	private TextView joinBtn;

	private CircleImageView doctorIcon;
	private TextView doctorName;
	private TextView jobTitle;
	private TextView doctorDepart;
	private TextView hospitalAddress;
	private TextView doctorTips;
	private ImageView doctorVerifyImg;

	/**
	 * Read in onCreate before init so initData can use it, and forwarded as-is to the registration
	 * screen.
	 */
	private LoginInfoEx info;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_novartis_welcome );
		if ( null != getIntent() )
			info = ( LoginInfoEx ) getIntent().getSerializableExtra( "info" );
		// Runs after setContentView because initLayout looks up views in that layout.
		init();
	}

	private void init()
	{
		initTitleBar();
		initLayout();
		// Comes after initLayout because initDoctorInfo writes into the views bound there.
		initData();
	}

	private void initTitleBar()
	{
		setTitle( R.string.novartis_welcome_title );
		setLeftMenuButton( R.drawable.textview_back );
		hideRightMenuButton( true );
	}

	private void initLayout()
	{
		joinBtn = ( TextView ) findViewById( R.id.novartis_join_btn );
		doctorIcon = ( CircleImageView ) findViewById( R.id.doctor_icon );
		doctorName = ( TextView ) findViewById( R.id.doctorName );
		jobTitle = ( TextView ) findViewById( R.id.doctorTittle );
		doctorDepart = ( TextView ) findViewById( R.id.doctor_depart );
		hospitalAddress = ( TextView ) findViewById( R.id.doctor_hospital );
		doctorTips = ( TextView ) findViewById( R.id.tvWords );
		doctorVerifyImg = ( ImageView ) findViewById( R.id.doctorVerifyImg );

		joinBtn.setOnClickListener( new View.OnClickListener()
		{

			@Override
			public void onClick( View v )
			{
				NBSEventTrace.onClickEvent( v );
				// Tag 1 is what onDbResult checks to recognise the reply to this query.
				dbRequest( 1, SurgeryDao.class, DBOpType.QUERY, new SurgeryDao().query() );
			}
		} );
	}

	private void initData()
	{
		DoctorProfile doctor = info.getDoctorProfile();
		initDoctorInfo( doctor );
	}

	private void initDoctorInfo( DoctorProfile doctor )
	{
		if ( doctor != null )
		{
			// 头像
			loadBitmap( doctorIcon, Protocols.BaseUrl + doctor.getAvatarURL(), SharedPreferencesUtil.getUserInfo( this ).getGender() == 0 ? R.drawable.female : R.drawable.male );
			//姓名
			String name = "";
			// First and middle names are joined with no separator and the last name gets a leading
			// space; null parts are skipped, so "A", "B", "C" gives "AB C" and "A", null, "C"
			// gives "A C".
			name += doctor.getFirstName() == null ? "" : doctor.getFirstName();
			name += doctor.getMiddleName() == null ? "" : doctor.getMiddleName();
			name += doctor.getLastName() == null ? "" : ( " " + doctor.getLastName() );
			doctorName.setText( name );
			// 科室
			String department = "";
			if ( doctor.getDepartment() != null )
			{
				// Department is a map, and its "DisplayName" entry is shown; with no map the text
				// stays empty.
				department = ( String ) doctor.getDepartment().get( "DisplayName" );
			}
			// 职位
			if ( TextUtils.isEmpty( doctor.getJobTitle() ) )
			{
				// An empty title only hides the view; the text is still set on the next line.
				jobTitle.setVisibility( View.GONE );
			}
			jobTitle.setText( doctor.getJobTitle() );
			doctorDepart.setText( department );
			String address = "";
			if ( doctor.getHospital() != null )
			{
				// The hospital map's "Address" entry is shown, or an empty string when there is no
				// hospital map.
				address = ( String ) doctor.getHospital().get( "Address" );
			}
			hospitalAddress.setText( address );
			// 认证标识
			if ( doctor.getProgramList() != null && doctor.getProgramList().size() > 0 )
			{
				// Shown only for a non-empty program list; otherwise the image keeps the
				// visibility set in the layout.
				doctorVerifyImg.setVisibility( View.VISIBLE );
			}
		}
	}

	@Override
	protected void leftMenuClick()
	{
		finish();
		overridePendingTransition( R.anim.base_slide_left_in, R.anim.base_slide_right_out );
	}

	@Override
	public void onDbResult( SqlResult obj )
	{
		super.onDbResult( obj );
		// surgery list
		if ( obj.isResult() && obj.getTag() == 1 )
		{
			// Reached only for a successful result of the tag 1 query sent by the join button.
			ArrayList< BaseEntityObject > list = obj.getList();
			ArrayList< SurgeryEntity > surgeryList = new ArrayList< SurgeryEntity >();
			// only choose kidney and liver tranplant
			for ( BaseEntityObject baseEntityObject : list )
			{
				SurgeryEntity surgeryEntiy = ( SurgeryEntity ) baseEntityObject;
				// Matching is on the English name and ignores case, so "kidney transplant" is
				// kept; every other surgery is dropped.
				if ( surgeryEntiy.getNameEN().equalsIgnoreCase( "Kidney Transplant" ) || surgeryEntiy.getNameEN().equalsIgnoreCase( "Liver Transplant" ) )
				{
					surgeryList.add( surgeryEntiy );
				}
			}
			// This screen is not finished, so going back from registration returns here.
			Intent intent = new Intent( this, NovartisRegisterProfileActivity.class );
			intent.putExtra( "info", info );
			intent.putExtra( "surgeryList", surgeryList );
			startActivity( intent );
			overridePendingTransition( R.anim.base_slide_right_in, R.anim.base_stay_orig );
		}
	}

}
