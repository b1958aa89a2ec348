package com.rennotia.healthcenter.net.bean.health.model;

/**
 * The text zoom a user chose for library and medical pages; Key is the user's key.
 */
public class HtmlTextZoom extends BaseObject {

	private static final long serialVersionUID = 4646409055744452253L;

	private int LibraryZoom = 0;
	private int MedicalZoom = 0;

	public int getLibraryZoom() {
		return LibraryZoom;
	}

	public void setLibraryZoom(int libraryZoom) {
		LibraryZoom = libraryZoom;
	}

	public int getMedicalZoom() {
		return MedicalZoom;
	}

	public void setMedicalZoom(int medicalZoom) {
		MedicalZoom = medicalZoom;
	}
}
