/*
 * Holds the JSON key names shared by the parsers, plus one helper that copies the common identity
 * fields. Subclasses inherit the constants, which is how the other parsers refer to KEY, NAME,
 * STATE and the rest without qualifying them. Item parsers call parseBaseObject on a fresh model
 * object before reading their own fields.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.BaseObject;
import com.rennotia.healthcenter.util.JsonUtils;

import org.json.JSONObject;

public class BaseParser {
    /**
     * Each value is the literal JSON property name; changing one changes the key looked up by
     * every parser that uses that constant.
     */
    public static final String KEY = "Key";

    public static final String NAME = "Name";

    public static final String ICON_URL = "IconURL";

    public static final String CREATED_STAMP = "CreatedStamp";

    public static final String LAST_UPDATE_STAMP = "LastUpdatedStamp";

    public static final String STATE = "State";

    /**
     * Read by AnaphylactogenParser to fill the anaphylactogen's type as an int.
     */
    public static final String TYPE = "Type";

    public static final String USER_KEY = "UserKey";

    public static final String CODE = "Code";

    public static final String MESSAGE = "Message";

    public static final String DATA = "Data";

    public static final String SESSION = "Session";

    public static final String TOKEN = "Token";

    public static final String LIST = "List";

    public static final String TITLE = "Title";

    public static final String DESCRIPTION = "Description";

    public static final String IS_SUCCESS = "IsSuccess";

    public static final String EXCEPTION_INFO = "ExceptionInfo";

    public static final String SERVER_TIME = "ServerTime";

    public static final String XML_DATA = "XmlData";

    public static final String DOWNLOAD_URL = "DownloadUrl";

    public static final String CONTENT = "Content";

    public static final String BINARY_KEY = "BinaryKey";

    public static final String SURVEY_KEY = "SurveyKey";

    public static final String BINARY_SHA1 = "BinarySHA1";

    public static final String COUNTRY_KEY = "CountryKey";

    public static final String JOB_TITLE = "JobTitle";

    public static final String FIRST_NAME = "FirstName";

    public static final String MIDDLE_NAME = "MiddleName";

    public static final String LAST_NAME = "LastName";

    public static final String BIRTHDAY = "Birthday";

    public static final String AVATAR_URL = "AvatarURL";

    public static final String AVATAR_CODE = "AvatarCode";

    public static final String ACCEPT = "Accept";

    public static final String GENDER = "Gender";

    public static final String USER_INFO = "UserInfo";

    public static final String DISPLAY_NAME = "DisplayName";

    public static final String PRODUCT_KEY = "ProductKey";

    public static final String DOCTOR_KEY = "DoctorKey";

    public static final String BYTE_BASE_64_STRING = "ByteBase64String";

    public static final String ORDER_INDEX = "OrderIndex";

    public static final String IS_MAIN = "IsMain";

    public static final String TEXT = "Text";

    public static final String TAG = "Tag";

    /**
     * CULTURE_INFO and CULTURE_CODE are different keys: the disease-name and country parsers read
     * CultureInfo, while CheckUPMessageForWebParser reads CultureCode.
     */
    public static final String CULTURE_INFO = "CultureInfo";

    public static final String CULTURE_CODE = "CultureCode";

    public static final String IS_SELECTED = "IsSelected";

    public static final String PARENT_KEY = "ParentKey";

    /**
     * Reads Key, CreatedStamp, LastUpdatedStamp and State into an existing model object, with
     * State as an int and the rest as strings. Unlike parseBaseEntity there is no null check, so
     * baseObject must be non-null or the first setter throws a NullPointerException.
     */
    public static void parseBaseObject(BaseObject baseObject, JSONObject json) {
        baseObject.setKey(JsonUtils.getString(json, KEY));
        baseObject.setCreatedStamp(JsonUtils.getString(json, CREATED_STAMP));
        baseObject.setLastUpdatedStamp(JsonUtils.getString(json, LAST_UPDATE_STAMP));
        baseObject.setState(JsonUtils.getInt(json, STATE));
    }
}
