/*
 * Binds a received video message to its chat row, showing the thumbnail, duration and file size,
 * and a tap that opens the video. updateView reads the message's EMVideoMessageBody and calls
 * showVideoThumbView. That method looks for the thumbnail in ImageCache first, then in a saved
 * file for "/Huanxin" URLs, then downloads it, and otherwise hands it to LoadVideoImageTask. Once
 * a bitmap is ready, initVideoImageView shows it and attaches a click that sends a read ack in
 * one-to-one chats and launches ShowVideoFragment. A download result is applied only if the row
 * still holds the same message, because the row may be rebound to another message while the
 * download runs.
 */
package com.easemob.chatui.adapter.chatMessageViewHolders;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chatui.HuanxinBean;
import com.easemob.chatui.adapter.MessageAdapter;
import com.easemob.chatui.fragment.ShowVideoFragment;
import com.easemob.chatui.task.LoadVideoImageTask;
import com.easemob.chatui.utils.DateUtils;
import com.easemob.chatui.utils.FileDirUtils;
import com.easemob.chatui.utils.HuanxinDownloadUtil;
import com.easemob.chatui.utils.ImageCache;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailNoToolbarActivity;
import com.rennotia.healthcenter.modules.support.chatfragment.FragmentChat;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.util.ImageUtils;
import com.hyphenate.util.TextFormater;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rennotia.healthcenter.net.engine.Protocols;

import java.io.File;

public class VideoReceivedChatMessageViewHolder extends BaseReceivedChatMessageViewHolder {
    private RoundedImageView iv;
    /**
     * Percentage label, passed to showDownloadImageProgress while the message is still in
     * progress.
     */
    private TextView tv;
    private TextView size;
    private TextView timeLength;

    public VideoReceivedChatMessageViewHolder(View itemView, Activity activity, FragmentChat fragmentChat, HuanxinBean myUserInfo, View.OnClickListener onUserClick, MessageAdapter messageAdapter) {
        super(itemView, activity, fragmentChat, myUserInfo, onUserClick, messageAdapter);
    }

    @Override
    protected void findViews(View pItemView) {
        super.findViews(pItemView);
        iv = (RoundedImageView) pItemView.findViewById(R.id.chatting_content_iv);
        tv = (TextView) pItemView.findViewById(R.id.percentage);
        // pb is inherited from the base holder and is bound here to this layout's progress bar.
        pb = (ProgressBar) pItemView.findViewById(R.id.progressBar);
        size = (TextView) pItemView.findViewById(R.id.chatting_size_iv);
        timeLength = (TextView) pItemView.findViewById(R.id.chatting_length_iv);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
    }

    @Override
    public void updateView(int pIndex) {
        super.updateView(pIndex);
        EMMessage message = getModel();

        // The cast assumes this holder is only bound to video messages; any other body type throws
        // ClassCastException here.
        EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
        String localThumb = "";
        // A thumbnail path equal to the literal text "null" counts as absent and is replaced by an
        // empty string before the lookups below.
        if(!"null".equals(videoBody.getLocalThumb())){
            localThumb = videoBody.getLocalThumb();
        }
        // This first lookup may show a cached image at once, or it may start a download whose
        // callback fills the view later.
        showVideoThumbView(localThumb, iv, videoBody.getThumbnailUrl(), message);
        // When the duration is zero or less, the text is cleared.
        if (videoBody.getDuration() > 0) {
            String time = DateUtils.toTimeBySecond(videoBody.getDuration());
            timeLength.setText(time);
        } else {
            timeLength.setText(null);
        }
        if (videoBody.getVideoFileLength() > 0) {
            String size = TextFormater.getDataSize(videoBody.getVideoFileLength());

            this.size.setText(size);
        } else {
            this.size.setText(null);
        }
        // While the message is in progress, the default image is shown and the percentage label
        // tracks the download.
        if (message.status() == EMMessage.Status.INPROGRESS) {
            iv.setImageResource(R.drawable.em_default_image);
            showDownloadImageProgress(message, (TextView) tv);
        } else {
            // Otherwise the image is reset to the default and the lookup runs again, so a cached
            // or saved thumbnail replaces the default straight away.
            iv.setImageResource(R.drawable.em_default_image);
            if (localThumb != null) {
                showVideoThumbView(localThumb, iv, videoBody.getThumbnailUrl(), message);
            }
        }
    }

