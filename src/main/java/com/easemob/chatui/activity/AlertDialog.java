package com.easemob.chatui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;

/**
 * A confirmation shown as a dialog and started for a result: the extras "title" and "msg" are
 * shown, "cancel" adds a cancel button, and OK answers RESULT_OK with the "position" it was given
 * (the chat row the question is about).
 */
public class AlertDialog extends Activity implements View.OnClickListener {
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_alert_dialog);
		Intent intent = getIntent();
		position = intent.getIntExtra("position", -1);
		((TextView) findViewById(R.id.title)).setText(intent.getStringExtra("title"));
		((TextView) findViewById(R.id.alert_message)).setText(intent.getStringExtra("msg"));
		View cancel = findViewById(R.id.btn_cancel);
		cancel.setVisibility(intent.getBooleanExtra("cancel", false) ? View.VISIBLE : View.GONE);
		cancel.setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok) {
			setResult(RESULT_OK, new Intent().putExtra("position", position));
		}
		finish();
	}
}
