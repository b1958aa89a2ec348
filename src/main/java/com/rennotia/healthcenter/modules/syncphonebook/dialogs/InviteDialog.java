/*
 * Builds and shows a three-button dialog for inviting one phone-book contact as a patient or as a
 * doctor, or for cancelling. One InviteUserPresenterImpl is built per dialog from the contact's
 * global cellphone number and the contact itself, and both invite buttons share it. Every button
 * dismisses this dialog first, so the presenter's own dialog and its result toast appear only
 * after this one has closed.
 */
package com.rennotia.healthcenter.modules.syncphonebook.dialogs;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.BaseCompatActivity;
import com.rennotia.healthcenter.modules.syncphonebook.fragments.FragmentSyncPhoneBook;
import com.rennotia.healthcenter.modules.syncphonebook.presenters.InviteUserPresenter;
import com.rennotia.healthcenter.modules.syncphonebook.presenters.InviteUserPresenterImpl;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class InviteDialog
{
	public static void makeDialog(final BaseCompatActivity baseCompatActivity, final FriendInfo friendInfo, final FragmentSyncPhoneBook fragmentSyncPhoneBook)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(baseCompatActivity);
		// The null parent leaves the inflated view unattached until setView hands it to the
		// dialog.
		View view = baseCompatActivity.getLayoutInflater().inflate(R.layout.invite_dialog, null);
		builder.setView(view);
		Button btn_invite_patient = (Button)view.findViewById(R.id.btn_invite_patient);
		Button btn_invite_doctor = (Button)view.findViewById(R.id.btn_invite_doctor);
		Button btn_invite_cancel = (Button)view.findViewById(R.id.btn_invite_cancel);

		final InviteUserPresenter inviteUserPresenter = new InviteUserPresenterImpl(baseCompatActivity, friendInfo.getGlobalCellphoneNumber(), friendInfo, fragmentSyncPhoneBook);
		// show() both creates and displays the dialog, and the returned instance is the one the
		// listeners below dismiss, so they are attached after it exists.
		final AlertDialog dialog = builder.show();

		btn_invite_patient.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				NBSEventTrace.onClickEvent(v);
				dialog.dismiss();
				inviteUserPresenter.invitePatientByCellphone();
			}
		});

		btn_invite_doctor.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				NBSEventTrace.onClickEvent(v);
				dialog.dismiss();
				inviteUserPresenter.inviteDoctorByCellphone();
			}
		});

		btn_invite_cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				NBSEventTrace.onClickEvent(v);
				dialog.dismiss();
			}
		});
	}
}
