/*
 * Maps a stored urine color string back to its enum constant, with UnKnow as the fallback for
 * missing or unrecognized text.
 */
package com.rennotia.healthcenter.modules.loggers.urine;

import android.text.TextUtils;

/**
 * 尿液颜色
 */
public enum UrineColorEnum {
    Normal,
    LightRed,
    DarkRed,
    BrightRed,
    BrownishRed,

    UnKnow;


    public static UrineColorEnum initValue(String str) {
        UrineColorEnum logValue = UnKnow;
        if (TextUtils.isEmpty(str))
            return logValue;

        // Matching is exact and case-sensitive on the constant names, so "lightred" falls through
        // to UnKnow; the empty check above keeps null out of the switch.
        switch (str) {
            case "Normal":
                logValue = Normal;
                break;
            case "LightRed":
                logValue = LightRed;
                break;
            case "DarkRed":
                logValue = DarkRed;
                break;
            case "BrightRed":
                logValue = BrightRed;
                break;
            case "BrownishRed":
                logValue = BrownishRed;
                break;
        }

        return logValue;
    }
}
