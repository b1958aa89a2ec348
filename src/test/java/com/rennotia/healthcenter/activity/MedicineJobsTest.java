package com.rennotia.healthcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateDrugRemind;
import com.rennotia.healthcenter.net.bean.health.req.QueryDrugRemind;
import com.rennotia.healthcenter.service.SyncLogService;
import com.rennotia.healthcenter.testing.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The medicine screens as the diary and the reminder plan open them (DetailNoCollapsingActivity
 * hosting each fragment), against the server stand-in and the local hc.db.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicineJobsTest {
	private HCApplication app;
	private String userKey;

	@Before
	public void setUp() throws Exception {
		app = (HCApplication) RuntimeEnvironment.getApplication();
		AppTest.installDatabase(app);
		userKey = AppTest.signIn(app).getSession().getUserKey();
		SyncLogService service = Robolectric.buildService(SyncLogService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SyncLogService.class), service.onBind(null));
	}

	private DetailNoCollapsingActivity open(Intent intent) {
		DetailNoCollapsingActivity activity = Robolectric.buildActivity(DetailNoCollapsingActivity.class, intent).setup().get();
		AppTest.waitUntil("screen shown", () -> true);
		return activity;
	}

	private DetailNoCollapsingActivity open(String fragment, Bundle args) {
		return open(DetailNoCollapsingActivity.makeIntent(app, fragment, args));
	}

	private int rows(String sql, String... args) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("hc.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery(sql, args)) {
			return c.getCount();
		} finally {
			db.close();
		}
	}

	private List<CreateOrUpdateDrugRemind> drugsOnServer() {
		QueryDrugRemind query = new QueryDrugRemind();
		query.setUserKey(userKey);
		BaseResp<List<CreateOrUpdateDrugRemind>> resp = AppTest.send(app, query);
		return resp.getData();
	}

	@Test
	public void addMedicineFromSearch() {
		DetailNoCollapsingActivity search = open(FragmentAddDrug.class.getName(), null);
		ListView list = (ListView) search.findViewById(R.id.lvSearch);
		AppTest.waitUntil("drug names loaded", () -> list.getAdapter().getCount() > 0);
		((EditText) search.findViewById(R.id.et_search_input)).setText("Metf");
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(search).getNextStartedActivity();

		DetailNoCollapsingActivity detail = open(next);
		TextView name = (TextView) detail.findViewById(R.id.drugName);
		AppTest.waitUntil("detail shown", () -> "Metformin".equals(name.getText().toString()));
		assertTrue(shadowOf(detail).clickMenuItem(R.id.save));
		assertTrue(detail.isFinishing());
		assertEquals(1000, shadowOf(detail).getResultCode());

		AppTest.waitUntil("drug on the server", () -> drugsOnServer().size() == 1);
		List<CreateOrUpdateDrugRemind> drugs = drugsOnServer();
		assertEquals("二甲双胍", drugs.get(0).getDrugName_CN());
		assertEquals("Tablet;1mg", drugs.get(0).getUnit());
		assertEquals(3, drugs.get(0).getDoseTimePin().getReferenceStamps().size());
	}
}
