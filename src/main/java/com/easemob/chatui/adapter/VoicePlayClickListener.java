/*
 * Plays a voice chat message when its bubble is tapped and stops it on a second tap. onClick finds
 * a playable file and hands it to playVoice: the body's local path, a cached copy in the audio
 * directory, or a copy downloaded from the remote path. playVoice routes the audio, starts a
 * MediaPlayer and the bubble animation, and marks received messages as read and listened. The
 * static isPlaying flag and currentPlayListener are shared by all listeners, so starting one
 * message first stops whichever is playing. The playing message id is kept on the chat fragment.
 */
package com.easemob.chatui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatui.adapter.chatMessageViewHolders.BaseChatMessageViewHolder;
import com.easemob.chatui.utils.FileDirUtils;
import com.easemob.chatui.utils.HuanxinDownloadUtil;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.support.chatfragment.FragmentChat;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.rennotia.healthcenter.net.engine.Protocols;

import java.io.File;

public class VoicePlayClickListener implements View.OnClickListener {
	/**
	 * Shared by every listener instance. It is true from the start of playback until stopPlayVoice
	 * runs on any of them.
	 */
	public static boolean isPlaying = false;
	/**
	 * The listener that last started playback. onClick stops playback through it because only that
	 * instance holds the live MediaPlayer and the animated icon.
	 */
	public static VoicePlayClickListener currentPlayListener = null;
	private static final String TAG = "VoicePlayClickListener";

	private HuanxinDownloadUtil myTask;

	EMMessage message;
	EMVoiceMessageBody voiceBody;
	ImageView voiceIconView;

	private ImageView iv_read_status;

	private Activity activity;
	private AnimationDrawable voiceAnimation = null;
	private MediaPlayer mediaPlayer = null;
	RecyclerView.Adapter<BaseChatMessageViewHolder> adapter;
	private EMMessage.ChatType chatType;

    private FragmentChat fragmentChat;

    /**
     * The playing id lives on the fragment, not on this listener, so a new listener for the same
     * row can still recognise its own message. With no fragment the id is null, so a second tap
     * restarts playback instead of stopping it.
     */
    private String getFragmentChatPlayId(){
        return (fragmentChat == null) ? null : fragmentChat.playMsgId;
    }

    private void setFragmentChatPlayId(String msgId){
        if(fragmentChat != null){
            fragmentChat.playMsgId = msgId;
        }
    }
	public VoicePlayClickListener(EMMessage message, ImageView v,
			ImageView iv_read_status, RecyclerView.Adapter<BaseChatMessageViewHolder> adapter, Activity activity,
								  FragmentChat fragmentChat) {
		this.message = message;
		voiceBody = (EMVoiceMessageBody) message.getBody();
		this.iv_read_status = iv_read_status;
		this.adapter = adapter;
		voiceIconView = v;
		this.activity = activity;
        this.fragmentChat = fragmentChat;
		chatType = message.getChatType();
	}

	protected void stopAnimation() {

		if (voiceAnimation != null) {
			voiceAnimation.stop();
		}

	}

	/**
	 * Sets the bubble back to the static icon for its direction and stops and frees the player if
	 * one is held. It then clears the shared playing state and redraws the list. Callers that
	 * already released the player set mediaPlayer to null first, so it is not stopped again.
	 */
	public void stopPlayVoice() {

		stopAnimation();
		if (message.direct() == EMMessage.Direct.RECEIVE) {
			voiceIconView.setImageResource(R.drawable.icon_voice_lisenten_white_rec);
		} else {
			voiceIconView.setImageResource(R.drawable.icon_voice_lisenten_blue_sent);
		}
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		isPlaying = false;
        setFragmentChatPlayId(null);
        // A full refresh lets every row redraw now that no message is marked as playing.
        adapter.notifyDataSetChanged();
	}

