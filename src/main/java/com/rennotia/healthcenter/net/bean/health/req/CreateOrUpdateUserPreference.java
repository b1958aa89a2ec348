package com.rennotia.healthcenter.net.bean.health.req;

/**
 * Creates or updates a user preference value (sent as a list).
 */
public class CreateOrUpdateUserPreference extends UserPreference {

	private static final long serialVersionUID = -7135090535216748403L;
}
