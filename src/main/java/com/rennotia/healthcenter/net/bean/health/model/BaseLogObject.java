package com.rennotia.healthcenter.net.bean.health.model;

/**
 * Base of the logs a user records (blood sugar, weight, meals...): whose log it is and when the
 * endpoint created and last changed it, as universal time strings.
 */
public class BaseLogObject extends BaseObject {

	private static final long serialVersionUID = -8277005766828904186L;

	private String TargetUserKey;
	private String EndpointLocalCreatedStamp;
	private String EndpointLocalLastUpdatedStamp;

	public void setTargetUserKey(String targetUserKey) {
		TargetUserKey = targetUserKey;
	}

	public void setEndpointLocalCreatedStamp(String endpointLocalCreatedStamp) {
		EndpointLocalCreatedStamp = endpointLocalCreatedStamp;
	}

	public void setEndpointLocalLastUpdatedStamp(String endpointLocalLastUpdatedStamp) {
		EndpointLocalLastUpdatedStamp = endpointLocalLastUpdatedStamp;
	}
}
