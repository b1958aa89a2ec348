/*
 * Sends three user-related POST calls: inviting a user, inviting by cellphone number, and looking
 * up users from phone contacts. Each method starts from the shared base request object, resolves
 * the endpoint URI from its method-name constant, fills a RequestDetail, and passes everything to
 * RequestFactory with a TAG_ constant and one of its inputs as the extra tag argument. The methods
 * return void. None checks context for null, and JSON failures are swallowed, so a request is
 * still made with a partly filled body.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.rennotia.healthcenter.net.bean.health.model.GlobalCellphoneNumber;
import com.rennotia.healthcenter.net.bean.health.model.MobileContactCriteria;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInviteRequests extends BaseRequest {

    /**
     * 邀请类型
     *
     * @param context
     * @param listener
     * @param InviteMethodType
     * @param InviteUserType
     * @param SourceIdentity
     */
    public static final String INVITE_USER = "InviteUser";
    public static final String TAG_INVITE_USER = "TAG_INVITE_USER";
    public static final String INVITE_METHOD_TYPE = "InviteMethodType";
    public static final String INVITE_USER_TYPE = "InviteUserType";
    public static final String SOURCE_IDENTITY = "SourceIdentity";

    /**
     * InviteMethodType and InviteUserType are sent as plain ints; SourceIdentity goes into the
     * body and is also the tag argument to RequestFactory.
     */
    public static void inviteUser(Context context,
                                  NetworkResponseInterface listener,
                                  int InviteMethodType,
                                  int InviteUserType,
                                  String SourceIdentity) {
        JSONObject jsonRequest = makeBasicRequestObject(context);
        Uri.Builder builder = getMethodUri(INVITE_USER);
        JSONObject requestDetail = new JSONObject();

        try {
            requestDetail.put(INVITE_METHOD_TYPE, InviteMethodType);
            requestDetail.put(INVITE_USER_TYPE, InviteUserType);
            requestDetail.put(SOURCE_IDENTITY, SourceIdentity);

            // The user key comes from the application singleton here, unlike
            // inviteUserByCellphone, which reads stored user info; a null key omits UserKey.
            String userKey = HCApplication.getInstance().getUserKey();
            requestDetail.put("UserKey", userKey);

            jsonRequest.put("RequestDetail", requestDetail);
        } catch (Exception e) {

        }

        RequestFactory.makeObjectRequest(
                context,
                Request.Method.POST,
                builder.toString(),
                jsonRequest,
                listener,
                TAG_INVITE_USER,
                SourceIdentity,
                null);
    }

    /******************************************************
     * 通过手机号码邀请user
     ***********************************************************/

    public static final String INVITE_USER_BY_CELLPHONE = "InviteUserByCellphone";
    public static final String TAG_INVITE_USER_BY_CELLPHONE = "TAG_INVITE_USER_BY_CELLPHONE";
    public static final String PHONE_NUMBER = "PhoneNumber";
    public static final String COUNTRY_KEY = "CountryKey";

    /**
     * iso2Code is sent under CountryKey, and PhoneNumber is both a body field and the tag
     * argument.
     */
    public static void inviteUserByCellphone(Context context,
                                             NetworkResponseInterface listener,
                                             String iso2Code,
                                             String PhoneNumber) {
        JSONObject jsonRequest = makeBasicRequestObject(context);
        Uri.Builder builder = getMethodUri(INVITE_USER_BY_CELLPHONE);
        JSONObject requestDetail = new JSONObject();

        try {
            requestDetail.put(COUNTRY_KEY, iso2Code);
            requestDetail.put(PHONE_NUMBER, PhoneNumber);
            // When no user info is stored, UserKey stays null and put drops the key, so the body
            // carries only CountryKey and PhoneNumber.
            GbiUserInfo user = SharedPreferencesUtil.getUserInfo(context);
            String UserKey = null;
            if (user != null) UserKey = user.getKey();
            requestDetail.put("UserKey", UserKey);

            jsonRequest.put("RequestDetail", requestDetail);
        } catch (Exception e) {

        }

        RequestFactory.makeObjectRequest(
                context,
                Request.Method.POST,
                builder.toString(),
                jsonRequest,
                listener,
                TAG_INVITE_USER_BY_CELLPHONE,
                PhoneNumber,
                null);
    }


    /******************************************************
     * 查询通讯录
     ***********************************************************/

    public static final String GET_USER_CONS_BY_PHONE_CONTACTS = "GetUserConsByPhoneContacts";
    public static final String TAG_GET_USER_CONS_BY_PHONE_CONTACTS = "TAG_GET_USER_CONS_BY_PHONE_CONTACTS";
    public static final String CONTACT_NAME = "ContactName";
    public static final String CONTACT_PHONE_NUMBERS = "ContactPhoneNumbers";
    public static final String COUNTRY_ISO2_CODE = "CountryISO2Code";
    public static final String AREA_CODE = "AreaCode";

    /**
     * RequestDetail is a JSONArray here, with one object per contact that has a non-null number
     * list, and the contacts list itself is passed as the tag. A null contacts list throws inside
     * the try, so the request goes out without RequestDetail.
     */
    public static void getUserConsByPhoneContacts(Context context,
                                                  NetworkResponseInterface listener,
                                                  List<MobileContactCriteria> contacts) {
        JSONObject jsonRequest = makeBasicRequestObject(context);
        Uri.Builder builder = getMethodUri(GET_USER_CONS_BY_PHONE_CONTACTS);
        JSONArray requestDetail = new JSONArray();

        try {
            for (MobileContactCriteria contact : contacts) {
                JSONObject obj = new JSONObject();
                obj.put(CONTACT_NAME, contact.getContactName());
                ArrayList<GlobalCellphoneNumber> numbers = contact.getContactPhoneNumbers();
                // A contact whose number list is null is skipped entirely, name included: with
                // three contacts where the second has null numbers, the array holds two entries.
                // An empty list still sends the contact with an empty ContactPhoneNumbers array.
                if (numbers == null) {
                    continue;
                } else {
                    JSONArray jsonArray = new JSONArray();
                    // Each number becomes an object with ISO2 code, phone number, country key and
                    // area code; a null getter result drops the matching key.
                    for (GlobalCellphoneNumber number : numbers) {
                        JSONObject object = new JSONObject();
                        object.put(COUNTRY_ISO2_CODE, number.getCountryISO2Code());
                        object.put(PHONE_NUMBER, number.getPhoneNumber());
                        object.put(COUNTRY_KEY, number.getCountryKey());
                        object.put(AREA_CODE, number.getAreaCode());
                        jsonArray.put(object);
                    }
                    obj.put(CONTACT_PHONE_NUMBERS, jsonArray);
                    requestDetail.put(obj);
                }
            }

            // The array is attached only after the loop finishes, so an exception on any contact
            // leaves RequestDetail absent rather than partly filled.
            jsonRequest.put("RequestDetail", requestDetail);
        } catch (Exception e) {

        }

        RequestFactory.makeObjectRequest(
                context,
                Request.Method.POST,
                builder.toString(),
                jsonRequest,
                listener,
                TAG_GET_USER_CONS_BY_PHONE_CONTACTS,
                contacts,
                null);
    }

}
