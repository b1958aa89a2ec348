/*
 * Plays, full screen, the video of the prescription carried in the "info" LoginInfoEx intent
 * extra. init attaches a hidden MediaController plus completion and touch listeners that both
 * close the activity. It then starts playback, and once the player is prepared it starts again and
 * launches a background thread. That thread updates the progress bar every 500 ms while the video
 * plays.
 */
package com.rennotia.healthcenter.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.net.bean.health.model.Prescription;
import com.rennotia.healthcenter.net.bean.health.model.Video;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class FullScreenPlayVideoActivity extends BaseActivity{
	
	private LoginInfoEx mInfo = null; // 用于保存从中获取的对象
	private VideoView video = null;
	private ProgressBar progressbar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// The no-title feature must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_fullscreen_play_video);
		
		mInfo = (LoginInfoEx) getIntent().getSerializableExtra("info");
		
		init();
	}
	
	private void init() {
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		MediaController mc = new MediaController(this);
		// The controller stays hidden, so no playback controls appear; a touch closes the screen
		// instead.
		mc.setVisibility(View.GONE);
		video = (VideoView) findViewById(R.id.video);
		video.setMediaController(mc);
		Prescription prescription = null;
		// Each link of the info, prescription, video and URL chain may be null; without a URL no
		// path is set and start has nothing to play.
		if (mInfo != null)
			prescription = mInfo.getPrescription();
		// This local shadows the VideoView field, which is why the view is reached through
		// this.video below.
		Video video = null;
		if (prescription != null)
			video = prescription.getVideo();
		String videoUrl = null;
		if (video != null)
			videoUrl = video.getVideoUrl();
		if (!TextUtils.isEmpty(videoUrl))
			this.video.setVideoPath(videoUrl);
		this.video.setKeepScreenOn(true);
		initVideoCompletion();
		initTouchEvent();
		this.video.start();
		// start was already called before this listener is attached; preparation triggers start
		// again and only then begins progress tracking.
		this.video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				FullScreenPlayVideoActivity.this.video.start();
				progressBar();
			}
		});
	}
	
	private void initVideoCompletion() {
		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
	}
	
	private void initTouchEvent() {
		video.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				NBSEventTrace.onTouchEvent(v, event);
				finish();
				// Returning false leaves the touch unconsumed after finishing.
				return false;
			}
		});
	}
	
	private void progressBar() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				while(true) {
					try {
						if (video != null) {
							if (video.isPlaying()) {
								int position = video.getCurrentPosition();
								// Progress is a percentage of duration: 30000 ms into a 120000 ms
								// video gives 25. The loop ends as soon as the video is not
								// playing.
								int progress = position * 100 / video.getDuration();
								progressbar.setProgress(progress);
								Thread.sleep(500);
							} else {
								break;
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

}
