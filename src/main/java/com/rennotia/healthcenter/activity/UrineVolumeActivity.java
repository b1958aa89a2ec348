/*
 * Records one urine volume typed into a text field and sends it to the server through
 * SetLoggerRequest, with this activity as the response listener. onSaveLogger checks the integer
 * part of the input, shows a progress dialog and fires the request. The JSON onSuccess and onError
 * callbacks dismiss that dialog and then either finish with a success toast or report failure and
 * go back. A separate alert path builds one reading from the same field and posts it with tag 1.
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
import com.rennotia.healthcenter.net.bean.health.model.LoggerEntity;
import com.rennotia.healthcenter.net.bean.health.model.UrineVolumeEntity;
import com.rennotia.healthcenter.net.bean.health.req.CalcLoggerAlert;
import com.rennotia.healthcenter.net.bean.health.resp.CalcLoggerAlertResponse;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.requests.SetLoggerRequest;
import com.rennotia.healthcenter.util.JsonUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class UrineVolumeActivity extends BaseLoggerActivity implements
		NetworkResponseInterface {
	/**
	 * Logger type name sent with every save request.
	 */
	public static final String LOGGER_URINE_VOLUME = "UrineVolume";

	private EditText et_urine_volume;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_urine_volume);
		init();
	}

	private void init() {
		et_urine_volume = (EditText) findViewById(R.id.et_urine_volume);
		et_urine_volume.requestFocus();
	}

	@Override
	protected void cancelAction() {
	}

	@Override
	protected boolean onSaveLogger() {
		boolean saved = false;
		LoggerEntity log = new LoggerEntity();
		String volumeText = et_urine_volume.getText().toString().trim();
		// An empty field saves nothing: the flag is cleared and false is returned, with no dialog
		// and no request.
		if (TextUtils.isEmpty(volumeText)) {
			saveLoggerSuccess = false;
		} else {
			// Only the part before the first dot is range-checked, so "1234.8" is tested as 1234,
			// while the full trimmed text, decimals included, is what goes into the entity.
			int urineVolume = Integer.parseInt(volumeText.split("\\.")[0]);
			// The accepted range is 0 to 5000 inclusive; anything else, including a negative
			// value, opens the re-input dialog instead of sending.
			if (urineVolume <= 5000 && urineVolume >= 0) {
				showProgressDialog(getString(R.string.saving), false);
				String loggerDate = DateTime.toUniversalString(getCalendar());
				Gson gson = new Gson();
				UrineVolumeEntity entity = new UrineVolumeEntity(volumeText);
				log.setLoggerEntity(gson.toJson(entity));
				log.setLoggerDate(loggerDate);
				// The flag is set true as soon as the request is sent; the server's answer arrives
				// later through onSuccess or onError.
				saveLoggerSuccess = true;
				SetLoggerRequest.setLogger(this, this, LOGGER_URINE_VOLUME,
						log.getLoggerEntity(), log.getLoggerDate());
				saved = true;
			} else {
				showErrorDialog();
				saveLoggerSuccess = false;
			}
		}
		return saved;
	}

	private void showErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.logger_save_tip);
		builder.setNegativeButton(R.string.urine_volume_reinput,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The button clears the field so the next attempt starts from empty input.
						et_urine_volume.setText("");
						dialog.dismiss();
					}
				});
		builder.show();
	}

	@Override
	protected int[] getLoggerValues() {
		String volumeText = et_urine_volume.getText().toString().trim();
		// Returns null for empty input, otherwise a single value holding the integer part, cut at
		// the first dot the same way onSaveLogger does.
		return TextUtils.isEmpty(volumeText) ? null : new int[] { Integer
				.parseInt(volumeText.split("\\.")[0]) };
	}

	@Override
	public void onSuccess(String tag, Object dataTag, JSONArray response) {

	}

	@Override
	public void onSuccess(String tag, Object dataTag, JSONObject response) {
		dismissProgressDialog();
		// A reply with IsSuccess false is routed to onError with the ExceptionInfo Code and a null
		// error; only a successful reply shows the success toast and closes the screen.
		boolean isSuccess = JsonUtils.getBoolean(response, "IsSuccess");
		int code = JsonUtils.getInt(
				JsonUtils.getJsonObject(response, "ExceptionInfo"), "Code");
		if (!isSuccess) {
			onError(tag, dataTag, code, null);
			return;
		}
		showToast(R.string.savesuccessful);
		finish();
	}

	@Override
	public void onSuccess(String tag, Object dataTag, String response) {

	}

	@Override
	public void onError(String tag, Object dataTag, int responseCode,
			VolleyError error) {
		// Every failure path dismisses the progress dialog before showing the failure toast and
		// going back.
		dismissProgressDialog();
		showToast(R.string.savefailure);
		onBackPressed();
	}

	protected ArrayList<CalcLoggerAlertItemReading> getReadings() {
		ArrayList<CalcLoggerAlertItemReading> itemReadings = new ArrayList<CalcLoggerAlertItemReading>();
		CalcLoggerAlertItemReading model = new CalcLoggerAlertItemReading();
		model.setClientCreatedStamp(DateTime.toUniversalString(new Date()));
		model.setItem("UrineVolume");
		model.setLogType(LogTypes.UrineVolume.value());
		model.setPatientKey(HCApplication.getInstance().getUserKey());
		// The reading is set only when the field has text, and it is parsed from the untrimmed
		// text as a double, so "1200.5" is sent as 1200.5 rather than cut to 1200.
		if (!TextUtils.isEmpty(et_urine_volume.getText().toString()))
			model.setReading(Double.parseDouble(et_urine_volume.getText()
					.toString()));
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
		showAlertDialog(datas);
	}
}
