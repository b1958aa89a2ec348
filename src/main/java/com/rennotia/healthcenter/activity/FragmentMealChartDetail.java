/*
 * Shows one saved meal log entry (its creation date, its picture and its note text) and lets the
 * user switch between a read-only view and an edit mode through two options menu items. The entry
 * arrives as a serialized argument built by makeArguments and is read in onCreate before the base
 * class's own creation runs. Edit mode has no field of its own: isEdit checks whether the save
 * item is visible, and setEditMenu and setViewMenu toggle that item. A text watcher keeps
 * textChange current, saving queues an update only when that flag is set, and deleting asks for
 * confirmation first.
 */
package com.rennotia.healthcenter.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.entity.MealLogEntity;
import com.rennotia.healthcenter.net.bean.BaseBean;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.BaseLogObject;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateMealLog;
import com.rennotia.healthcenter.net.bean.health.req.GetMealBinaryByMealKey;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

public class FragmentMealChartDetail extends BaseLogDetailFragment {
	
	private TextView tv_create_data;
	private LinearLayout ll_center;
	private ImageView iv_meal_img;
	private EditText et_meal_text;
	private TextView bt_delete;

	private MenuItem menu_edit;
	private MenuItem menu_save;

	/**
	 * Argument key under which makeArguments stores the entity and onCreate reads it back.
	 */
	private static final String ENTITY = "entity";

	/**
	 * True when the note text differs from the entity's stored text; the save branch checks it to
	 * decide whether to send an update.
	 */
	private boolean textChange = false;
	/**
	 * Records whether the last tap on the center area in edit mode opened the keyboard, so the
	 * next tap closes it instead.
	 */
	private boolean flag = false;

	private MealLogEntity entity;

	public static Bundle makeArguments(final MealLogEntity t) {
		Bundle b = new Bundle();
		b.putSerializable(ENTITY, t);
		return b;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_meal_chart_detail;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle b = getArguments();
		if(b != null) {
			// The cast expects a MealLogEntity under ENTITY; with no arguments, entity stays null
			// and findViews falls back to the default image and no text.
			entity = (MealLogEntity) b.getSerializable(ENTITY);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Enables the options menu so that onCreateOptionsMenu runs and fills menu_edit and
		// menu_save.
		setHasOptionsMenu(true);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if(menu != null) {
			// Clearing first means the inflated edit menu replaces whatever items the menu already
			// held.
			menu.clear();
		}
		inflater.inflate(R.menu.em_common_edit_menu, menu);
		menu_edit = menu != null ? menu.findItem(R.id.edit) : null;
		menu_save = menu != null ? menu.findItem(R.id.save) : null;
		if(menu_edit != null) {
			// Only the edit item is forced visible here; isEdit looks at the save item alone.
			menu_edit.setVisible(true);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rtn = true;
		switch (item.getItemId()) {


			case R.id.edit:
				MobclickAgent.onEvent(activity, "meal_trends_detail_edit");
				// setEditMenu shows the save item, which makes isEdit true for the center-area
				// click handler.
				setEditMenu();
				bt_delete.setVisibility(View.VISIBLE);
				et_meal_text.setCursorVisible(true);
				break;
			case R.id.save:
				setViewMenu();
				bt_delete.setVisibility(View.INVISIBLE);
				et_meal_text.setCursorVisible(false);
				// The picture fields and meal option are copied unchanged from the entity, so only
				// the text differs. doLoggerSave leaves the screen, so a save with changed text
				// closes it, while a save with unchanged text stays here in view mode.
				if (textChange) {
					CreateOrUpdateMealLog log = new CreateOrUpdateMealLog();
					log.setText(et_meal_text.getText().toString());

					log.setBinaryKey(entity.getBinaryKey());
					log.setBinarySHA1(entity.getBinarySHA1());
					log.setByteBase64String(entity.getByteBase64String());
					log.setMealOption(entity.getMealOption());
					doLoggerSave(log);
					textChange = false;
				}

				break;
			default:
				rtn = super.onOptionsItemSelected(item);
		}
		return rtn;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(R.string.daily_trends);
	}


	@SuppressLint("ClickableViewAccessibility")
	protected void findViews(View v) {
		super.findViews(v);
		tv_create_data = (TextView) v.findViewById(R.id.tv_createdata);
		ll_center = (LinearLayout) v.findViewById(R.id.ll_center);
		iv_meal_img = (ImageView) v.findViewById(R.id.iv_mealimg);
		et_meal_text = (EditText) v.findViewById(R.id.et_mealtext);
		bt_delete = (TextView) v.findViewById(R.id.bt_delete);
		// While menu_save is unset, isEdit returns false and the else branch keeps the text
		// read-only.
		et_meal_text.setFocusable(false);
		if (isEdit()) {
			// 可编辑状态下，光标停留在末尾
			if(et_meal_text != null) {
				et_meal_text.setFocusable(true);
				et_meal_text.setFocusableInTouchMode(true);
				et_meal_text.requestFocus();
				et_meal_text.setCursorVisible(true);
				et_meal_text.setSelection(et_meal_text.getText().length());
			}
			if(ll_center != null) {
				ll_center.setClickable(true);
				ll_center.setFocusableInTouchMode(true);
			}
		} else {
			if(et_meal_text != null) {
				et_meal_text.setFocusable(false);
				et_meal_text.setCursorVisible(false);
			}
			if(ll_center != null) {
				ll_center.setClickable(false);
				ll_center.setFocusableInTouchMode(false);
			}
		}
		// A null entity passes a null stamp to the date formatter.
		tv_create_data.setText(DateTime.getDayOfYearFormatWithUniversal(entity != null ? entity.getEndpointLocalCreatedStamp() : null));
		if (entity != null) {
			GetMealBinaryByMealKey log = new GetMealBinaryByMealKey();
			log.setKey(entity.getKey());
			// The picture is fetched by the meal's key, with the carbs drawable as placeholder.
			baseCompatActivity.loadBitmap(iv_meal_img, log, R.drawable.meal_opt_carbs);
		} else {
			iv_meal_img.setImageResource(R.drawable.meal_opt_carbs);
		}
		et_meal_text.setText(entity != null ? entity.getText() : null);
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		
		et_meal_text.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit marks the text as changed, and afterTextChanged then compares it with
				// the stored text. For example, with stored "rice", typing "rices" sets true, and
				// deleting the "s" again sets it back to false.
				textChange = true;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (entity != null) {
					if (!entity.getText().equals(s.toString())) {
						textChange = true;
					} else {
						textChange = false;
					}
				}
			}
		});
		
