package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.BaseBasicType;

import java.util.ArrayList;

/**
 * Deletes drug reminds; the key is the list of their keys.
 */
public class DeleteDrugRemind extends BaseBasicType<ArrayList<String>> {

}
