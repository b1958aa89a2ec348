package com.rennotia.healthcenter.testing;

import com.rennotia.healthcenter.HCApplication;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app's own application class, as the tests run it: after each test the app's requests still in
 * flight are answered, so their late answers do not land in the next test's start.
 */
public class SettlingHCApplication extends HCApplication implements TestLifecycleApplication {

	@Override
	public void beforeTest(Method method) {
	}

	@Override
	public void prepareTest(Object test) {
	}

	@Override
	public void afterTest(Method method) {
		AppTest.waitForVolley();
	}
}
