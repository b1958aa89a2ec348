// Stand-in for the Hyphenate chat SDK's EMImageMessageBody (not served by any registry).
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {

    private String thumbnailUrl = "";

    public EMImageMessageBody(File imageFile) {
        super(imageFile.getPath());
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
