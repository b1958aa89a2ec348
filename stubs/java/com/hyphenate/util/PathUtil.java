// Stand-in for the Hyphenate chat SDK's PathUtil (not served by any registry): where chat images
// are kept, a "hyphenate/image" folder under the process's temporary directory (on Android the
// app's cache directory).
package com.hyphenate.util;

import java.io.File;

public class PathUtil {

    private static final PathUtil instance = new PathUtil();

    public static PathUtil getInstance() {
        return instance;
    }

    public File getImagePath() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "hyphenate/image");
        dir.mkdirs();
        return dir;
    }
}
