/*
 * Binds a received image message. While the message is INPROGRESS the row shows a placeholder and
 * download progress; otherwise updateImagePreview resolves a thumbnail path and showImageView
 * fills the ImageView. showImageView tries the in-memory ImageCache first. For remote URLs
 * containing "/Huanxin" it then uses a stored file in the img directory or a background
 * HuanxinDownloadUtil fetch, and for all other URLs an SDK downloadFile followed by LoadImageTask.
 * When the base class reports a finished download, onDownloadCompleted redraws the preview.
 */
package com.easemob.chatui.adapter.chatMessageViewHolders;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chatui.HuanxinBean;
import com.easemob.chatui.adapter.MessageAdapter;
import com.easemob.chatui.task.LoadImageTask;
import com.easemob.chatui.utils.FileDirUtils;
import com.easemob.chatui.utils.HuanxinDownloadUtil;
import com.easemob.chatui.utils.ImageCache;
import com.easemob.chatui.utils.ImageUtils;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.support.chatfragment.FragmentChat;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.EMLog;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.rennotia.healthcenter.net.engine.Protocols;

import java.io.File;

public class ImageReceivedChatMessageViewHolder extends BaseReceivedChatMessageViewHolder {
    private ImageView iv;
    private TextView tv;

    public ImageReceivedChatMessageViewHolder(View itemView, Activity activity,
                                              FragmentChat fragmentChat,
                                              HuanxinBean provider,
                                              View.OnClickListener listener,
                                              MessageAdapter messageAdapter) {
        super(itemView, activity, fragmentChat, provider, listener, messageAdapter);
    }

    @Override
    protected void findViews(View convertView) {
        super.findViews(convertView);
        tv = (TextView) convertView.findViewById(R.id.percentage);
        iv = ((ImageView) convertView.findViewById(R.id.iv_sendPicture));
        // Reassigns the inherited pb to this layout's progressBar, so the pb calls made here act
        // on the image's own bar.
        pb = (ProgressBar) convertView.findViewById(R.id.progressBar);
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);
        EMMessage message = getModel();
        // INPROGRESS means the image is still arriving: the placeholder is shown and
        // showDownloadImageProgress drives the percentage label. The real preview is drawn later,
        // through onDownloadCompleted.
        if (message.status() == EMMessage.Status.INPROGRESS) {
            iv.setImageResource(R.drawable.em_default_image);
            showDownloadImageProgress(message, tv);
        } else {
            updateImagePreview();
        }
    }

    /**
     * No-op override: binding a received image does nothing for this hook.
     */
    @Override
    protected void setMessageAck(EMMessage message) {

    }

    /**
     * Hides the progress widgets and resets to the placeholder so a recycled row never shows a
     * stale image, then picks the thumbnail source. The body's thumbnail URL is used if it exists
     * as a local file; otherwise a thumbnail path derived from the local URL; if that is empty and
     * remotePath is set, remotePath itself is run through getThumbnailImagePath.
     */
    protected void updateImagePreview() {
        EMMessage message = getModel();
        pb.setVisibility(View.GONE);
        tv.setVisibility(View.GONE);
        iv.setImageResource(R.drawable.em_default_image);
        EMImageMessageBody imgBody = (EMImageMessageBody) message.getBody();
        String remotePath = imgBody.getRemoteUrl();
        // filePath is the local full-size location derived from the remote URL; the SDK download
        // branch in showImageView writes the image there.
        String filePath = ImageUtils.getImagePath(remotePath);
        String thumbRemoteUrl = imgBody.getThumbnailUrl();
        String thumbnailPath = null;
        if (!new File(thumbRemoteUrl).exists()) {
            thumbRemoteUrl = ImageUtils.getThumbnailImagePath(imgBody.getLocalUrl());
        }
        if (TextUtils.isEmpty(thumbRemoteUrl) &&
                !TextUtils.isEmpty(remotePath)) {
            thumbRemoteUrl = remotePath;
        }
        thumbnailPath = ImageUtils.getThumbnailImagePath(thumbRemoteUrl);
        showImageView(thumbnailPath, iv, filePath, imgBody.getRemoteUrl(), message);
    }

    /**
     * Always returns true, and updateImagePreview ignores the result. Every step after the cache
     * lookup is asynchronous, so this can return before the image appears.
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
            // For URLs containing "/Huanxin", the last path segment is used as the file name. For
            // example, a remote ending in /Huanxin/abc.jpg keeps abc.jpg, which is looked up in
            // the img directory.
            if (!TextUtils.isEmpty(remote) && remote.contains("/Huanxin")) {
                String[] strs = remote.split("/");
                String name = strs[strs.length - 1];
                final File f = FileDirUtils.getFile("img", name, true);
                if (f.exists()) {
                    // An existing stored file is decoded, scaled to 120 by 120 and shown directly;
                    // this bitmap is not put into the cache.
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
                            if (bitmap != null) {
                                ImageCache.getInstance().put(localThumb,
                                        bitmap);
                                // The row may have been recycled for another message by the time
                                // the fetch ends, so the bitmap is shown only when the bound
                                // message has the same id; it is cached either way.
                                if (getModel() != null && message.getMsgId().equals(getModel().getMsgId())) {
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

                // For other URLs the full image is first downloaded by the SDK to
                // localFullSizePath. Only on success is LoadImageTask started, with the thumbnail
                // path, local path, remote URL, chat type, view, activity and message as
                // positional arguments.
                EMCallBack callback = new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        LoadImageTask task1 = new LoadImageTask();
                        Object[] os = {thumbernailPath,
                                localFullSizePath, remote,
                                message.getChatType(), iv, activity, message};
                        if (!(task1 instanceof AsyncTask)) {
                            task1.execute(os);
                        } else {
                            NBSAsyncTaskInstrumentation.execute((AsyncTask) task1, os);
                        }
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                    @Override
                    public void onError(int code, String message) {
                        // On error, any file already at the target path is deleted and the view
                        // switches to the error drawable; the drawable is set on the UI thread
                        // because SDK callbacks need not arrive there.
                        final File file = new File(localFullSizePath);
                        if (file.exists() && file.isFile()) {
                            file.delete();
                        }

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iv.setImageResource(R.drawable.em_signin_local_gallry);
                            }
                        });
                    }
                };

                EMClient.getInstance().chatManager().downloadFile(remote, localFullSizePath, null, callback);
            }
        }
        return true;
    }

    /**
     * Lets the base class finish its download handling, then redraws the preview from the
     * completed message.
     */
    @Override
    protected void onDownloadCompleted(ProgressBar pb, TextView tv) {
        super.onDownloadCompleted(pb, tv);
        updateImagePreview();
    }

}
