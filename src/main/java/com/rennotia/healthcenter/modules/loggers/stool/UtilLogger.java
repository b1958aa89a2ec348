/*
 * Supplies parallel lookup arrays for stool shape and urine colour choices: display string ids,
 * colour drawables, and the English names written into saved logs. Index i in one array
 * corresponds to index i in its partner array. This is why a grid position chosen on screen can
 * pick the stored name.
 */
package com.rennotia.healthcenter.modules.loggers.stool;

import com.rennotia.healthcenter.R;

public class UtilLogger {

    /**
     * Grid labels are in the same order as getStoolShapeString(). StoolShapeAdapter shows one cell
     * for each entry, which is nine cells.
     */
    public static int[] getStoolShapeResourceId() {
        int[] result ={R.string.str_stool_shape_BloodStools_n,R.string.str_stool_shape_TarryStools_n,
                R.string.str_stool_shape_WhiteClayStools_n,R.string.str_stool_shape_PusStools_n,
                R.string.str_stool_shape_MiganStools_n,R.string.str_stool_shape_MucusStool_n,
                R.string.str_stool_shape_WateryStools_n,R.string.str_stool_shape_ThinStripsStools_n,
                R.string.str_stool_shape_MilkClotStools_n};
        return result;
    }

    public static int[] getUrineColorNameResourcedId() {
        int[] result = {R.string.str_stool_shape_Normal,R.string.str_stool_shape_LightRed,
                R.string.str_stool_shape_BrightRed,R.string.str_stool_shape_DarkRed,
                R.string.str_stool_shape_BrownishRed};
        return result;
    }

    /**
     * The drawables line up by index with getUrineColorNameResourcedId(); for example, index 3
     * pairs the DarkRed name with the darkred background.
     */
    public static int[] getUrineColorResoucedId() {
        int[] result ={R.drawable.bg_urine_color_normal,R.drawable.bg_urine_color_lightred,
                R.drawable.bg_urine_color_brightred,R.drawable.bg_urine_color_darkred,
                R.drawable.bg_urine_color_brownishred};
        return result;
    }

    //保存时用
    public static String[] getStoolShapeString() {
        // Each call builds a new array, so a caller that changes its copy does not affect other
        // callers.
        String[] result = {"BloodStools","TarryStools",
                "WhiteClayStools","PusStools",
                "MiganStools","MucusStool",
                "WateryStools","ThinStripsStools",
                "MilkClotStools"};
        return result;
    }

    public static String[] getUrineColorString() {
        String[] result ={"Normal","LightRed",
                "BrightRed","DarkRed",
                "BrownishRed"};
        return result;
    }
}
