/*
 * Sends the SMS invitation for one contact and reports the outcome to the sync fragment. Each
 * invite method opens the activity's dialog and fires SendSmsForDownloadAppRequest with this
 * object as the callback, and the JSON-object onSuccess or onError then closes that dialog. Only a
 * reply with IsSuccess true and a non-null Data object counts as sent; it toasts success and
 * stamps the contact's invite time.
 */
package com.rennotia.healthcenter.modules.syncphonebook.presenters;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.BaseCompatActivity;
import com.rennotia.healthcenter.modules.syncphonebook.fragments.FragmentSyncPhoneBook;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.net.bean.health.model.GlobalCellphoneNumber;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.requests.SendSmsForDownloadAppRequest;
import com.rennotia.healthcenter.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class InviteUserPresenterImpl implements NetworkResponseInterface, InviteUserPresenter
{
	private FragmentSyncPhoneBook fragmentSyncPhoneBook;
	private BaseCompatActivity baseCompatActivity;
	private GlobalCellphoneNumber globalCellphoneNumber;
	private FriendInfo friendInfo;

	public InviteUserPresenterImpl(BaseCompatActivity baseCompatActivity, GlobalCellphoneNumber globalCellphoneNumber, FriendInfo friendInfo, FragmentSyncPhoneBook fragmentSyncPhoneBook)
	{
		this.baseCompatActivity = baseCompatActivity;
		this.globalCellphoneNumber = globalCellphoneNumber;
		this.fragmentSyncPhoneBook = fragmentSyncPhoneBook;
		this.friendInfo = friendInfo;
	}

	@Override
	public void inviteDoctorByCellphone()
	{
		baseCompatActivity.showDialog(null);
		// Doctor and patient invitations differ only in this numeric argument, 2 here and 3 in
		// invitePatientByCellphone.
		SendSmsForDownloadAppRequest.inviteUserByCellphone(baseCompatActivity, this, globalCellphoneNumber, 2, null);
	}

	@Override
	public void invitePatientByCellphone()
	{
		baseCompatActivity.showDialog(null);
		SendSmsForDownloadAppRequest.inviteUserByCellphone(baseCompatActivity, this, globalCellphoneNumber, 3, null);
	}

	@Override
	public void onSuccess(String tag, Object dataTag, JSONArray response)
	{

	}

	@Override
	public void onSuccess(String tag, Object dataTag, JSONObject response)
	{
		baseCompatActivity.dismissDialog();
		boolean isSuccess = JsonUtils.getBoolean(response, "IsSuccess");
		if (!isSuccess)
		{
			// A reply that reports failure goes through the network error path with code 400, so
			// the user sees the same toast either way.
			onError(tag, dataTag, 400, null);
		}
		else
		{
			JSONObject obj = JsonUtils.getJsonObject(response, "Data");
			if (obj == null)
			{
				onError(tag, dataTag, 400, null);
			}
			else
			{
				fragmentSyncPhoneBook.showToast(baseCompatActivity.getString(R.string.toast_send_msg_success));
				// The time is stored in whole seconds, for example 12345678 ms becomes 12345,
				// which is the unit the not-user row later subtracts from.
				fragmentSyncPhoneBook.updateInviteTime(friendInfo, System.currentTimeMillis()/1000);
			}
		}
	}

	@Override
	public void onSuccess(String tag, Object dataTag, String response)
	{

	}

	@Override
	public void onError(String tag, Object dataTag, int responseCode, VolleyError volleyError)
	{
		baseCompatActivity.dismissDialog();
		showException(responseCode);
	}

	public void showException(int responseCode)
	{
		fragmentSyncPhoneBook.showToast(baseCompatActivity.getString(R.string.login_exception_toast_401));
	}
}
