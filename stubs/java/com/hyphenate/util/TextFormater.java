// Stand-in for the Hyphenate chat SDK's TextFormater (not served by any registry): a byte count
// as text, e.g. 512B, 1.50KB, 2.25MB.
package com.hyphenate.util;

import java.util.Locale;

public class TextFormater {

    public static String getDataSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024L * 1024) {
            return String.format(Locale.US, "%.2fKB", bytes / 1024.0);
        }
        if (bytes < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", bytes / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", bytes / (1024.0 * 1024 * 1024));
    }
}
