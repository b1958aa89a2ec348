package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.BaseBasicType;

import java.util.ArrayList;

/**
 * Deletes dose logs; the key is the list of their keys.
 */
public class DeleteDoseLogs extends BaseBasicType<ArrayList<String>> {

}
