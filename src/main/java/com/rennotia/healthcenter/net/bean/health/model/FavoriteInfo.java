/*
 * A library article the user keeps as a favourite: the article's key, title, description, header
 * pictures in two sizes, content and full link, on top of the BaseObject members of the favourite
 * itself.
 */
package com.rennotia.healthcenter.net.bean.health.model;

/**
 * A library article the user keeps as favourite.
 */
public class FavoriteInfo extends BaseObject {

	private static final long serialVersionUID = -419410149128856291L;

	/**
	 * Key of the library article, separate from the inherited Key of this favourite entry.
	 */
	private String LibraryKey;
	private String Title;
	private String Description;
	private String HeaderPictureURL;
	private String HeaderSmallPictureURL;
	/**
	 * Content has a setter but no getter here; Gson reads and writes it through the field, not
	 * through accessors.
	 */
	private String Content;
	private String LibraryFullURL;

	public String getLibraryKey() {
		return LibraryKey;
	}

	public void setLibraryKey(String libraryKey) {
		LibraryKey = libraryKey;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getHeaderPictureURL() {
		return HeaderPictureURL;
	}

	public void setHeaderPictureURL(String headerPictureURL) {
		HeaderPictureURL = headerPictureURL;
	}

	public String getHeaderSmallPictureURL() {
		return HeaderSmallPictureURL;
	}

	public void setHeaderSmallPictureURL(String headerSmallPictureURL) {
		HeaderSmallPictureURL = headerSmallPictureURL;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getLibraryFullURL() {
		return LibraryFullURL;
	}

	public void setLibraryFullURL(String libraryFullURL) {
		LibraryFullURL = libraryFullURL;
	}
}
