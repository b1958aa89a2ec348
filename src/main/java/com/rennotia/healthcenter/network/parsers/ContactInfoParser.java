/*
 * Builds ContactInfo objects from JSON: the base key, stamps and state via parseBaseObject, then
 * the name, email address and telephone number as strings. The list parser applies this to each
 * array element in order and keeps non-null results.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.ContactInfo;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactInfoParser extends BaseParser {
    private static final String EMAIL_ADDRESS = "EmailAddress";
    
    private static final String TEL_NUMBER = "TelNumber";
    
    public static ContactInfo parseContactInfo(JSONObject jsonObject){
        // A new ContactInfo is created on each call; unlike most item parsers here, there is no
        // early return for null input.
        ContactInfo contactInfo = new ContactInfo();
        parseBaseObject(contactInfo, jsonObject);
        contactInfo.setName(JsonUtils.getString(jsonObject, NAME));
        contactInfo.setEmailAddress(JsonUtils.getString(jsonObject, EMAIL_ADDRESS));
        contactInfo.setTelNumber(JsonUtils.getString(jsonObject, TEL_NUMBER));
        
        return contactInfo;
    }

    /**
     * A null array gives null; an empty array gives an empty list.
     */
    public static ArrayList<ContactInfo> parseContactInfos(JSONArray jsonArray){
        if (jsonArray == null) {
            return null;
        }
        
        ArrayList<ContactInfo> contacts= new ArrayList<>();
        ContactInfo contact;
        JSONObject jsonItem;
        for(int i=0;i<jsonArray.length();i++){
            jsonItem = JsonUtils.getJSONObjectFromArray(i, jsonArray);
            contact = parseContactInfo(jsonItem);
            if (contact != null) {
                contacts.add(contact);
            }
            
        }
        
        return contacts;
    }
}
