/*
 * Binds a sent video message to its chat row, using the same thumbnail lookup as the received
 * holder: ImageCache, then a saved file or a download for "/Huanxin" URLs, otherwise
 * LoadVideoImageTask. The size label is taken from the actual length of the local video file, not
 * from a field of the message body. The progress bar is tagged with the row position. Tapping the
 * thumbnail opens ShowVideoFragment with the body's local path, remote URL and secret, and no read
 * ack is involved.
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
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.util.ImageUtils;
import com.hyphenate.util.TextFormater;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rennotia.healthcenter.net.engine.Protocols;

import java.io.File;

public class VideoSentChatMessageViewHolder extends BaseFileSentChatMessageViewHolder {
    private RoundedImageView iv;
    private TextView size;
    private TextView timeLength;

    public VideoSentChatMessageViewHolder(View itemView, Activity activity, FragmentChat fragmentChat, HuanxinBean myUserInfo, View.OnClickListener onUserClick, MessageAdapter messageAdapter) {
        super(itemView, activity, fragmentChat, myUserInfo, onUserClick, messageAdapter);
    }

    @Override
    protected void findViews(View pItemView) {
        super.findViews(pItemView);
        iv = (RoundedImageView) pItemView.findViewById(R.id.chatting_content_iv);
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
        //update view

        EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
        String localThumb = "";
        // A local thumbnail path equal to the text "null" counts as absent and is replaced by an
        // empty string.
        if(!"null".equals(videoBody.getLocalThumb())){
            localThumb = videoBody.getLocalThumb();
        }
        // This lookup may show a cached thumbnail at once, or start a download that fills the view
        // later.
        showVideoThumbView(localThumb, iv, videoBody.getThumbnailUrl(), message);
        // A duration of zero or less clears the text.
        if (videoBody.getDuration() > 0) {
            String time = DateUtils.toTimeBySecond(videoBody.getDuration());
            timeLength.setText(time);
        } else {
            timeLength.setText(null);
        }
        // The size is read from the local file, but only if its path is not the text "null" and
        // the file exists. Otherwise this view's size text is left as it was.
        if (!"null".equals(videoBody.getLocalUrl()) && new File(videoBody.getLocalUrl()).exists()) {
            String size = TextFormater.getDataSize(new File(videoBody.getLocalUrl()).length());

            this.size.setText(size);
        }
        // Tags the progress bar with this row's position, replacing the earlier position when the
        // row is reused.
        pb.setTag(pIndex);

    }

    private void showVideoThumbView(String localThumb, final ImageView iamgeView, String thumbnailUrl,
                                    final EMMessage message) {
        // A cache hit skips all disk and network work.
        Bitmap bitmap = ImageCache.getInstance().get(localThumb);
        if (bitmap != null) {
            initVideoImageView(iamgeView, bitmap, message);

        } else if (!TextUtils.isEmpty(thumbnailUrl) && thumbnailUrl.contains("/Huanxin")) {
            // The last segment of the URL path names the local file, so "/Huanxin/a/b.jpg" is
            // saved as b.jpg in the video directory.
            String[] strs = thumbnailUrl.split("/");
            String name = strs[strs.length - 1];
            final File f = FileDirUtils.getFile("video", name, true);
            if (f.exists()) {
                // A saved copy is decoded at a requested 120 by 120 and shown without being added
                // to the cache.
                bitmap = ImageUtils.decodeScaleImage(f.getPath(), 120, 120);
                initVideoImageView(iamgeView, bitmap, message);

            } else {
                HuanxinDownloadUtil myTask = new HuanxinDownloadUtil(f, null);
                myTask.setmResult(new HuanxinDownloadUtil.HuanxinOnResult() {
                    @Override
                    public void sendResult() {
                        String localThumb = f.getPath();
                        Bitmap bitmap = ImageUtils.decodeScaleImage(localThumb, 120, 120);

                        // An undecodable download leaves the default image in place and sets no
                        // listener; a decoded one is shown only if the row still holds this message.
                        if (bitmap != null) {
                            ImageCache.getInstance().put(localThumb, bitmap);
                            // This compares by reference: a different EMMessage object with the
                            // same id does not match, unlike the id check in the received holder.
                            if (getModel() == message) {
                                iamgeView.setTag(localThumb);
                                initVideoImageView(iamgeView, bitmap, message);
                            }
                        }
                    }
                });
                String url = Protocols.HuanxinUrl + thumbnailUrl;
                myTask.execute(url);

            }
        } else {
            // A thumbnail that is not cached and has no URL, or a URL without "/Huanxin", is
            // loaded by LoadVideoImageTask.
            LoadVideoImageTask task = new LoadVideoImageTask();
            task.execute(localThumb, thumbnailUrl, iamgeView, activity, message, messageAdapter);
        }

    }

    /**
     * Sets the bitmap and, for a non-null message, a click that opens the video screen.
     */
    private void initVideoImageView(final ImageView iamgeView, Bitmap bitmap, final EMMessage message) {
        iamgeView.setImageBitmap(bitmap);
        iamgeView.setClickable(true);
        if (message != null) {
            iamgeView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The body is read when the view is tapped, not when it is bound, so the paths
                    // in the intent are the ones the message holds at the moment of the tap.
                    EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
                    Intent intent = DetailNoToolbarActivity.makeIntent(activity, ShowVideoFragment.class.getName(), ShowVideoFragment
                            .makeArguements(videoBody.getLocalUrl(), videoBody.getRemoteUrl(), videoBody
                                    .getSecret()));
                    activity.startActivity(intent);
                }
            });
        }
    }
}
