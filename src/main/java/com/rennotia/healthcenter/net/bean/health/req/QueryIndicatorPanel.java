package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.KeyBasedPagingCriteria;

/**
 * Lists the lab test indicator panels in the given culture.
 */
public class QueryIndicatorPanel extends KeyBasedPagingCriteria {

	private static final long serialVersionUID = 4901769371750354077L;

	private String CultureCode;

	public String getCultureCode() {
		return CultureCode;
	}

	public void setCultureCode(String cultureCode) {
		CultureCode = cultureCode;
	}
}
