package com.rennotia.healthcenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric (the host), against the server stand-in; README's start command
 * runs it (its name keeps it out of the test suite). It starts the manifest's launcher activity,
 * does the device's part (the splash video plays to its end) and prints the screen the app opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity splash = AppTest.launch(app);
		System.out.println("server stand-in: " + Protocols.getBaseUrl());
		System.out.println("started: " + splash.getClass().getName());
		AppTest.waitUntil("the next screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		String fragment = next.getStringExtra(DetailActivity.FRAGMENT_TYPE);
		System.out.println("next screen: " + next.getComponent().getClassName() + (fragment != null ? " showing " + fragment : ""));
	}
}
