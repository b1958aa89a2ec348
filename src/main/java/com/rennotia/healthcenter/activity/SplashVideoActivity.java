/*
 * Plays a splash video full screen while a background thread makes sure the bundled database is on
 * disk, then sends the user to the guide, login or main screen. onCreate builds the player and
 * starts two services. onResume starts the database thread, which posts message 1 so that mHandler
 * sets bContinue. The surface callback starts playback. When playback ends or fails, doNext polls
 * until bContinue is set. It then either sends an auto-login request or opens the guide or login
 * screen. The login reply arrives in onResult under tag 1 and may show an update dialog before the
 * main screen opens.
 */
package com.rennotia.healthcenter.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.rennotia.healthcenter.DownloadApp;
import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.factory.ForcedUpdateDialog;
import com.rennotia.healthcenter.controllers.SessionController;
import com.rennotia.healthcenter.fragment.FragmentAnimLogin;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.SessionInfo;
import com.rennotia.healthcenter.net.bean.health.ApplicationSource;
import com.rennotia.healthcenter.net.bean.health.UpdateSuggestion;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.net.bean.health.model.UserInfo;
import com.rennotia.healthcenter.net.bean.health.model.VersionMatchResult;
import com.rennotia.healthcenter.net.bean.health.req.LoginByRefreshToken;
import com.rennotia.healthcenter.net.bean.health.resp.LoginByRefreshTokenResponse;
import com.rennotia.healthcenter.service.SyncLogService;
import com.rennotia.healthcenter.service.UpdateService;
import com.rennotia.healthcenter.util.Common;
import com.rennotia.healthcenter.util.Log;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.rennotia.healthcenter.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SplashVideoActivity extends BaseActivity {

    private SurfaceView mSurfaceView;
    private MediaPlayer mediaPlayer;
    /**
     * Filled in onPrepared and used only there to size the surface to the video's aspect ratio.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    private RelativeLayout splash = null;
    /**
     * Written on the main thread by mHandler once createDatabase has finished; doNext will not
     * leave the splash until it is true.
     */
    private boolean bContinue = false;
    /**
     * Built without a Looper argument, so it binds to the thread creating the activity (the main
     * thread), and bContinue is set there; 1 is the only handled message code.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    bContinue = true;
                    break;
            }
        }
    };

    private boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_video);
        MobclickAgent.openActivityDurationTrack(false);
        // The player must exist before the surface callback can fire, because surfaceCreated calls
        // play on this mediaPlayer.
        initPlayer();
        splash = (RelativeLayout) findViewById(R.id.splash);

        if (Utils.isReleaseVersion()) {
            Log.setLoggable(false);
        } else {
            Log.setLoggable(true);
        }

        setAgent();

        // Both services start on every creation of the splash, before any login decision is made.
        Intent newIntent = new Intent(this, SyncLogService.class);
        startService(newIntent);
        //start service to check updates
        newIntent = new Intent(this, UpdateService.class);
        startService(newIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the database check repeats each time the activity returns to
        // the foreground, and each run ends by posting message 1.
        workThread();//数据库拷贝
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Nulled after release so surfaceDestroyed, which checks for null, does not touch a
        // released player.
        mediaPlayer.release();
        mediaPlayer = null;
        super.onDestroy();
    }

    /**
     * 生成AGENT
     */
    private void setAgent() {
        // Built only while Common.AGENT is still empty, so it is set at most once per process, as
        // package_versionName_ANDROID_osVersion_deviceName; index 1 of getVerCodeAndName is the
        // same value sent as the client version in autoLogin.
        if (Common.AGENT.equals("")) {
            //packagename加上版本号
            String mMyAgent = HCApplication.getInstance().getAppPackageName() + "_";
            mMyAgent += HCApplication.getInstance().getVerCodeAndName(this)[1];
            //平台、操作系统以及设备信息
            mMyAgent += "_ANDROID_" + Utils.getOSVersion();
            //加上设备的型号
            Common.AGENT = mMyAgent + "_" + Utils.getDeviceName();
        }
    }

    private void workThread() {
        // Keeps the database delete and copy off the main thread; the handler message is what
        // hands control back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                createDatabase();

                mHandler.sendEmptyMessage(1);
            }
        }).start();
    }

    private void initPlayer(){
        mSurfaceView = (SurfaceView) findViewById(R.id.video);
        mSurfaceView.getHolder().setFixedSize(-1, -1);
        mSurfaceView.getHolder().addCallback(new SurceCallBack());
        //播放时保持屏幕常亮
        mSurfaceView.setKeepScreenOn(true);
        //将视频显示在surfaceview的窗口的顶端显示，在顶端覆盖原来的画面
        mSurfaceView.setZOrderOnTop(true);
        // A translucent surface kept on top of the window lets the video cover the splash layout.
        mSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        mediaPlayer = new MediaPlayer();
        // The normal end of the video is what advances the screen; doNext still waits for the
        // database thread.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                doNext();
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared( MediaPlayer mp) {
                // Scales the surface to screen width while keeping the video's aspect ratio, e.g.
                // Common.width 1080 with a 1280x720 video gives height 1080*720/1280 = 607; zero
                // dimensions skip resizing and avoid a division by zero.
                mVideoWidth = mediaPlayer.getVideoWidth();
                mVideoHeight = mediaPlayer.getVideoHeight();
                if (mVideoWidth != 0 && mVideoHeight != 0) {
                    ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
                    lp.height = Common.width * mVideoHeight / mVideoWidth;
                    lp.width = Common.width;
                    mSurfaceView.setLayoutParams(lp);
                }
            }
        });
    }
    private void play() {
        try {
            // reset lets play run again whenever the surface is recreated, on a player that may
            // already hold a source.
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDisplay(mSurfaceView.getHolder());
            // The source is an android.resource URI built from this package name plus a fixed
            // numeric path.
            mediaPlayer.setDataSource(this, Uri.parse("android.resource://"
                    + getPackageName() + "/2131034113"));
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while setting up or starting playback skips the video and goes straight
            // on, so the user is never stuck on the splash.
            doNext();
        }
    }

    /**
     * The directory is found by removing "hc.db" from the full database path, and mkdir creates
     * only that last folder level.
     */
    public void createDatabase() {
        String dbfile = getDatabasePath("hc.db").getAbsolutePath();
        String path = dbfile.replace("hc.db","");

        File file = new File(path);
        if(!file.exists()){
            file.mkdir();
        }

        boolean updateDB = false;
        float dbVersion = SharedPreferencesUtil.getDBVersion(this);
        String[] verCodeAndName = HCApplication.getInstance().getVerCodeAndName(this);
        int versionCode = 0;
        try {
            // If the version code cannot be parsed it stays 0, so the database is then recopied
            // only when no version was stored (-1).
            versionCode = Integer.parseInt(verCodeAndName[0]);
        }
        catch (Exception e){

        }
        // A stored version lower than the app's version code forces a fresh copy, e.g. stored 12
        // with app 13 deletes and recopies, while stored 13 keeps the file; the new version is
        // saved before copying.
        if(dbVersion == -1 || dbVersion < versionCode) {
            updateDB = true;

            SharedPreferencesUtil.saveDBVersion(this, versionCode);
        }

        File oldDbFile = new File(dbfile);
        if(oldDbFile.exists() && updateDB) {
            oldDbFile.delete();
        }


        // The copy runs only when no file is present, so after a delete or on first launch it
        // restores the bundled hc raw resource.
        if (!(new File(dbfile).exists())) {
            InputStream is = this.getResources().openRawResource(R.raw.hc); //欲导入的数据库
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(dbfile);
                byte[] buffer = new byte[1024 * 10];
                int count = 0;
                // Copies in 10 KB chunks; read returns -1 at end of stream, which ends the loop.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // Removes a partly written file after a read or write error so the next check
                // copies it again instead of keeping a truncated database.
                new File(dbfile).delete();
            } finally {
                // The finally block closes the streams again so they are released even when the
                // copy throws early.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void doNext() {
        //是否是首次进入
        boolean isFirstInstall = SharedPreferencesUtil.getSpIsFirstInstall(this);


        // Until the database thread has finished, this re-posts itself every 500 ms on the splash
        // view.
        if(bContinue) {
            String userKey = SharedPreferencesUtil.getUserKey(this);
            String refreshToken = SharedPreferencesUtil.getRefreshToken(this);
            // Either a stored user key or a refresh token is enough to try auto-login; autoLogin
            // only sends the request, so an exception here means the request could not be built or
            // sent.
            if(!TextUtils.isEmpty(userKey)||!TextUtils.isEmpty(refreshToken)) {
                try {
                    autoLogin(userKey, refreshToken);
                }
                catch (Exception e) {
                    gotoAnimLoginActivity();
                }
            }
            else {
                //首次进入;
                if (isFirstInstall) {
                    Intent intent = new Intent(this, GuideActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_stay_orig);
                } else {
                    gotoAnimLoginActivity();
                }
            }
        }
        else {
            splash.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doNext();
                }
            }, 500);
        }
    }

    private void gotoAnimLoginActivity() {
        // Marks the app as no longer first-install, so later launches without credentials skip the
        // guide.
        SharedPreferencesUtil.setSpIsFirstInstall(this);

        Intent intent =  DetailNoToolbarActivity.makeIntent(this,
                FragmentAnimLogin.class.getName(), FragmentAnimLogin.makeArguments());
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_stay_orig);
    }

    private void goToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        boolean flag = false;
        // Push extras are forwarded to MainActivity only when the starting intent has "JPush"
        // true; "index" defaults to 0.
        if(getIntent() != null){
            flag = getIntent().getBooleanExtra("JPush", false);
        }
        if(flag){
            intent.putExtra("JPush", flag);
            intent.putExtras(getIntent().getExtras());
            intent.putExtra("index",getIntent().getIntExtra("index",0));
        }
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_stay_orig);
    }

    /**
     * The reply comes back asynchronously through onResult with tag 1, matching the tag passed to
     * postRequestWithTag.
     */
    private void autoLogin(String userKey,String refreshToken) {
        //保存非首次安装过
        SharedPreferencesUtil.setSpIsFirstInstall(this);

        LoginByRefreshToken login = new LoginByRefreshToken();
        login.setDeviceId(Utils.getDeviceId(this));
        login.setClientVersion(HCApplication.getInstance().getVerCodeAndName(this)[1]);
        login.setUserKey(userKey);
        login.setRefreshToken(refreshToken);
        login.setSourceType(ApplicationSource.AndroidLoggersApp.value());
        login.setCountryKey(SharedPreferencesUtil.getCountryKey(this));
        login.setCultureCode(Utils.getLocalLanguage());
        login.setFunctionalRole(18);
        Log.d("request", "LoginByRefreshToken");
        postRequestWithTag("HealthService", login, 1);
    }

    private void goToMainActivityAndDownloadAppLastVersion(String url){
        DownloadApp.downloadApp(url, SplashVideoActivity.this, DownloadApp.appName);
        goToMainActivity();
    }

    /**
     * Null results are ignored; only tag 1, the refresh-token login reply, is handled.
     */
    @Override
    public void onResult(Object result) {
        super.onResult(result);
        if (result == null)
            return;
        DataPacket<?> dp = (DataPacket<?>) result;

        switch (dp.getTag()) {
            case 1:{
                LoginByRefreshTokenResponse resp = (LoginByRefreshTokenResponse) dp
                        .getResponse();

                //自动登录成功，页面跳转
                if(resp!=null&&resp.isIsSuccess()){

                    LoginInfoEx loginInfoEx = resp.getData();
                    SessionController.updateLoginInfo(this, loginInfoEx);
                    GbiUserInfo mUserInfo = SharedPreferencesUtil.getUserInfo(this);
                    UserInfo userInfo = loginInfoEx.getUserInfo();
                    // A changed avatar code deletes the cached avatar file named after the stored
                    // user's key, and the image cache for that key is cleared either way.
                    if(!(userInfo.getAvatarCode().equals(mUserInfo.getAvatarCode()))){
                        File dstFile = new File(Common.HC_IMAGE + "/" + mUserInfo.getKey());
                        dstFile.delete();
                    }
                    clearImageCache(mUserInfo.getKey());

                    VersionMatchResult clientVersionMatchResult = loginInfoEx.getClientVersionMatchResult();
                    // With no version match result the user goes straight to the main screen;
                    // otherwise IfDownloadApp decides.
                    if(clientVersionMatchResult==null) {
                        goToMainActivity();
                    }
                    else{
                        IfDownloadApp(clientVersionMatchResult);
                    }
                }
                else{
                  gotoAnimLoginActivity();
                }
                // Runs for both success and failure, so the session info is rebuilt from
                // preferences and a sync is requested whichever screen comes next.
                HCApplication.mSessionInfo = new SessionInfo(SharedPreferencesUtil.getSessionInfo(this));
              //跟换用户后同步用户数据
                askForSync();
            }
            default:
                break;
        }
    }

    private void IfDownloadApp(VersionMatchResult clientVersionMatchResult){
        int updateSuggestion = clientVersionMatchResult.getUpdateSuggestion();
        final String downloadUrl = clientVersionMatchResult.getDownloadUrl();
        // An empty download URL goes to the main screen whatever the update suggestion says.
        if(TextUtils.isEmpty(downloadUrl)){
            goToMainActivity();//url是null,直接进入主界面
            return;
        }
        // Suggestions other than UpdateRequired and UpdateRecommend fall to default and open the
        // main screen.
        UpdateSuggestion updateSuggestionEnum = UpdateSuggestion.valueOf(updateSuggestion);
        switch (updateSuggestionEnum){
            default://不下载，直接进入主界面
                goToMainActivity();
                break;
            case UpdateRequired://直接下载，并且不能取消
                updateAPPMust(downloadUrl);
                break;
            case UpdateRecommend://下载可选，取消就进入主界面
                updateAPPChoose(downloadUrl);
                break;
        }
    }

    //必须更新
    private void updateAPPMust(final String downloadUrl) {
        // For a required update the click starts the download and closes the splash without
        // opening the main screen.
        ForcedUpdateDialog.makeDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick( final DialogInterface dialog,  final  int which) {
                DownloadApp.downloadApp(downloadUrl, SplashVideoActivity.this, DownloadApp.appName);
                finish();
            }
        });

    }

    //可选择更新app
    private void updateAPPChoose(final String downloadUrl) {
        // The first listener downloads and then opens the main screen; the second opens the main
        // screen without downloading.
        RecommendedUpdateDialog.makeDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goToMainActivityAndDownloadAppLastVersion(downloadUrl);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goToMainActivity();
            }
        });
    }
    /**
     * Ties playback to the surface lifecycle: play when the surface is created, stop when it is
     * destroyed.
     */
    private class SurceCallBack implements SurfaceHolder.Callback {
        //View对应的Surface初次创建后，就开始播放画面
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            play();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {



        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The null check covers a surface destroyed after onDestroy has released and cleared
            // the player.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        }
    }
}
