/*
 * Lets the user pick a body weight on two wheels, a whole-number wheel and a tenths wheel, and
 * saves it in kilograms. init chooses kilograms or pounds from the stored Units for the current
 * user and sets the wheel range, default and label. onCreate then queries the local weight log
 * with tag 0, and onDbResult moves the wheels to the latest stored entry. Saving, the logger
 * values and the alert reading all read the wheels through unitConvert, which turns a pound
 * reading into kilograms rounded to one decimal.
 */
package com.rennotia.healthcenter.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.dao.BodyWeightLogDao;
import com.rennotia.healthcenter.db.entity.BodyWeightLogEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.LogTypes;
import com.rennotia.healthcenter.net.bean.health.model.CalcLoggerAlertItemReading;
import com.rennotia.healthcenter.net.bean.health.model.Units;
import com.rennotia.healthcenter.net.bean.health.req.CalcLoggerAlert;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateBodyWeightLog;
import com.rennotia.healthcenter.net.bean.health.resp.CalcLoggerAlertResponse;
import com.rennotia.healthcenter.ui.wheel.WheelView;
import com.rennotia.healthcenter.ui.wheel.adapters.NumericWheelAdapter;
import com.rennotia.healthcenter.util.Common;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

public class WeightActivity extends BaseLoggerActivity {
	/**
	 * These bounds are static and are overwritten by init on each creation, so the values in use
	 * are those set for the unit of the latest instance.
	 */
	private static int HIGH_WHEEL_START = 1;
	private static int HIGH_WHEEL_END = 150;

	private static int HIGH_WHEEL_START_US = 2;
	private static int HIGH_WHEEL_END_US = 330;

	private static int HIGH_WHEEL_DEFAULT = 50;
	private static int HIGH_WHEEL_DEFAULT_US = 110;

	/**
	 * The tenths wheel covers 0 to 9 in both units.
	 */
	private static int LOW_WHEEL_START = 0;
	private static int LOW_WHEEL_END = 9;

	private LinearLayout wheel_layout = null;
	private WheelView highWheel = null;
	private WheelView lowWheel = null;

	private TextView weightUnit;
	private int visibleItems = 7;

