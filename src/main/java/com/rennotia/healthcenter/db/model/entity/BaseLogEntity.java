/*
 * Adds to BaseEntity the owner and device stamps shared by health logs. DBManager and BaseSQL both
 * walk up the class chain, so these fields count as columns of every log subclass. If a subclass
 * declares a field with the same name, DBManager fills the subclass's field and leaves this one
 * empty.
 */
package com.rennotia.healthcenter.db.model.entity;

/**
 * Row of a health log, owned by TargetUserKey and dated by the device's local stamps.
 */
public abstract class BaseLogEntity extends BaseEntity {

	private static final long serialVersionUID = 2170394589224867121L;

	private String TargetUserKey = "";

	private String EndpointLocalCreatedStamp = "";

	private String EndpointLocalLastUpdatedStamp = "";

	/**
	 * An int, not a boolean. BaseSQL writes a Boolean as 1 or 0, so true or 1 in a written map
	 * gives the same column value.
	 */
	private int IsDanger = 0;

	public void setTargetUserKey(String targetUserKey) {
		TargetUserKey = targetUserKey;
	}

	public String getTargetUserKey() {
		return TargetUserKey;
	}

	public String getEndpointLocalCreatedStamp() {
		return EndpointLocalCreatedStamp;
	}

	public void setEndpointLocalCreatedStamp(String endpointLocalCreatedStamp) {
		EndpointLocalCreatedStamp = endpointLocalCreatedStamp;
	}

	public void setEndpointLocalLastUpdatedStamp(String endpointLocalLastUpdatedStamp) {
		EndpointLocalLastUpdatedStamp = endpointLocalLastUpdatedStamp;
	}

	public void setIsDanger(int isDanger) {
		IsDanger = isDanger;
	}
}