	/**
	 * A missing file returns silently with no state changed. If the file cannot be played, the
	 * player is freed and the bubble shown as stopped.
	 */
	public void playVoice(String filePath) {
		if (!(new File(filePath).exists())) {
			return;
		}
        // Set before the player is prepared. If preparation fails, the catch path calls
        // stopPlayVoice, which clears it again.
        setFragmentChatPlayId(message.getMsgId());
		AudioManager audioManager = (AudioManager) activity
				.getSystemService(Context.AUDIO_SERVICE);
		mediaPlayer = new MediaPlayer();
		// route through the loudspeaker or the earpiece depending on the user's setting
		if (HXSDKHelper.getInstance().getModel().getSettingMsgSpeaker()) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(true);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
		} else {
			audioManager.setSpeakerphoneOn(false);
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
		}
		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							// Released and nulled before stopPlayVoice, so that method skips
							// stop() and release() on a player that is already freed.
							mediaPlayer.release();
							mediaPlayer = null;
							stopPlayVoice();
						}

					});

			// Shared state is set before start() so that a tap on another bubble during playback
			// finds this listener to stop.
			isPlaying = true;
			currentPlayListener = this;
			mediaPlayer.start();
			showAnimation();

			if (message.direct() == EMMessage.Direct.RECEIVE) {
				try {
					// The message is marked acked locally before the network call and set back to
					// false if anything throws, so a failed ack is tried again on a later play.
					// Group chats are only marked locally and never send a read ack.
					if (!message.isAcked()) {
						message.setAcked(true);
						if (chatType != EMMessage.ChatType.GroupChat) {
							EMClient.getInstance().chatManager()
									.ackMessageRead(message.getFrom(), message.getMsgId());
						}
					}
				} catch (Exception e) {
					message.setAcked(false);
				}
				// The unread dot is hidden and the message marked listened only the first time it
				// plays while the dot is still showing.
				if (!message.isListened() && iv_read_status != null && iv_read_status.getVisibility() == View.VISIBLE ) {
					iv_read_status.setVisibility(View.INVISIBLE);
                    EMClient.getInstance().chatManager().setMessageListened(message);
                }

			}

		} catch (Exception e) {
			e.printStackTrace();
			// Failures from setDataSource, prepare, start or the animation cast end up here. The
			// player is freed and the bubble is reset.
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			stopPlayVoice();
		}
	}

	private void showAnimation() {
		if (message.direct() == EMMessage.Direct.RECEIVE) {
			voiceIconView.setImageResource(R.drawable.em_voice_from_icon);
		} else {
			voiceIconView.setImageResource(R.drawable.em_voice_to_icon);
		}
		// Both icons must be animation drawables. Otherwise this cast throws, and playVoice's
		// catch stops playback.
		voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
		voiceAnimation.start();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		String st = activity.getResources().getString(
				R.string.em_Is_download_voice_click_later);
		// A tap on the bubble whose id matches the playing one only stops it. A tap on any other
		// bubble stops the current one and falls through to start this one.
		if (isPlaying) {
            String msgId = getFragmentChatPlayId();
            if(msgId != null && msgId.equals(message.getMsgId())){
                currentPlayListener.stopPlayVoice();
                return;
            }else{
                currentPlayListener.stopPlayVoice();
            }
		}
		if (message.direct() == EMMessage.Direct.SEND) {

			// Sent voice files play from the local recording while it exists. Otherwise the file
			// name is the last path segment of the remote URL, looked up in the audio cache
			// directory. For example, a remote path ending in /v1.amr is looked for as v1.amr
			// there. A remote URL without the /Huanxin segment plays nothing.
			if (new File(voiceBody.getLocalUrl()).exists()) {
				playVoice(voiceBody.getLocalUrl());
			} else {
				String remote = voiceBody.getRemoteUrl();
				if (remote.contains("/Huanxin")) {
					String[] strs = remote.split("/");

					String pic = strs[strs.length - 1];
					final File f = FileDirUtils.getFile(
							"audio", pic, false);

					if (f.exists()) {
						playVoice(f.getPath());
					} else {

						// Downloads the remote file into the cache location f, and the result
						// callback then plays it. If the file still does not exist, playVoice
						// returns silently.
						myTask = new HuanxinDownloadUtil(f, null);
						myTask.setmResult(new HuanxinDownloadUtil.HuanxinOnResult() {
							@Override
							public void sendResult() {
								playVoice(f.getPath());
							}
						});
						// The request URL is the base Protocols.HuanxinUrl followed by the whole
						// remote string.
						myTask.execute(new String[] { Protocols.HuanxinUrl
								+ remote });
					}
				}
			}
		} else {
			// A received message plays only once its status is SUCCESS. The file lookup then
			// matches the sent branch above.
			if (message.status() == EMMessage.Status.SUCCESS) {
				if (new File(voiceBody.getLocalUrl()).exists()) {
					playVoice(voiceBody.getLocalUrl());
				} else {
					String remote = voiceBody.getRemoteUrl();
					if (remote.contains("/Huanxin")) {
						String[] strs = remote.split("/");
						String pic = strs[strs.length - 1];
						final File f = FileDirUtils.getFile(
								"audio", pic, false);
						if (f.exists()) {
							playVoice(f.getPath());
						} else {
							myTask = new HuanxinDownloadUtil(f, null);
							myTask.setmResult(new HuanxinDownloadUtil.HuanxinOnResult() {
								@Override
								public void sendResult() {
									playVoice(f.getPath());
								}
							});
							myTask.execute(new String[] { Protocols.HuanxinUrl
									+ remote });
						}
					}
				}
			} else if (message.status() == EMMessage.Status.INPROGRESS) {
				String msg = new String();
				// While the download is still running, the tap only shows the try-later toast.
				Toast.makeText(activity, st, Toast.LENGTH_SHORT).show();
			} else if (message.status() == EMMessage.Status.FAIL) {
				// After a failed download the user is told to try later, and the message is
				// fetched again through the chat manager on a background thread. Nothing plays
				// until a later tap.
				Toast.makeText(activity, st, Toast.LENGTH_SHORT).show();
				new AsyncTask<Void,Void,Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						try {
							EMClient.getInstance().chatManager()
									.asyncFetchMessage(message);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}
				}.execute();
			}
		}
	}

}
