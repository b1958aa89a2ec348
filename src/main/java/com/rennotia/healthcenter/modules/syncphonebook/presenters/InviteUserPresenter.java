/*
 * Two cellphone invitation actions, patient and doctor, that the invite dialog's buttons call.
 */
package com.rennotia.healthcenter.modules.syncphonebook.presenters;

public interface InviteUserPresenter
{
	void invitePatientByCellphone();
	void inviteDoctorByCellphone();
}
