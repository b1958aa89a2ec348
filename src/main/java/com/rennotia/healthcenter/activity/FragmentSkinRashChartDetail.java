/*
 * Shows one skin rash log entry passed in through makeArguments: its date, a thumbnail and its
 * description. An edit/save menu shows or hides a delete button. onCreate reads the entry from the
 * arguments, findViews fills the views through initViews, and tapping delete sends the entry's
 * record id to DeleteLoggerPresenterImpl. finishActivity, the DeletableLoggerView callback, closes
 * the hosting activity.
 */
package com.rennotia.healthcenter.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.LoggerEntity;
import com.rennotia.healthcenter.net.bean.health.model.SkinRashEntity;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.network.parsers.SkinRashParser;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class FragmentSkinRashChartDetail extends BaseCompatFragment implements View.OnClickListener,DeletableLoggerView{
	/**
	 * Key shared by makeArguments, which writes the entry, and onCreate, which reads it back.
	 */
	private static String ENTITY = "entity";
	private TextView tv_createdata,tv_skin_rash_description,bt_delete;
	private ImageView iv_skin_rash;
	private LoggerEntity loggerEntity;
	private DeleteLoggerPresenter deleteLoggerPresenter;
	private MenuItem menu_edit;
	private MenuItem menu_save;
	
	public static Bundle makeArguments(LoggerEntity entity) {
		Bundle args = new Bundle();
		args.putSerializable(ENTITY, entity);
		return args;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		deleteLoggerPresenter = new DeleteLoggerPresenterImpl(baseCompatActivity, this);
		Bundle bundle = getArguments();
		if (bundle != null) {
			loggerEntity = (LoggerEntity) bundle.getSerializable(ENTITY);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Must be set before the view is built, or onCreateOptionsMenu is never called for this
		// fragment.
		setHasOptionsMenu(true);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected int getLayoutId(){
		
		return R.layout.fragment_skin_rash_chart_detail;
		
	}
	
	@Override
	protected void findViews(View view) {
		super.findViews(view);
		
		tv_createdata = (TextView)view.findViewById(R.id.tv_createdata);
		iv_skin_rash = (ImageView)view.findViewById(R.id.iv_skin_rash);
		tv_skin_rash_description = (TextView)view.findViewById(R.id.tv_skin_rash_description);
		bt_delete = (TextView)view.findViewById(R.id.bt_delete);
		
		initViews();
	}
	
	/**
	 * 初始化菜单
	 * @param menu　菜单集合　视暂时情况而清空
	 * @param inflater
	 */
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if(menu != null){
			// Clearing first drops items added by the host or an earlier inflation, so edit and
			// save appear once.
			menu.clear();
		}
		inflater.inflate(R.menu.em_common_edit_menu, menu);
		menu_edit = (menu!=null? menu.findItem(R.id.edit):null);
		menu_save = (menu!=null? menu.findItem(R.id.save):null);
		// When HCApplication.fromleft is true the edit item is hidden, so the delete button cannot
		// be revealed; save keeps whatever visibility the menu resource gives it.
		if(HCApplication.fromleft && menu_edit != null){
			menu_edit.setVisible(false);
		}else if(menu_edit!=null){
			menu_edit.setVisible(true);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch(item.getItemId()) {
		case R.id.edit: 
			setEditMenu();
			// Edit mode shows the delete button; save hides it again with INVISIBLE, which keeps
			// its space in the layout.
			bt_delete.setVisibility(View.VISIBLE);
			break;
		case R.id.save: 
			setViewMenu();
			bt_delete.setVisibility(View.INVISIBLE);
			break;
		default:
			// Any other item, such as home, goes to the base class, and its answer is returned.
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		this.setTitle(R.string.logger_skin_rash);
	}

	/**
	 * 判断是否是编辑状态
	 * @return
	 */
	protected boolean isEdit(){
		// Edit mode means the save item is visible; before the menu exists this returns false.
		return menu_save != null && menu_save.isVisible();
	}
	
	/**
	 * 编辑状态下菜单的变化
	 */
	protected void setEditMenu(){
		// A close icon replaces the up arrow in edit mode; passing null in setViewMenu brings back
		// the theme's default indicator.
		actionBar.setHomeAsUpIndicator(R.drawable.ic_close);
		if(menu_save!=null)
			menu_save.setVisible(true);
		if(menu_edit!=null)
			menu_edit.setVisible(false);
	}
	
	/**
	 * 查看状态下菜单的变化
	 */
	protected void setViewMenu(){
		actionBar.setHomeAsUpIndicator(null);
		if(menu_save!=null)
			menu_save.setVisible(false);
		if(menu_edit!=null)
			menu_edit.setVisible(true);
	}
	
	@Override
	protected void setListeners(){
		super.setListeners();
		bt_delete.setOnClickListener(this);
	}
	
	private void initViews() {
		// Without an entry in the arguments, every view keeps its layout defaults.
		if (loggerEntity!=null) {
			tv_createdata.setText(DateTime.getCurLogCalendarDateFormatByString(loggerEntity!=null? loggerEntity.getLoggerDate():null));
			SkinRashEntity skinRashEntity = SkinRashParser.paserSkinRashEntity(loggerEntity.getLoggerEntity());
			String imageUrl = "";
			// Same URL rule as the chart cards: a path containing "http" is used as is, any other
			// gets the base URL and "/" in front.
			if(skinRashEntity.getPictureUrl() != null && skinRashEntity.getPictureUrl().contains("http")){
				imageUrl = skinRashEntity.getPictureUrl();	
			}else{
				imageUrl = Protocols.getBaseUrl()+"/"+skinRashEntity.getPictureUrl();
			}
			ImageController.setImageThumbnail(iv_skin_rash, imageUrl, R.drawable.em_default_image);
			tv_skin_rash_description.setText(skinRashEntity.getDescription());
		}

		return;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.bt_delete:
			// The presenter gets only the record id, not the whole entry.
			if(loggerEntity!=null){
				deleteLoggerPresenter.deleteLogger(loggerEntity.getLoggerRecordId());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void finishActivity() {
		activity.finish();
	}
}
