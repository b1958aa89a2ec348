package com.easemob.chatui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.modules.contacts.database.DataContactsBookManager;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.permission.PermissionCheck;
import com.rennotia.healthcenter.permission.PermissionCheckInterface;
import com.rennotia.healthcenter.permission.RequestPermissionDialog;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.EMNoActiveCallException;
import com.hyphenate.exceptions.EMServiceNotReadyException;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.UUID;

/**
 * 语音通话页面
 *
 */
public class VoiceCallFragment extends CallFragment implements PermissionCheckInterface,View.OnClickListener {

	private static final String USER_NAME = "username";
	private static final String IS_COMING_CALL = "isComingCall";

	public static Bundle makeArguements(String username, boolean isComingCall) {
		Bundle bundle = new Bundle();
		bundle.putString(USER_NAME, username);
		bundle.putBoolean(IS_COMING_CALL, isComingCall);
		return bundle;
	}

	private Bundle b;
	private LinearLayout comingBtnContainer;
	private Button refuseBtn;
	private Button answerBtn;
	private Button hangupBtn;
	private TextView callStateTextView;
	private TextView nickTextView;
	private TextView durationTextView;
	private Chronometer chronometer;

	private ImageView muteImage;
	private ImageView handsFreeImage;

	private boolean isMuteState;
	private boolean isHandsfreeState;
	private boolean isAnswered;
	private int streamID;
	private TextView tv_is_p2p;
	private LinearLayout voiceContronlLayout;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar.hide();
		// A restored instance has no live call behind it, so it closes instead of rebuilding the
		// screen from saved state.
		if (savedInstanceState != null) {
			activity.finish();
		} else {
			b = this.getArguments();
			if (b != null) {
				isInComingCall = b.getBoolean(IS_COMING_CALL, false);
				if (!isInComingCall)
					updateLeftTime();
				username = b.getString(USER_NAME);
				dataContactsBookManager = new DataContactsBookManager(activity);
				friendInfo = dataContactsBookManager.getFriendByHxUserKey(username);
				// Lets the call screen show over the lock screen, wake the display and keep it on.
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			}
		}
	}

	private Handler handler = new Handler();

	protected void timeOutStop() {
		super.timeOutStop();
		if (ringtone != null)
			ringtone.stop();
		// Setting this before endCall makes the DISCONNECTED handler skip its own saveCallRecord
		// and finish, so a timed-out call is recorded once, with code 1.
		timeOut = true;
		try {
			callingState = CallingState.NORESPONSE;
			EMClient.getInstance().callManager().endCall();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		saveCallRecord(1);
		activity.finish();
	}

	private DataContactsBookManager dataContactsBookManager;
	private FriendInfo friendInfo;
	private ImageView swing_card;

	private void initData() {
		addCallStateListener();
		// A new id for each call.
		msgid = UUID.randomUUID().toString();
		// friendInfo is null when the user is not in the local contacts book; the name then stays
		// empty and the avatar falls back to the default image.
		nickTextView.setText(friendInfo!=null?friendInfo.getFullName():"");
		ImageController.setImageThumbnail(swing_card,friendInfo!=null?friendInfo.getAvatarURL():"", R.drawable.male);
		// 拨打电话
		if (!isInComingCall) {
			soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
			outgoing = soundPool.load(activity, R.raw.outgoing, 1);

			comingBtnContainer.setVisibility(View.INVISIBLE);
			hangupBtn.setVisibility(View.VISIBLE);
			callStateTextView.setText(com.rennotia.healthcenter.R.string.em_Are_connected_to_each_other);
			// SoundPool.load returns before the sample is ready, so the dialing tone is started
			// 300 ms later rather than right away.
			handler.postDelayed(new Runnable() {
				public void run() {
					streamID = playMakeCallSounds();
				}
			}, 300);
			// 拨打语音通话
			try {
				EMClient.getInstance().callManager().makeVoiceCall(username);
			} catch (EMServiceNotReadyException e) {
				e.printStackTrace();
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(activity, com.rennotia.healthcenter.R.string.em_Is_not_yet_connected_to_the_server,
								1).show();

					}
				});
			}

		} else {
		    voiceContronlLayout.setVisibility(View.INVISIBLE);
			Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			// Ringtone mode with the speaker on while ringing; answering and ACCEPTED switch the
			// speaker back off.
			audioManager.setMode(AudioManager.MODE_RINGTONE);
			audioManager.setSpeakerphoneOn(true);
			// Ring only when there is no contact record or the contact is not marked
			// do-not-disturb; the ringtone stays null otherwise, which is why every stop call
			// checks for null.
			if (friendInfo == null || !friendInfo.isIfDisturb()){
				ringtone = RingtoneManager.getRingtone(activity, ringUri);
				ringtone.play();
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return com.rennotia.healthcenter.R.layout.em_activity_voice_call;
	}


	@Override
	public void onResume() {
		super.onResume();
		// Checked on every resume, so returning from the system settings with permissions granted
		// reaches onHasPermission.
		PermissionCheck.checkMultiPermission(new String[]{ Manifest.permission.RECORD_AUDIO}, VIDEO_PERMISSION_REQUEST_CODE, this);
	}

	public static final int VIDEO_PERMISSION_REQUEST_CODE = 51;
	private android.support.v7.app.AlertDialog dialog = null;
	@Override
	public void onHasPermission(int requestCode) {
		// Closes the denial dialog once permissions are granted.
		if (dialog != null){
			dialog.dismiss();
		}
	}

	@Override
	public void onHasNotPermission(int requestCode) {
		dialog = RequestPermissionDialog.makeDialog(activity, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog button rejects the call and closes the screen, so without permissions
				// the call never goes on.
				refuseCall();
				if (activity!= null){
					activity.finish();
				}
			}
		}, R.string.can_not_access_camera_and_microphone, R.string.request_permission_video);
	}

	@Override
	protected void findViews(View view) {
		super.findViews(view);
		comingBtnContainer = (LinearLayout) view.findViewById(com.rennotia.healthcenter.R.id.ll_coming_call);
		refuseBtn = (Button) view.findViewById(com.rennotia.healthcenter.R.id.btn_refuse_call);
		answerBtn = (Button) view.findViewById(com.rennotia.healthcenter.R.id.btn_answer_call);
		hangupBtn = (Button) view.findViewById(com.rennotia.healthcenter.R.id.btn_hangup_call);
		muteImage = (ImageView) view.findViewById(com.rennotia.healthcenter.R.id.iv_mute);
		handsFreeImage = (ImageView) view.findViewById(com.rennotia.healthcenter.R.id.iv_handsfree);
		callStateTextView = (TextView) view.findViewById(com.rennotia.healthcenter.R.id.tv_call_state);
		swing_card = (ImageView) view.findViewById(com.rennotia.healthcenter.R.id.swing_card);
		nickTextView = (TextView) view.findViewById(com.rennotia.healthcenter.R.id.tv_nick);
		durationTextView = (TextView) view.findViewById(com.rennotia.healthcenter.R.id.tv_calling_duration);
		chronometer = (Chronometer) view.findViewById(com.rennotia.healthcenter.R.id.chronometer);
		voiceContronlLayout = (LinearLayout) view.findViewById(com.rennotia.healthcenter.R.id.ll_voice_control);
		tv_is_p2p = (TextView) view.findViewById(com.rennotia.healthcenter.R.id.tv_is_p2p);
		root_layout = (LinearLayout)view.findViewById(R.id.root_layout);
		// Must run last, because initData uses the views and friendInfo assigned above.
		initData();
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		refuseBtn.setOnClickListener(this);
		answerBtn.setOnClickListener(this);
		hangupBtn.setOnClickListener(this);
		muteImage.setOnClickListener(this);
		handsFreeImage.setOnClickListener(this);

	}



    private boolean endCallTriggerByMe = false;

	private LinearLayout root_layout;

    /**
	 * 设置通话状态监听
	 */
	void addCallStateListener() {
		callStateListener = new EMCallStateChangeListener() {

			@Override
			public void onCallStateChanged(CallState callState, final CallError error) {
				switch (callState) {

				case CONNECTING: // 正在连接对方
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							callStateTextView.setText(com.rennotia.healthcenter.R.string.em_Are_connected_to_each_other);
						}

					});
					break;
				case CONNECTED: // 双方已经建立连接
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							callStateTextView.setText(com.rennotia.healthcenter.R.string.em_have_connected_with);
						}

					});

					break;

				case ACCEPTED: // 电话接通成功
					stopScheduled();
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							try {
								if (soundPool != null)
									soundPool.stop(streamID);

							} catch (Exception e) {
							}
							closeSpeakerOn();
							tv_is_p2p.setText(EMClient.getInstance().callManager().isDirectCall()?
							                com.rennotia.healthcenter.R.string.em_direct_call:com.rennotia.healthcenter.R.string.em_relay_call);
							chronometer.setVisibility(View.VISIBLE);
							// Basing the chronometer on the current elapsed time makes it count
							// from zero at the moment the call is accepted.
							chronometer.setBase(SystemClock.elapsedRealtime());
							// 开始计时
							chronometer.start();
							callStateTextView.setText(com.rennotia.healthcenter.R.string.em_In_the_call);
							callingState = CallingState.NORMAL;
						}

					});
					break;

				case DISCONNNECTED: // 电话断了
					stopScheduled();
					final CallError fError = error;
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							chronometer.stop();
							// Read the chronometer before finishing so saveCallRecord can store
							// the shown duration.
							callDruationText = chronometer.getText().toString();
							if (fError == CallError.REJECTED) {
								callingState = CallingState.BEREFUESD;
								callStateTextView.setText(com.rennotia.healthcenter.R.string.em_The_other_party_refused_to_accept);
							} else if (fError == CallError.ERROR_TRANSPORT) {
								callStateTextView.setText(com.rennotia.healthcenter.R.string.em_Connection_failure);
							} else if (fError == CallError.ERROR_INAVAILABLE) {
								callingState = CallingState.OFFLINE;
								callStateTextView.setText(com.rennotia.healthcenter.R.string.em_The_other_party_is_not_online);
							} else if (fError == CallError.ERROR_BUSY) {
								callingState = CallingState.BUSY;
								callStateTextView.setText(com.rennotia.healthcenter.R.string.em_The_other_is_on_the_phone_please);
							} else if (fError == CallError.ERROR_NORESPONSE) {
								callingState = CallingState.NORESPONSE;
								callStateTextView.setText(com.rennotia.healthcenter.R.string.em_The_other_party_did_not_answer_new);
							} else if (isAnswered) {
								callingState = CallingState.NORMAL;
								if (!endCallTriggerByMe) {
									callStateTextView.setText(com.rennotia.healthcenter.R.string.em_The_other_is_hang_up);
								}
							} else if (isInComingCall) {
								if (callingState != CallingState.REFUESD)
									callingState = CallingState.UNANSWERED;
								callStateTextView.setText(com.rennotia.healthcenter.R.string.em_did_not_answer);
							} else {
								// callingState becomes NORMAL only in the ACCEPTED handler, so an
								// outgoing call that never connected is recorded as cancelled, or
								// as no response after a timeout.
								if (callingState != CallingState.NORMAL) {
									if (timeOut) {
										callingState = CallingState.NORESPONSE;
									} else {
										callingState = CallingState.CANCED;
									}
									callStateTextView.setText(com.rennotia.healthcenter.R.string.em_Has_been_cancelled);
								} else {
									callStateTextView.setText(com.rennotia.healthcenter.R.string.em_hang_up);
								}

							}
							// A timeout has already saved its record and finished the activity in
							// timeOutStop, so this runs only for every other disconnect.
							if (!timeOut) {
								saveCallRecord(0);
								activity.finish();

							}

						}

					});

					break;

				default:
					break;

				}

			}

		};
		EMClient.getInstance().callManager().addCallStateChangeListener(callStateListener);
	}



	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case com.rennotia.healthcenter.R.id.iv_mute: // 静音开关
			if (isMuteState) {
				// 关闭静音
				muteImage.setImageResource(R.drawable.em_icon_mute_normal);
				audioManager.setMicrophoneMute(false);
				isMuteState = false;
			} else {
				// 打开静音
				muteImage.setImageResource(R.drawable.em_icon_mute_on);
				audioManager.setMicrophoneMute(true);
				isMuteState = true;
			}
			break;
		case com.rennotia.healthcenter.R.id.iv_handsfree: // 免提开关
			if (isHandsfreeState) {
				// 关闭免提
				handsFreeImage.setImageResource(R.drawable.em_icon_speaker_normal);
				closeSpeakerOn();
				isHandsfreeState = false;
			} else {
				handsFreeImage.setImageResource(R.drawable.em_icon_speaker_on);
				openSpeakerOn();
				isHandsfreeState = true;
			}
			break;
		case com.rennotia.healthcenter.R.id.btn_hangup_call: // 挂断电话
			// Disabled at once so a second tap cannot send endCall twice.
			hangupBtn.setEnabled(false);
			if (soundPool != null)
				soundPool.stop(streamID);
			chronometer.stop();
            // Set before endCall so the DISCONNECTED handler keeps the "hanging up" text instead
            // of showing that the other side hung up.
            endCallTriggerByMe = true;
			callStateTextView.setText(com.rennotia.healthcenter.R.string.em_hanging_up);
			try {
				EMClient.getInstance().callManager().endCall();
			} catch (Exception e) {
				e.printStackTrace();
				// If endCall throws, no DISCONNECTED event will save and close, so it is done
				// here.
				saveCallRecord(0);
				activity.finish();
			}
			break;
		case com.rennotia.healthcenter.R.id.btn_refuse_call: // 拒绝接听
			refuseCall();
			break;
		case com.rennotia.healthcenter.R.id.btn_answer_call: // 接听电话
			// Disabled so answerCall is not sent twice.
			answerBtn.setEnabled(false);
			if (ringtone != null)
				ringtone.stop();
			if (isInComingCall) {
				try {
					callStateTextView.setText(R.string.toast_chatting_on);
					EMClient.getInstance().callManager().answerCall();
					isAnswered = true;
				} catch (Exception e) {
					e.printStackTrace();
					saveCallRecord(0);
					activity.finish();
					// A failed answer leaves without showing the in-call controls.
					break;
				}
			}
			comingBtnContainer.setVisibility(View.INVISIBLE);
			hangupBtn.setVisibility(View.VISIBLE);
			voiceContronlLayout.setVisibility(View.VISIBLE);
			closeSpeakerOn();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	

	@Override
	public boolean onBackPressed() {
		// With no active call, endCall throws EMNoActiveCallException; the record is still saved.
		try {
			EMClient.getInstance().callManager().endCall();
		} catch (EMNoActiveCallException e) {
			e.printStackTrace();
		}
		// Same as the disconnect path: keep the shown duration before saving the record.
		callDruationText = chronometer.getText().toString();
		saveCallRecord(0);
		return super.onBackPressed();
	}

	public void refuseCall(){
		// Disabled so rejectCall is not sent twice; if it throws, the record is saved and the
		// screen closed here.
		refuseBtn.setEnabled(false);
		if (ringtone != null)
			ringtone.stop();
		try {
			EMClient.getInstance().callManager().rejectCall();
		} catch (Exception e1) {
			e1.printStackTrace();
			saveCallRecord(0);
			activity.finish();
		}
		callingState = CallingState.REFUESD;
	}
}
