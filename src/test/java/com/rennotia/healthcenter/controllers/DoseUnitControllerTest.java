/*
 * Checks that DoseUnitController.getUnitByLan rewrites a stored "form;strength" unit so its form
 * part is in the default locale's language. Before each test the hc raw resource is copied to the
 * app's database path as hc.db, and after each test the saved default locale is put back.
 */
package com.rennotia.healthcenter.controllers;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.rennotia.healthcenter.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DoseUnitControllerTest {

	private Context context;
	private Locale saved;

	@Before
	public void copyShippedDatabase() throws Exception {
		// Locale.setDefault changes the default for the whole JVM, so the starting value is kept
		// here for restoreLocale to put back.
		saved = Locale.getDefault();
		context = RuntimeEnvironment.getApplication();
		File file = context.getDatabasePath("hc.db");
		file.getParentFile().mkdirs();
		try (InputStream in = context.getResources().openRawResource(R.raw.hc);
				OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			// read returns -1 at the end of the stream, so the loop ends there, and each pass
			// writes only the n bytes just read.
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
		}
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(saved);
	}

	/** A stored "form;strength" unit shows its form in the app's language, whichever it was saved in. */
	@Test
	public void unitFormFollowsTheLanguage() {
		Locale.setDefault(Locale.US);
		assertEquals("Tablet 1mg", DoseUnitController.getUnitByLan(context, "片剂;1mg"));
		// With an empty form part only the strength comes back, with no leading space.
		assertEquals("5mg", DoseUnitController.getUnitByLan(context, ";5mg"));
		Locale.setDefault(Locale.CHINA);
		assertEquals("片剂 1mg", DoseUnitController.getUnitByLan(context, "Tablet;1mg"));
	}
}
