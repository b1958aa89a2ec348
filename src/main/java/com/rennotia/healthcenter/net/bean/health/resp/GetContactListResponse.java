/*
 * Types a BaseResp whose payload is a single ContactListCriteria object.
 */
package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.model.ContactListCriteria;

public class GetContactListResponse extends BaseResp<ContactListCriteria>{

}
