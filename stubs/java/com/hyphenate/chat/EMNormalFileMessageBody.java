// Stand-in for the Hyphenate chat SDK's EMNormalFileMessageBody (not served by any registry): a
// file of any kind, with its size taken when the body is made.
package com.hyphenate.chat;

import java.io.File;

public class EMNormalFileMessageBody extends EMFileMessageBody {

    private final long fileSize;

    public EMNormalFileMessageBody(File file) {
        super(file.getPath());
        fileSize = file.length();
    }

    public long getFileSize() {
        return fileSize;
    }
}
