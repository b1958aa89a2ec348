/*
 * Describes a library content section with its content type, name and a list of top Article items.
 * The nested enum lists the allowed content types.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.Article;

import java.util.ArrayList;

public class LibraryContentInfo extends BaseObject {

    /**
     * The field shares its name with the nested enum, and Java tells them apart by context; it
     * starts as null, not Unknown.
     */
    private LibraryContentType LibraryContentType;
    private String Name;
    /**
     * Null until set, so callers must check it before iterating.
     */
    private ArrayList<Article> TopArticleInfos;

    public ArrayList<Article> getTopArticleInfos() {
        return TopArticleInfos;
    }

    public void setTopArticleInfos(ArrayList<Article> topArticleInfos) {
        TopArticleInfos = topArticleInfos;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public LibraryContentType getLibraryContentType() {
        return LibraryContentType;
    }

    public void setLibraryContentType(LibraryContentType libraryContentType) {
        LibraryContentType = libraryContentType;
    }

    public enum LibraryContentType {
        /**
         * Unknown comes first, so its ordinal is 0.
         */
        Unknown, Knowledge, SpecialistLecture, TransplantionCenter
    }

}
