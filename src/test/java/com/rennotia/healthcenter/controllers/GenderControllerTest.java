/*
 * Plain JUnit check, without a Robolectric runner, that GenderController picks avatar drawables by
 * gender code: Male and Female map to their own default and highlighted pictures, and Unknown
 * falls back to default_avatar.
 */
package com.rennotia.healthcenter.controllers;

import static org.junit.Assert.assertEquals;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.health.Gender;

import org.junit.Test;

public class GenderControllerTest {

	@Test
	public void avatarFollowsGenderCodeWithNeutralDefault() {
		assertEquals(R.drawable.male, GenderController.getGenderDefaultAvatarResource(Gender.Male.value()));
		assertEquals(R.drawable.female, GenderController.getGenderDefaultAvatarResource(Gender.Female.value()));
		assertEquals(R.drawable.default_avatar, GenderController.getGenderDefaultAvatarResource(Gender.Unknown.value()));
		assertEquals(R.drawable.male_blue, GenderController.getGenderHiliteAvatarResource(Gender.Male.value()));
		assertEquals(R.drawable.female_blue, GenderController.getGenderHiliteAvatarResource(Gender.Female.value()));
	}
}
