/*
 * Maps a stored stool-shape name back to its constant. The names it accepts match
 * UtilLogger.getStoolShapeString() one for one, and any other input gives UnKnow.
 */
package com.rennotia.healthcenter.modules.loggers.stool;

import android.text.TextUtils;

public enum StoolEnum {
    BloodStools,
    TarryStools,
    WhiteClayStools,
    PusStools,
    MiganStools,
    MucusStool,
    WateryStools,
    ThinStripsStools,
    MilkClotStools,
    UnKnow;

    /**
     * Matching is exact and case-sensitive, so "bloodstools" or " BloodStools" both return UnKnow.
     */
    public static StoolEnum initValue(String value) {
        StoolEnum result;
        // TextUtils.isEmpty covers both null and "". A log saved with no shape, where StoolShape
        // is null, therefore reads back as UnKnow instead of reaching the string switch, which
        // would throw on null.
        if (TextUtils.isEmpty(value)) {
            result = UnKnow;
        } else {
            switch (value) {
                case "BloodStools":
                    result = BloodStools;
                    break;
                case "TarryStools":
                    result = TarryStools;
                    break;
                case "WhiteClayStools":
                    result = WhiteClayStools;
                    break;
                case "PusStools":
                    result = PusStools;
                    break;
                case "MiganStools":
                    result = MiganStools;
                    break;
                case "MucusStool":
                    result = MucusStool;
                    break;
                case "WateryStools":
                    result = WateryStools;
                    break;
                case "ThinStripsStools":
                    result = ThinStripsStools;
                    break;
                case "MilkClotStools":
                    result = MilkClotStools;
                    break;
                // UnKnow is the only fallback, so any name added to the saved list also needs its
                // own case here.
                default:
                    result = UnKnow;
                    break;
            }

        }
        return result;
    }
}
