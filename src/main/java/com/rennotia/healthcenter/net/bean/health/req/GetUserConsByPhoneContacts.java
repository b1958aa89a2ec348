package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.BaseBasicType;
import com.rennotia.healthcenter.net.bean.health.model.MobileContactCriteria;

import java.util.ArrayList;

/**
 * Looks up which phone book contacts use the app; the key is the contact list.
 */
public class GetUserConsByPhoneContacts extends BaseBasicType<ArrayList<MobileContactCriteria>> {

}
