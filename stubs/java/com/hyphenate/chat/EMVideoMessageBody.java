// Stand-in for the Hyphenate chat SDK's EMVideoMessageBody (not served by any registry).
package com.hyphenate.chat;

public class EMVideoMessageBody extends EMFileMessageBody {

    private final String localThumb;
    private final int duration;
    private final long videoFileLength;
    private String thumbnailUrl = "";

    public EMVideoMessageBody(String videoFilePath, String localThumb, int duration, long videoFileLength) {
        super(videoFilePath);
        this.localThumb = localThumb;
        this.duration = duration;
        this.videoFileLength = videoFileLength;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    /** Length in seconds. */
    public int getDuration() {
        return duration;
    }

    public long getVideoFileLength() {
        return videoFileLength;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