	private Units units;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weight);
		init();
		BodyWeightLogDao dao = new BodyWeightLogDao();
		dbRequest(0, dao.getClass(), DBOpType.QUERY, dao.query());
	}

	private void init() {
		wheel_layout = (LinearLayout) findViewById(R.id.wheel_layout);
		measureLayoutMarginTop(wheel_layout);
		weightUnit = (TextView) findViewById(R.id.weight_unit);
		units = SharedPreferencesUtil.getUnits(this);
		// 使用美制单位英镑
		if (units != null
				&& units.getKey().equals(HCApplication.getInstance().getUserKey())
				&& units.getUnit() == 1) {
			// The label set here is also what unitConvert later compares against to decide whether
			// to convert.
			weightUnit.setText(R.string.weight_kg2);
			HIGH_WHEEL_START = HIGH_WHEEL_START_US;
			HIGH_WHEEL_END = HIGH_WHEEL_END_US;
			HIGH_WHEEL_DEFAULT = HIGH_WHEEL_DEFAULT_US;
		} else {
			HIGH_WHEEL_START = 1;
			HIGH_WHEEL_END = 150;
			HIGH_WHEEL_DEFAULT = 50;
			weightUnit.setText(R.string.weight_kg1);
		}
		if (Common.height > 1200) {
			visibleItems = 7;
		}
		showHighWheel();
		showLowWheel();
	}

	@Override
	protected void cancelAction() {
		MobclickAgent.onEvent(this, "weight_logger_cancel");
	}

	private void showHighWheel() {
		highWheel = (WheelView) findViewById(R.id.hight_wheel);
		highWheel.setViewAdapter(new NumericWheelAdapter(this,
				HIGH_WHEEL_START, HIGH_WHEEL_END, "%d"));
		highWheel.setCurrentDrawable(R.drawable.wheel_val_weight_163c99);
		// Wheel items are indexed from 0, so the shown value is index plus start: in kilograms the
		// default 50 sits at index 49.
		highWheel.setCurrentItem(HIGH_WHEEL_DEFAULT - HIGH_WHEEL_START);
		highWheel.setVisibleItems(visibleItems);
	}

	private void showLowWheel() {
		lowWheel = (WheelView) findViewById(R.id.low_wheel);
		lowWheel.setViewAdapter(new NumericWheelAdapter(this, LOW_WHEEL_START,
				LOW_WHEEL_END, ".%d"));
		lowWheel.setCurrentDrawable(R.drawable.wheel_val_weight_163c99);
		lowWheel.setCurrentItem(LOW_WHEEL_START);
		lowWheel.setVisibleItems(visibleItems);
	}

	@Override
	protected boolean onSaveLogger() {
		showProgressDialog(getString(R.string.saving), false);
		MobclickAgent.onEvent(this, "weight_logger_save");
		CreateOrUpdateBodyWeightLog log = new CreateOrUpdateBodyWeightLog();
		// The two wheels are joined into one string, e.g. indexes 49 and 3 give "50.3"; after
		// unitConvert the saved value is in kilograms.
		String weight = unitConvert(String.format("%d.%d", highWheel.getCurrentItem() + HIGH_WHEEL_START, lowWheel.getCurrentItem()));
		log.setBodyWeightInKg(weight);
		doLoggerSave(log);
		return true;
	}

	@Override
	protected int[] getLoggerValues() {
		String weight = unitConvert(String.format("%d.%d", highWheel.getCurrentItem() + HIGH_WHEEL_START, lowWheel.getCurrentItem()));
		// Splits the kilogram string into whole and tenths parts, e.g. "49.9" gives 49 and 9.
		int[] values = {Integer.parseInt(weight.split("\\.")[0]),Integer.parseInt(weight.split("\\.")[1])};
		return values;
	}

	private String unitConvert(String reading) {
		// The conversion is chosen by comparing the label text with the kilogram string, not by
		// reading the stored units again.
		if (!weightUnit.getText().toString().equals(getString(R.string.weight_kg1))) {
			// Pounds times 0.454, rounded to tenths: 110.0 lb gives 49.94, times 10 is 499.4,
			// rounded to 499, so the result is "49.9".
			float kgValue = Float.parseFloat(reading) * 0.454f;
			float roundedKg = Math.round(kgValue * 10) / (float)10;
			reading = roundedKg + "";
		}
		return reading;
	}

	@Override
	public void onDbResult(SqlResult sqlResult) {
		// Only a successful result with tag 0, the query from onCreate, is applied; an empty list
		// leaves the default wheel positions.
		if (sqlResult != null && sqlResult.isResult()
				&& sqlResult.getTag() == 0) {
			ArrayList<BaseEntityObject> list = sqlResult.getList();
			if (list != null && list.size() > 0) {
				// The last element of the list is taken as the entry to show.
				BodyWeightLogEntity entity = (BodyWeightLogEntity) list
						.get(list.size() - 1);
				String[] values = entity.getBodyWeightInKg().split("\\.", 2);
				// 转换为美制单位
				if (units != null
						&& units.getKey().equals(HCApplication.getInstance().getUserKey()) && units.getUnit() == 1) {
					// The whole weight is converted to tenths of a pound, then split over the two
					// wheels: 70.6 / 0.454 = 155.5 gives 155 and 5.
					int tenths = Math.round(Float.parseFloat(entity.getBodyWeightInKg()) / 0.454f * 10);
					// The pound wheel starts at 2, so 155 lb lands at index 153.
					highWheel.setCurrentItem(tenths / 10 - HIGH_WHEEL_START_US);
					lowWheel.setCurrentItem(tenths % 10);
				} else {
					// In kilograms the stored string is split at its first dot: "70.6" puts the
					// whole wheel at index 69 and the tenths wheel at 6.
					highWheel.setCurrentItem(Integer.parseInt(values[0]) - HIGH_WHEEL_START);
					lowWheel.setCurrentItem(Integer.parseInt(values[1]));
				}
			}
		}
	}

	/**
	 * Returns the current wheel weight in kilograms, the same string onSaveLogger saves.
	 */
	protected String getTemperatureReading() {
		return unitConvert(String.format("%d.%d", highWheel.getCurrentItem()
				+ HIGH_WHEEL_START, lowWheel.getCurrentItem()));
	}

	protected ArrayList<CalcLoggerAlertItemReading> getReadings() {
		ArrayList<CalcLoggerAlertItemReading> itemReadings = new ArrayList<CalcLoggerAlertItemReading>();
		CalcLoggerAlertItemReading model = new CalcLoggerAlertItemReading();
		model.setClientCreatedStamp(DateTime.toUniversalString(new Date()));
		model.setItem("BMI");
		model.setLogType(LogTypes.BMI.value());
		model.setPatientKey(HCApplication.getInstance().getUserKey());
		// The weight is sent as the reading under the BMI item and log type, already in kilograms.
		model.setReading(Double.parseDouble(getTemperatureReading()));
		itemReadings.add(model);
		return itemReadings;
	}

	@Override
	protected void requestCalcAlert() {
		final CalcLoggerAlert req = new CalcLoggerAlert();
		ArrayList<CalcLoggerAlertItemReading> itemReadings = getReadings();
		req.setKey(itemReadings);
		postRequestWithTag("HealthService", req, 1);
	}

	@Override
	protected void displayCalcLoggerAlert(
			CalcLoggerAlertResponse calcLoggerAlertResponse) {
		ArrayList<CalcLoggerAlert> datas = (ArrayList<CalcLoggerAlert>) calcLoggerAlertResponse
				.getData();
		// The response data is cast to a list and handed whole to the base class alert dialog.
		showAlertDialog(datas);
	}
}
