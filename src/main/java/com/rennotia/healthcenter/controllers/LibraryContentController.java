/*
 * Maps a library content type to a drawable icon id and to a color resource id, using two parallel
 * switches over the same three types; keeping the cases in step keeps each type's icon and color
 * paired.
 */
package com.rennotia.healthcenter.controllers;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.health.model.LibraryContentInfo;

public class LibraryContentController {

    /**
     * Returns 0 for null or for any type outside the three cases; 0 is never a valid Android
     * resource id, so callers must check for it before loading.
     */
    public static int getLibraryContentIcon(LibraryContentInfo.LibraryContentType type) {
        int resId = 0;
        if (type != null) {
            switch (type) {
                case Knowledge:
                    resId = R.drawable.knowledge_icon;
                    break;
                case SpecialistLecture:
                    resId = R.drawable.education_icon;
                    break;
                case TransplantionCenter:
                    resId = R.drawable.transplantation_icon;
                    break;
                default:
                    break;
            }
        }
        return resId;
    }


    /**
     * Same three cases and the same fallback to 0 as the icon lookup.
     */
    public static int getLibraryContentColor(LibraryContentInfo.LibraryContentType type) {
        int resId = 0;
        if (type != null) {
            switch (type) {
                case Knowledge:
                    resId = R.color.library_knowledge_color;
                    break;
                case SpecialistLecture:
                    resId = R.color.library_education_color;
                    break;
                case TransplantionCenter:
                    resId = R.color.library_transplantation_color;
                    break;
                default:
                    break;
            }
        }
        return resId;
    }

}