		bt_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				MobclickAgent.onEvent(activity, "meal_trends_detail_delete");
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(getResources().getString(R.string.deleteTitle));
				builder.setTitle(null);
				builder.setCancelable(true);
				builder.setPositiveButton(getResources().getString(R.string.logoutSure),
						new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (entity != null) {
							// Deletion is requested only when an entity exists, but the screen is
							// left either way.
							doDeleteLog(entity, 3);
						}
						activity.onBackPressed();
					}
				});
				builder.setNegativeButton(getResources().getString(R.string.cancel), null);
				builder.create().show();
			}
		});
		ll_center.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (isEdit()) {
					// The flag alternates the taps. The first tap in edit mode focuses the text,
					// puts the cursor at the end and shows the keyboard (flag true), and the
					// second tap hides it (flag false).
					if (flag) {
						et_meal_text.setFocusable(false);
						et_meal_text.setCursorVisible(false);
						imm.hideSoftInputFromWindow(et_meal_text.getWindowToken(), 0);
						flag = false;
					} else {
						et_meal_text.setFocusable(true);
						et_meal_text.setFocusableInTouchMode(true);
						et_meal_text.requestFocus();
						et_meal_text.setCursorVisible(true);
						et_meal_text.setSelection(et_meal_text.getText().length());
						imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
						flag = true;
					}
				} else {
					et_meal_text.setFocusable(false);
					et_meal_text.setCursorVisible(false);
					imm.hideSoftInputFromWindow(et_meal_text.getWindowToken(), 0);
				}
			}
		});
		et_meal_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Tapping the text goes through the center area's handler, so both use the same
				// flag toggling.
				ll_center.performClick();
			}
		});
	}

	@Override
	public boolean onBackPressed() {
		// Sets result code 100 with no data on the host activity.
		activity.setResult(100, null);
		return true;
	}

	protected boolean isEdit() {
		// Returns false until the menu has been created and the save item is shown.
		return menu_save != null && menu_save.isVisible();
	}

	protected void setEditMenu() {
		// Shows a close icon as the up indicator while editing; setViewMenu passes null to restore
		// the default.
		actionBar.setHomeAsUpIndicator(R.drawable.ic_close);
		if (menu_save != null) {
			menu_save.setVisible(true);
		}
		if (menu_edit != null) {
			menu_edit.setVisible(false);
		}
	}

	protected void setViewMenu() {
		actionBar.setHomeAsUpIndicator(null);
		if (menu_save != null) {
			menu_save.setVisible(false);
		}
		if (menu_edit != null) {
			menu_edit.setVisible(true);
		}
	}

	protected final void doLoggerSave(Object pb) {
		String userKey = HCApplication.getInstance().getUserKey();
		// Fills the request with the entity's key, its created and updated stamps and the current
		// user's key, then queues it in mService.
		if (pb instanceof BaseBean) {
			BaseLogObject model = (BaseLogObject) pb;
			model.setKey(entity.getKey());
			model.setTargetUserKey(userKey);
			model.setEndpointLocalCreatedStamp(entity.getEndpointLocalCreatedStamp());
			model.setEndpointLocalLastUpdatedStamp(entity.getLastUpdatedStamp());
			model.setCreatedStamp(entity.getCreatedStamp());

			mService.addTaskInQueue(model);
		}
		// Leaves the screen whether or not a request was queued.
		activity.onBackPressed();
	}
}
