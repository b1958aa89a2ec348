/*
 * Wires an existing layout's input field and send button into a message flow. A tap hands the
 * trimmed text to the registered listener, and the caller reports the outcome later through
 * sendResult. An empty or whitespace-only entry shows a warning toast instead.
 */
package com.rennotia.healthcenter.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.ui.util.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class LeaveMsgPopWindow {

	private Context mContext;
	private View rootView;
	private EditText editText;
	private TextView button;
	private sendMessageListener listener;
	private ToastUtils mToastUtils;

	public interface sendMessageListener {
		public void sendComment(String msg);
	}

	public LeaveMsgPopWindow(Context context, View view) {
		mContext = context;
		rootView = view;
		mToastUtils = new ToastUtils();
		initView();
	}

	public void setListener(sendMessageListener listener) {
		this.listener = listener;
	}

	private void initView() {
		editText = (EditText) rootView.findViewById(R.id.et_input);
		button = (TextView) rootView.findViewById(R.id.btn_send);

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				String comments = editText.getText().toString().trim();
				if (!TextUtils.isEmpty(comments)) {
					// With no listener set, a non-empty message is dropped with no toast.
					if (listener != null) {
						listener.sendComment(comments);
					}
				}else {
					mToastUtils.showToast(mContext, R.string.str_empty_content_warning);
				}

			}
		});
	}

	/**
	 * Success clears the input; failure keeps the typed text and shows a network-error toast.
	 */
	public void sendResult(boolean result) {
		if (result) {
			editText.setText(null);
		} else {
			mToastUtils.showToast(mContext, R.string.em_Network_error);
		}
	}

}
