/*
 * Reuses UserKeyCriteria unchanged as a distinct request type with its own serialVersionUID.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.UserKeyCriteria;

public class GetFunctionalRoleByUserKey extends UserKeyCriteria {

	private static final long serialVersionUID = -6762131874878742568L;

}
