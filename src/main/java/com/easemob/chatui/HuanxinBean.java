package com.easemob.chatui;

/**
 * The avatars of a one-to-one chat: the signed-in user's (a path on the app's server) and the
 * other side's (as the chat was opened with it).
 */
public class HuanxinBean {
	private final String patientAvatarURL;
	private final String doctorAvatarURL;

	public HuanxinBean(String patientAvatarURL, String doctorAvatarURL) {
		this.patientAvatarURL = patientAvatarURL;
		this.doctorAvatarURL = doctorAvatarURL;
	}

	public String getPatientAvatarURL() {
		return patientAvatarURL;
	}

	public String getDoctorAvatarURL() {
		return doctorAvatarURL;
	}
}
