/*
 * Binds an outgoing image message and makes its picture open full size on tap. updateView derives
 * the thumbnail path from the body's local file and passes a remote URL to showImageView only when
 * that file is missing or unset. showImageView tries ImageCache first. It then uses a stored or
 * freshly fetched copy for "/Huanxin" URLs, or LoadImageTask for anything else. initImageView sets
 * the bitmap and a click listener that opens ShowBigImageFragment, either from the local file or
 * from the body's secret and the remote URL.
 */
package com.easemob.chatui.adapter.chatMessageViewHolders;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.easemob.chatui.HuanxinBean;
import com.easemob.chatui.adapter.MessageAdapter;
import com.easemob.chatui.task.LoadImageTask;
import com.easemob.chatui.utils.FileDirUtils;
import com.easemob.chatui.utils.HuanxinDownloadUtil;
import com.easemob.chatui.utils.ImageCache;
import com.easemob.chatui.utils.ImageUtils;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.fragment.ShowBigImageFragment;
import com.rennotia.healthcenter.modules.support.chatfragment.FragmentChat;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.EMLog;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.rennotia.healthcenter.net.engine.Protocols;

import java.io.File;

public class ImageSentChatMessageViewHolder extends BaseFileSentChatMessageViewHolder {
    private ImageView iv;

    public ImageSentChatMessageViewHolder(View itemView, Activity activity,
                                          FragmentChat fragmentChat,
                                          HuanxinBean provider,
                                          View.OnClickListener listener,
                                          MessageAdapter messageAdapter) {
        super(itemView, activity, fragmentChat, provider, listener, messageAdapter);
    }

    @Override
    protected void findViews(View convertView) {
        super.findViews(convertView);
        iv = ((ImageView) convertView.findViewById(R.id.iv_sendPicture));
        // Points the inherited pb at this layout's progressBar so later progress updates on pb
        // affect the image's bar.
        pb = (ProgressBar) convertView.findViewById(R.id.progressBar);
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);
        EMMessage message = getModel();
        EMImageMessageBody imgBody = (EMImageMessageBody) message.getBody();
        String filePath = imgBody.getLocalUrl();
        // With a local file present, remote is null, so showImageView skips the "/Huanxin" branch
        // and uses the cache or LoadImageTask. Without one, the remote URL makes the download
        // branches possible.
        if (filePath != null && new File(filePath).exists()) {
            showImageView(ImageUtils.getThumbnailImagePath(filePath), iv,
                    filePath, null, message);
        } else {
            showImageView(ImageUtils.getThumbnailImagePath(filePath), iv,
                    filePath, imgBody.getRemoteUrl(), message);
        }
    }

    /**
     * Follows the same order as the received holder's version: cache, then the "/Huanxin" file or
     * fetch. The difference is that the last case starts LoadImageTask at once, with no SDK
     * download first. It always returns true.
     */
    private boolean showImageView(final String thumbernailPath, final ImageView iv, final String localFullSizePath, String remoteDir, final EMMessage message) {
        final String remote = remoteDir;
        EMLog.d("###", "local = " + localFullSizePath + " remote: " + remote);
        // first check if the thumbnail image already loaded into cache
        Bitmap bitmap = ImageCache.getInstance().get(thumbernailPath);
        if (bitmap != null) {
            // thumbnail image is already loaded, reuse the drawable
            initImageView(iv, bitmap, localFullSizePath, message, remote);
        } else {
            // The last segment of the remote path names the stored copy in the img directory; for
            // example, a remote ending in /Huanxin/abc.jpg gives abc.jpg.
            if (!TextUtils.isEmpty(remote) && remote.contains("/Huanxin")) {
                String[] strs = remote.split("/");
                String name = strs[strs.length - 1];
                final File f = FileDirUtils.getFile("img", name, true);
                if (f.exists()) {
                    // A stored copy is decoded scaled to 120 by 120 and shown without being
                    // cached.
                    bitmap = com.hyphenate.util.ImageUtils.decodeScaleImage(f.getPath(), 120,
                            120);
                    initImageView(iv, bitmap, localFullSizePath, message,
                            remote);
                } else {
                    HuanxinDownloadUtil myTask = new HuanxinDownloadUtil(f, null);
                    myTask.setmResult(new HuanxinDownloadUtil.HuanxinOnResult() {

                        @Override
                        public void sendResult() {
                            String localThumb = f.getPath();
                            Bitmap bitmap = com.hyphenate.util.ImageUtils.decodeScaleImage(
                                    localThumb, 120, 120);
                            // Only a successful decode is cached under the file's path, and shown
                            // if the row still holds this message.
                            if (bitmap != null) {
                                ImageCache.getInstance().put(localThumb,
                                        bitmap);
                                if (getModel() == message) {
                                    iv.setTag(localThumb);
                                    initImageView(iv, bitmap, localFullSizePath,
                                            message, remote);
                                }
                            }
                        }
                    });
                    // The request URL is the chat file host prefix with remote appended unchanged.
                    String[] ss = {Protocols.HuanxinUrl + remote};
                    // An AsyncTask is started through the instrumentation helper; anything else is
                    // executed directly.
                    if (!(myTask instanceof AsyncTask)) {
                        myTask.execute(ss);
                    } else {
                        NBSAsyncTaskInstrumentation.execute((AsyncTask) myTask, ss);
                    }

                }
            } else {
                // The arguments travel as a positional Object array, so their order must match
                // what LoadImageTask reads; it is the same order the received holder uses.
                LoadImageTask task = new LoadImageTask();
                Object[] os = {thumbernailPath,
                        localFullSizePath, remote, message.getChatType(),
                        iv, activity, message};
                if (!(task instanceof AsyncTask)) {
                    task.execute(os);
                } else {
                    NBSAsyncTaskInstrumentation.execute((AsyncTask) task, os);
                }
            }
        }
        return true;
    }

    /**
     * Overrides the base version and is called from each loading path. The listener is replaced on
     * every call, so it always uses the latest paths. At tap time, an existing full-size local
     * file is opened by URI. Otherwise the viewer receives the body's secret and the remote URL
     * instead.
     */
    @Override
    public void initImageView(final ImageView iv, Bitmap bitmap, final String localFullSizePath, final EMMessage message, final String remote) {
        iv.setImageBitmap(bitmap);
        iv.setClickable(true);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                File file = new File(localFullSizePath);
                Intent intent;
                if (file.exists()) {
                    Uri uri = Uri.fromFile(file);
                    intent = DetailNoCollapsingActivity.makeIntent(activity, ShowBigImageFragment.class.getName(), ShowBigImageFragment.makeArguments(uri, null, null));
                } else {

                    EMImageMessageBody body = (EMImageMessageBody) message
                            .getBody();
                    intent = DetailNoCollapsingActivity.makeIntent(activity, ShowBigImageFragment.class.getName(), ShowBigImageFragment.makeArguments(null, body.getSecret(), remote));
                }
                activity.startActivity(intent);
            }
        });
    }
}
