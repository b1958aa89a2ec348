/*
 * Lets the user enter a heart-rate reading and save it as a HeartRate logger entry. onSaveLogger
 * checks that the number lies between 0 and 200, then serialises a HeartRateEntity with Gson and
 * pairs it with a universal-time date from getCalendar. It sends both through SetLoggerRequest
 * with this activity as the callback. The JSON reply is judged by its IsSuccess field: success
 * shows a toast and leaves, while failure goes through onError, which shows a failure toast and
 * also leaves. The same input also feeds getLoggerValues as an integer and getReadings as a
 * double, for the alert calculation that requestCalcAlert posts and displayCalcLoggerAlert shows.
 */
package com.rennotia.healthcenter.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.LogTypes;
import com.rennotia.healthcenter.net.bean.health.model.CalcLoggerAlertItemReading;
import com.rennotia.healthcenter.net.bean.health.model.HeartRateEntity;
import com.rennotia.healthcenter.net.bean.health.model.LoggerEntity;
import com.rennotia.healthcenter.net.bean.health.req.CalcLoggerAlert;
import com.rennotia.healthcenter.net.bean.health.resp.CalcLoggerAlertResponse;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.requests.SetLoggerRequest;
import com.rennotia.healthcenter.util.JsonUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeartRateActivity extends BaseLoggerActivity implements NetworkResponseInterface {

	public static final String LOGGER_HEART_RATE = "HeartRate";
	private EditText et_heart_rate; // 数值输入框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_heart_rate);

		init();
	}

	private void init() {
		et_heart_rate = (EditText) findViewById(R.id.et_heart_rate);
		// Focus goes straight to the field, so the user can type without tapping it first.
		et_heart_rate.requestFocus();
	}

	@Override
	protected void cancelAction() {

	}

	@Override
	protected boolean onSaveLogger() {
		// Returns true only when a request was sent; saveLoggerSuccess is set on every path and is
		// true only in that same case.
		boolean saved = false;
		String text = et_heart_rate.getText().toString().trim(); // 用户输入的心率
		if (TextUtils.isEmpty(text)) {
			saveLoggerSuccess = false;
		} else {
			// Parsed as a double so decimal text such as "72.5" is accepted.
			// getLoggerValues instead keeps only the part before the dot.
			double heartRate = Double.parseDouble(text);
			// Both ends are inclusive: 0 and 200 are saved, and 200.5 is not.
			if (heartRate <= 200 && heartRate >= 0) { // 输入的值在接口规定的范围内
				showProgressDialog(getString(R.string.saving), false);

				LoggerEntity log = new LoggerEntity();
				String loggerDate = DateTime.toUniversalString(getCalendar());
				Gson gson = new Gson();
				HeartRateEntity entity = new HeartRateEntity(text);
				// The entity is built from the raw trimmed text, not from the parsed number.
				log.setLoggerEntity(NBSGsonInstrumentation.toJson(gson, entity));
				log.setLoggerDate(loggerDate);
				saveLoggerSuccess = true;
				// The activity is both context and callback, so the reply arrives in onSuccess or
				// onError below.
				SetLoggerRequest.setLogger(this, this, LOGGER_HEART_RATE,
						log.getLoggerEntity(), log.getLoggerDate());
				saved = true;
			} else { // 输入的值超过接口规定的范围
				// Out-of-range input sends nothing, and saved stays false.
				showErrorDialog();
				saveLoggerSuccess = false;
			}
		}
		return saved;

	}

	/**
	 * 用户输入的心率数值不在正确范围，弹框让用户确认是否重新输入心率
	 */
	private void showErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(HeartRateActivity.this);
		builder.setMessage(R.string.logger_save_tip);
		builder.setNegativeButton(R.string.heart_rate_reinput,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						et_heart_rate.setText(""); // 清空输入框
						dialog.dismiss();
					}
				});
		builder.show();
	}

	@Override
	protected int[] getLoggerValues() {
		String text = et_heart_rate.getText().toString().trim(); // 用户输入的心率
		// Keeps only the integer part: "72.9" and "72" both give 72, and empty input gives null.
		return TextUtils.isEmpty(text) ? null : new int[] { Integer
				.parseInt((text.split("\\.")[0])) };
	}

	@Override
	public void onSuccess(String tag, Object dataTag, JSONObject response) {
		dismissProgressDialog();
		boolean isSuccess = JsonUtils.getBoolean(response, "IsSuccess");
		// The code is read from the nested ExceptionInfo object and passed on to onError, which
		// shows the same failure toast whatever the code.
		int code = JsonUtils.getInt(
				JsonUtils.getJsonObject(response, "ExceptionInfo"), "Code");

		if (!isSuccess) {
			onError(tag, dataTag, code, null);
		} else {
			showToast(R.string.savesuccessful);
			onBackPressed();
		}
	}

	@Override
	public void onError(String tag, Object dataTag, int responseCode,
			VolleyError error) {
		dismissProgressDialog();
		showToast(R.string.savefailure);
		// Success and failure both leave the screen through onBackPressed.
		onBackPressed();
	}

	/**
	 * Array and plain-string replies are ignored.
	 */
	@Override
	public void onSuccess(String tag, Object dataTag, JSONArray response) {

	}

	@Override
	public void onSuccess(String tag, Object dataTag, String response) {

	}
	// 体症预警所需的读数
	protected ArrayList<CalcLoggerAlertItemReading> getReadings() {
		// Builds a list with exactly one HeartRate reading for the current user, stamped with the
		// present time.
		ArrayList<CalcLoggerAlertItemReading> itemReadings = new ArrayList<CalcLoggerAlertItemReading>();
		CalcLoggerAlertItemReading model = new CalcLoggerAlertItemReading();

		model.setClientCreatedStamp(DateTime.toUniversalString(new Date()));
		model.setItem("HeartRate");
		model.setLogType(LogTypes.HeartRate.value());
		model.setPatientKey(HCApplication.getInstance().getUserKey());

		// The reading is set only for non-empty text; unlike onSaveLogger, this parses the
		// untrimmed text.
		if (!TextUtils.isEmpty(et_heart_rate.getText().toString())) {
			model.setReading(Double.parseDouble(et_heart_rate.getText()
					.toString()));
		}
		itemReadings.add(model);
		return itemReadings;
	}

	@Override
	protected void requestCalcAlert() {
		CalcLoggerAlert req = new CalcLoggerAlert(); 
		ArrayList<CalcLoggerAlertItemReading> itemReadings = getReadings();
		req.setKey(itemReadings);
		// The request is posted with tag 1; its reply is shown through displayCalcLoggerAlert.
		postRequestWithTag("HealthService", req, 1);
		
	}

	@Override
	protected void displayCalcLoggerAlert(CalcLoggerAlertResponse calcLoggerAlertResponse) {
		// The response data is cast to a list and handed as a whole to showAlertDialog.
		@SuppressWarnings("unchecked")
		ArrayList<CalcLoggerAlert> datas = (ArrayList<CalcLoggerAlert>) calcLoggerAlertResponse
				.getData();
		showAlertDialog(datas);
}
}