    @Override
    protected void setMessageAck(final EMMessage pMessage) {
    }


    private void showVideoThumbView(String localThumb, final ImageView iamgeView, String thumbnailUrl,
                                    final EMMessage message) {
        // The cache is keyed by file path: localThumb here, and the downloaded file's path in the
        // callback below.
        Bitmap bitmap = ImageCache.getInstance().get(localThumb);
        if (bitmap != null) {
            initVideoImageView(iamgeView, bitmap, message);

        } else if (!TextUtils.isEmpty(thumbnailUrl) && thumbnailUrl.contains("/Huanxin")) {
            // Only URLs containing "/Huanxin" are fetched here. The last path segment becomes the
            // local file name, so "/Huanxin/a/b.jpg" is stored as b.jpg in the video directory.
            String[] strs = thumbnailUrl.split("/");
            String name = strs[strs.length - 1];
            final File f = FileDirUtils.getFile("video", name, true);
            if (f.exists()) {
                // A saved copy is decoded at a requested 120 by 120 and shown without a download;
                // this path does not add it to ImageCache.
                bitmap = ImageUtils.decodeScaleImage(f.getPath(), 120, 120);
                initVideoImageView(iamgeView, bitmap, message);

            } else {
                // The download writes to f. The callback runs once it finishes and reads the
                // thumbnail back from that file.
                HuanxinDownloadUtil myTask = new HuanxinDownloadUtil(f, null);
                myTask.setmResult(new HuanxinDownloadUtil.HuanxinOnResult() {
                    @Override
                    public void sendResult() {
                        String localThumb = f.getPath();
                        Bitmap bitmap = ImageUtils.decodeScaleImage(localThumb, 120, 120);

                        // If the file cannot be decoded, nothing changes: the default image stays
                        // and no click listener is set.
                        if (bitmap != null) {
                            ImageCache.getInstance().put(localThumb, bitmap);
                            EMMessage current = getModel();
                            // The row may have been rebound during the download, so the image is
                            // set only if it still holds a message with the same id; the cache
                            // entry is stored either way.
                            if (current != null && message.getMsgId().equals(current.getMsgId())) {
                                iamgeView.setTag(localThumb);
                                initVideoImageView(iamgeView, bitmap, message);
                            }
                        }
                    }
                });
                // The thumbnail URL is appended unchanged to the chat file host prefix.
                String url = Protocols.HuanxinUrl + thumbnailUrl;
                myTask.execute(url);

            }
        } else {
            // A thumbnail that is not cached and has no URL, or a URL without "/Huanxin", is
            // handed to LoadVideoImageTask together with the view, activity, message and adapter.
            LoadVideoImageTask task = new LoadVideoImageTask();
            task.execute(localThumb, thumbnailUrl, iamgeView, activity, message, messageAdapter);
        }

    }

    /**
     * Shows the bitmap and makes the view clickable; the click listener is attached only when the
     * message is non-null.
     */
    private void initVideoImageView(final ImageView iamgeView, Bitmap bitmap, final EMMessage message) {
        iamgeView.setImageBitmap(bitmap);
        iamgeView.setClickable(true);
        if (message != null) {
            iamgeView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
                    if (videoBody != null) {
                        // The intent opens ShowVideoFragment inside DetailNoToolbarActivity and
                        // passes it the body's local path, remote URL and secret.
                        Intent intent = DetailNoToolbarActivity.makeIntent(activity, ShowVideoFragment.class.getName(), ShowVideoFragment
                                .makeArguements(videoBody.getLocalUrl(), videoBody.getRemoteUrl(), videoBody
                                        .getSecret()));
                        EMMessage.ChatType chatType = message.getChatType();
                        // 如果是群聊和聊天室，则不发送已读回执
                        if (!message.isAcked() && chatType != EMMessage.ChatType.GroupChat
                                && chatType != EMMessage.ChatType.ChatRoom) {
                            // The local acked flag is set before the network call, so a failed ack
                            // still counts as acked and is not retried on later taps.
                            message.setAcked(true);

                            // A failed ack is only printed, and the video still opens below.
                            try {
                                EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        activity.startActivity(intent);
                    }

                }
            });
        }
    }
}
