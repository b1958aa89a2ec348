/*
 * Lets the user log one exercise by choosing an intensity from a three-button switch, an activity
 * type from a horizontal icon wheel and a duration from a second wheel, then saving it. onCreate
 * only starts a database query for exercise types; the views are wired in init, which runs from
 * onDbResult once that query answers, so no switch or wheel exists before then. The activity
 * wheel's item count comes from an icon array, while its label and the saved type come from
 * mExerciseRes at the same position, so both are expected in the same order. On save, the switch
 * index, the chosen type's logger id and the duration position are turned into a
 * CreateOrUpdateBodyExercise and passed to doLoggerSave.
 */
package com.rennotia.healthcenter.activity;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.dao.BodyExerciseResDao;
import com.rennotia.healthcenter.db.entity.BodyExerciseResEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.db.model.sql.IBaseSql;
import com.rennotia.healthcenter.net.bean.health.BodyExerciseStrength;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateBodyExercise;
import com.rennotia.healthcenter.ui.wheel.HorizontalWheelView;
import com.rennotia.healthcenter.ui.wheel.OnWheelScrollListener;
import com.rennotia.healthcenter.ui.wheel.adapters.AbstractWheelAdapter;
import com.rennotia.healthcenter.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ExerciseActivity extends BaseLoggerActivity implements View.OnTouchListener {

	// 强度 TextView through layout
	private LinearLayout switch_layout		= null;
	/**
	 * Position 0 to 2 of the selected intensity button; it stays 0 until a button is touched, so
	 * an untouched switch saves the first strength.
	 */
	private int	mSwitchIndex 					= 0;
	/**
	 * Left, middle and right intensity buttons, filled in initSwitcher in that order.
	 */
	private TextView[] switcher 			= new TextView[3];
	/**
	 * Background drawables in pairs, two per switch button, indexed as changeSwitchStatus
	 * explains.
	 */
	private int[] switcherBgResId 			= null; 
	
	// 运动类型 TextView through layout
	private RelativeLayout act_layout 		= null;
	private TextView tvActName 				= null;
	private HorizontalWheelView hWalking 	= null;
	private ActAdapter mActAdapter 			= null;
	/**
	 * Icon drawable ids, one per activity wheel position; the array's length sets the wheel's item
	 * count.
	 */
	private int[] mActResId 				= null;
	/**
	 * Exercise types from the database query; it stays null when the query reports no result, and
	 * then no name is shown and saving is refused.
	 */
	private ArrayList<BaseEntityObject> mExerciseRes = null;
	
	// 时间长短 TextView through layout
	private RelativeLayout duration_layout 	= null;
	private TextView tvDurationName 		= null;
	private HorizontalWheelView hDuration 	= null;
	private DurationAdapter mDurationAdapter= null;
	/**
	 * Duration labels from resources; position p is saved as (p + 1) * 30 minutes, whatever the
	 * label says.
	 */
	private String[] mDuration 				= null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercise);
		
		getExerciseResDao();
	}
	
	
	private void getExerciseResDao() {
		IBaseSql sql = new BodyExerciseResDao();
		// Query tag 0; onDbResult treats every tag except 4096 alike, so this answer reaches init
		// there.
		dbRequest(0, sql.getClass(), DBOpType.QUERY, sql.query());
	}
	
	
	/**
	 * Resources load first because the adapters and the label setters read mActResId,
	 * switcherBgResId and mDuration.
	 */
	private void init(){
		initResources();
		initSwitcher();
		initWalkingWheel();
		initDurationWheel();
	}
	
	
	@Override
	protected void cancelAction() {
		MobclickAgent.onEvent(this, "exercise_logger_cancel" );
	}
	
	
	private void initResources() {
		// 获取活动图标资源
		TypedArray ta = getResources().obtainTypedArray(R.array.exercise_icon_black);
		// Resource ids are copied out before recycle, since the TypedArray must not be read after
		// it is recycled.
		mActResId = new int[ta.length()];
		for (int i = 0; i < ta.length(); i++) {
			mActResId[i] = ta.getResourceId(i, 0);
		}
		ta.recycle();

		// 获取活动强度图标资源
		ta = getResources().obtainTypedArray(R.array.exercise_strength_drawable);
		switcherBgResId = new int[ta.length()];
		for (int i = 0; i < ta.length(); i++) {
			switcherBgResId[i] = ta.getResourceId(i, 0);
		}
		ta.recycle();
		mDuration = getResources().getStringArray(R.array.exercise_duration);
	}
	
	
	private void initSwitcher() {
		switch_layout = (LinearLayout) findViewById(R.id.switch_layout);
		measureLayoutMarginTop(switch_layout);
		switcher[0] = (TextView) findViewById(R.id.switch_left);
		switcher[0].setOnTouchListener(this);
		switcher[1] = (TextView) findViewById(R.id.switch_middle);
		switcher[1].setOnTouchListener(this);
		switcher[2] = (TextView) findViewById(R.id.switch_right);
		switcher[2].setOnTouchListener(this);		
	}
	
	
	/**
	 * Uses getEn when getLocalLanguageIndex returns 0 and getCn otherwise; with no loaded types
	 * the label is left as it is.
	 */
	private void setActName(int index){
        if (mExerciseRes!=null&&mExerciseRes.size()>0){
            BodyExerciseResEntity exerciseRes = (BodyExerciseResEntity) mExerciseRes.get(index);
            if (Utils.getLocalLanguageIndex()==0){
                tvActName.setText(exerciseRes.getEn());
            }else{
                tvActName.setText(exerciseRes.getCn());
            }
        }
	}
	
	
	private void initWalkingWheel() {
		act_layout = (RelativeLayout) findViewById(R.id.act_layout);
		measureLayoutMarginTop(act_layout);
		tvActName = (TextView) findViewById(R.id.tvActName);
		setActName(0);
		
		mActAdapter = new ActAdapter();
		hWalking = (HorizontalWheelView) findViewById(R.id.hWalking);
		hWalking.setCurrentDrawable(R.drawable.wheel_val_exercise_ff9600);
		hWalking.setInterpolator(new AnticipateOvershootInterpolator());
		hWalking.setViewAdapter(mActAdapter);
		hWalking.setCurrentItem(0);
		// The label is refreshed only when scrolling stops, not while the wheel is still moving.
		hWalking.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(View wheel) {
			}
			
			@Override
			public void onScrollingFinished(View wheel) {
                setActName(hWalking.getCurrentItem());
			}
		});
	}
	
	
	private void setDurationName(int index){
		tvDurationName.setText(mDuration[index]);
	}
	
	
	private void initDurationWheel() {
		duration_layout = (RelativeLayout) findViewById(R.id.duration_layout);
		measureLayoutMarginTop(duration_layout);
		tvDurationName = (TextView) findViewById(R.id.tvDurationName);
		setDurationName(0);
		
		mDurationAdapter = new DurationAdapter();
		hDuration = (HorizontalWheelView) findViewById(R.id.hDuration);
		hDuration.setCurrentDrawable(R.drawable.wheel_val_exercise_ff9600);
		hDuration.setInterpolator(new AnticipateOvershootInterpolator());
		hDuration.setViewAdapter(mDurationAdapter);
		hDuration.setCurrentItem(0);
		hDuration.setNeedVerticalCenter(false);
		hDuration.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(View wheel) {
			}
			
			@Override
			public void onScrollingFinished(View wheel) {
				setDurationName(hDuration.getCurrentItem());
			}
		});
	}


	@Override
	protected boolean onSaveLogger() {
		// Refuses to save when the types never loaded or the wheel position has no entry, e.g.
		// position 5 with only 5 types; no progress dialog is shown then.
		if (mExerciseRes == null || mExerciseRes.size() <= hWalking.getCurrentItem()) {
			return false;
		}
		showProgressDialog(getString(R.string.saving), false); 
		MobclickAgent.onEvent(this, "exercise_logger_save" );
		CreateOrUpdateBodyExercise log = new CreateOrUpdateBodyExercise();
		// Strength is a multiple of Slight's value: switch index 0, 1 or 2 gives 1x, 2x or 3x.
		log.setStrength( (mSwitchIndex + 1) * BodyExerciseStrength.Slight.value() );
        BodyExerciseResEntity entity = (BodyExerciseResEntity) mExerciseRes.get(hWalking.getCurrentItem());
        log.setExerciseType(entity.getLoggerId());
		// Duration position 0 gives 30 minutes, position 1 gives 60, position 2 gives 90.
		log.setDurationInMinute((hDuration.getCurrentItem() + 1) * 30);

		doLoggerSave(log);
		return true;
	}
	
	
	@SuppressLint("ClickableViewAccessibility") 
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	NBSEventTrace.onTouchEvent(v, event);
        // Selection happens on ACTION_DOWN, so a button changes at first touch; returning false
        // leaves the view's normal touch handling in place.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            switch (v.getId()) {
            case R.id.switch_left:
            case R.id.switch_middle:
            case R.id.switch_right:
            	changeSwitchStatus(v);
                break;
            default:
                break;
            }
            break;
        }
		return false;
	}


	private void changeSwitchStatus(View v) {
		// Each switcher has a pair of backgrounds: normal at i*2, selected at i*2+1
		for (int i = 0; i < switcher.length; i++) {
			// Touching the middle button sets mSwitchIndex to 1 and gives it background 3, while
			// the left and right buttons get 0 and 4.
			if ( v.equals(switcher[i]) ) {
				switcher[i].setTextColor(Color.WHITE);
				switcher[i].setBackgroundResource(switcherBgResId[i * 2 + 1]);
				mSwitchIndex = i;
			} else {
				switcher[i].setTextColor(getResources().getColor(R.color.em_orange));
				switcher[i].setBackgroundResource(switcherBgResId[i * 2]);
			}
		}
	}


	/**
	 * Activity icon adapter; a recycled convertView brings its holder in the tag, so reuse only
	 * swaps the background image.
	 */
	public class ActAdapter extends AbstractWheelAdapter {

		@Override
		public int getItemsCount() {
			return mActResId.length;
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			ActViewHolder holder;
			if (convertView != null) 
				holder = (ActViewHolder) convertView.getTag();
			else {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.exercise_act_item, parent, false);
				holder = new ActViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.ivAct);
				convertView.setTag(holder);
			}
			holder.img.setBackgroundResource(mActResId[index]);
			return convertView;
		}

	}
	
	public class ActViewHolder {
		public ImageView img;
	}


	/**
	 * Duration adapter that shows each label in a vertical_line_item row, with the same holder
	 * reuse as ActAdapter.
	 */
	public class DurationAdapter extends AbstractWheelAdapter {

		@Override
		public int getItemsCount() {
			return mDuration.length;
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			DurationViewHolder holder;
			if (convertView != null) 
				holder = (DurationViewHolder) convertView.getTag();
			else {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.vertical_line_item, parent, false);
				holder = new DurationViewHolder();
				holder.tvNumber = (TextView) convertView.findViewById(R.id.tvNumber);
				convertView.setTag(holder);
			}
			holder.tvNumber.setText(mDuration[index]);
			return convertView;
		}

	}
	
	public class DurationViewHolder {
		public TextView tvNumber;
	}


	@Override
	public void onDbResult(SqlResult sqlResult) {
		// Tag 4096 is ignored; any other answer, successful or not, runs init, so the screen is
		// built even when the type list could not be read.
		if (sqlResult.getTag() == 4096){
		}else{
			if (sqlResult.isResult()) {
                // The list is cast unchecked; setActName and onSaveLogger later cast its items to
                // BodyExerciseResEntity.
                mExerciseRes = (ArrayList<BaseEntityObject>) sqlResult.getList();
			}
			init();
		}
	}

}
