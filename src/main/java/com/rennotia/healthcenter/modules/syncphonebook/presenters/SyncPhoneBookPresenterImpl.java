/*
 * Sends a batch of phone-book contacts to GetUserInfoByCellPhoneListRequest and merges the reply
 * into the sync fragment. The JSON-object onSuccess stores the paging key and writes each returned
 * FriendInfo into the fragment's database manager. It then rebuilds the whole displayed list from
 * the database rather than from the reply. Any unsuccessful reply, and every network error, ends
 * in the fragment's showError with one fixed message.
 */
package com.rennotia.healthcenter.modules.syncphonebook.presenters;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.BaseCompatActivity;
import com.rennotia.healthcenter.modules.syncphonebook.fragments.FragmentSyncPhoneBook;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.FriendInfoParser;
import com.rennotia.healthcenter.network.requests.GetUserInfoByCellPhoneListRequest;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncPhoneBookPresenterImpl implements SyncPhoneBookPresenter, NetworkResponseInterface
{
	/**
	 * Key that is read from the Data object and handed to the fragment's setLastItemKey.
	 */
	public static final String LAST_ITEM_KEY = "LastItemKey";

	private BaseCompatActivity baseCompatActivity;
	private FragmentSyncPhoneBook fragmentSyncPhoneBook;

	public SyncPhoneBookPresenterImpl(BaseCompatActivity baseCompatActivity, FragmentSyncPhoneBook fragmentSyncPhoneBook)
	{
		this.baseCompatActivity = baseCompatActivity;
		this.fragmentSyncPhoneBook = fragmentSyncPhoneBook;
	}

	@Override
	public void getInfoConsByPhoneContacts(ArrayList<FriendInfo> friendInfos, boolean isShowDialog)
	{
		// When isShowDialog is false no dialog opens, but the response handlers still call
		// dismissDialog.
		if (isShowDialog)
		{
			baseCompatActivity.showDialog(null);
		}

		GetUserInfoByCellPhoneListRequest.getUserInfoByCellPhoneList(baseCompatActivity, this, friendInfos, null);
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
			onError(tag, dataTag, 400, null);
		}
		else
		{
			JSONObject data = JsonUtils.getJsonObject(response, "Data");
			String lastItemKey = JsonUtils.getString(data, LAST_ITEM_KEY);
			fragmentSyncPhoneBook.setLastItemKey(lastItemKey);
			JSONArray array = JsonUtils.getJsonArray(data, "List");
			if (data == null)
			{
				// A missing Data object is routed through onError with code 400, the same as a
				// reply with IsSuccess false.
				onError(tag, dataTag, 400, null);
			}
			else
			{
				List<FriendInfo> friendInfos = FriendInfoParser.parseFriendInfos(array);

				for (FriendInfo friendInfo: friendInfos)
				{
					// Each returned contact is written through updateData one at a time, and this
					// code touches no stored contact that is absent from the reply.
					fragmentSyncPhoneBook.getDataDBManager().updateData(friendInfo);
				}

				// Reading back from the database means the list shown covers every stored contact,
				// not only this reply's batch.
				List<FriendInfo> newFriendInfos = fragmentSyncPhoneBook.getDataDBManager().getFriends();
				fragmentSyncPhoneBook.seperateLists(newFriendInfos);
				fragmentSyncPhoneBook.sortByPinyin(newFriendInfos);
				fragmentSyncPhoneBook.updateFriendInfos(newFriendInfos);
				fragmentSyncPhoneBook.notifyFriendInfos();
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
		fragmentSyncPhoneBook.showError(baseCompatActivity.getString(R.string.login_exception_toast_401));
	}
}
