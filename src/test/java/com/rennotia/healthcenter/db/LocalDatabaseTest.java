/*
 * Runs the blood sugar and dose log DAOs end to end on a fresh copy of the shipped database. The
 * DAOs only build SQL strings, and DBManager executes them. The run helpers turn DBManager's
 * callback request into a blocking call by polling the main looper. The bloodSugarLog and dose
 * helpers build the column maps that insert and replace receive, varying only the key, owner, date
 * and State.
 */
package com.rennotia.healthcenter.db;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.dao.BloodSugarLogDao;
import com.rennotia.healthcenter.db.dao.DoseLogsDao;
import com.rennotia.healthcenter.db.entity.BloodSugarLogEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntity;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBManager;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logs and doses written and read through the DAOs and DBManager, on a copy of the shipped hc.db.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalDatabaseTest {

	private Context context;
	private DBManager manager;

	@Before
	public void copyShippedDatabase() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Writing the shipped database to the DBManager.DB_NAME path gives every test the same
		// starting rows; mkdirs creates the databases directory in case the sandbox has none yet.
		File file = context.getDatabasePath(DBManager.DB_NAME);
		file.getParentFile().mkdirs();
		try (InputStream in = context.getResources().openRawResource(R.raw.hc);
				OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
		}
		manager = new DBManager(context);
	}

	@Test
	public void bloodSugarLogWrittenThroughDaoReadsBack() throws Exception {
		BloodSugarLogDao dao = new BloodSugarLogDao();
		HashMap<String, Object> log = bloodSugarLog("K1", "u1", 0);
		// a field the server bean has and the table has not
		log.put("LastUpdatedBy", "u1");
		// The insert must still succeed with that extra key, so the DAO is expected to leave out
		// keys the table has no column for.
		assertTrue(run(dao.getClass(), DBOpType.NONQUERY, dao.insert(log)).isResult());

		// The row was stored with State 0, which counts as unsynced, so exactly one row comes
		// back, carrying the helper's values.
		SqlResult result = run(dao.getClass(), DBOpType.QUERY, dao.queryUnsyncLogByUser("u1"));
		assertTrue(result.isResult());
		assertEquals(1, result.getList().size());
		BloodSugarLogEntity entity = (BloodSugarLogEntity) result.getList().get(0);
		assertEquals("K1", entity.getKey());
		assertEquals("6.1", entity.getBloodSugarValue());
		assertEquals(3, entity.getBGTimeState());
		assertEquals("2020-03-02T07:30:00.000Z", entity.getEndpointLocalCreatedStamp());
	}

	@Test
	public void unsyncedLogsAreTheUsersRowsTheServerHasNotConfirmed() throws Exception {
		BloodSugarLogDao dao = new BloodSugarLogDao();
		ArrayList<String> sql = new ArrayList<String>();
		// State decides sync status: 0 and 1 are expected back as unsynced and 1000 as confirmed,
		// and the u2 row is excluded by user, so only "new" and "deleted" match, in insert order.
		sql.add(dao.insert(bloodSugarLog("new", "u1", 0)));
		sql.add(dao.insert(bloodSugarLog("deleted", "u1", 1)));
		sql.add(dao.insert(bloodSugarLog("synced", "u1", 1000)));
		sql.add(dao.insert(bloodSugarLog("other user", "u2", 0)));
		assertTrue(run(dao.getClass(), DBOpType.NONQUERY, sql).isResult());
		assertEquals(Arrays.asList("new", "deleted"),
				keys(run(dao.getClass(), DBOpType.QUERY, dao.queryUnsyncLogByUser("u1"))));

		// once the server confirms, the stored row is replaced, not doubled
		assertTrue(run(dao.getClass(), DBOpType.NONQUERY, dao.replace(bloodSugarLog("new", "u1", 1000))).isResult());
		// After replace sets "new" to State 1000, that row drops out of the unsynced list.
		assertEquals(Arrays.asList("deleted"),
				keys(run(dao.getClass(), DBOpType.QUERY, dao.queryUnsyncLogByUser("u1"))));
		// A total of four rows shows that replace overwrote the row keyed "new" instead of adding
		// a fifth.
		assertEquals(4, run(dao.getClass(), DBOpType.QUERY, "select * from BloodSugarLog").getList().size());
	}

	@Test
	public void dosesOfADrugComeNewestFirstWithinTheCreatedRange() throws Exception {
		DoseLogsDao dao = new DoseLogsDao();
		ArrayList<String> sql = new ArrayList<String>();
		// Tracing the ranged query below: D1 was created before the range start and D3 after its
		// end, D4 has State 1 and D5 belongs to R2, so only D2 is expected.
		sql.add(dao.insert(dose("D1", "R1", "2020-03-01T00:00:00.000Z", 1000)));
		sql.add(dao.insert(dose("D2", "R1", "2020-03-02T00:00:00.000Z", 1000)));
		sql.add(dao.insert(dose("D3", "R1", "2020-03-03T00:00:00.000Z", 0)));
		sql.add(dao.insert(dose("D4", "R1", "2020-03-02T00:00:00.000Z", 1)));
		sql.add(dao.insert(dose("D5", "R2", "2020-03-02T00:00:00.000Z", 0)));
		assertTrue(run(dao.getClass(), DBOpType.NONQUERY, sql).isResult());

		assertEquals(Arrays.asList("D2"), keys(run(dao.getClass(), DBOpType.QUERY,
				dao.getSpecificDoseLog("R1", "2020-03-01T12:00:00.000Z", "2020-03-02T23:59:59.000Z", true))));
		// With empty bounds and false, every R1 dose except D4 is expected, newest created stamp
		// first: D3, D2, D1.
		assertEquals(Arrays.asList("D3", "D2", "D1"),
				keys(run(dao.getClass(), DBOpType.QUERY, dao.getSpecificDoseLog("R1", "", "", false))));
	}

	/**
	 * Column map for one BloodSugarLog row; tests tell rows apart by Key and sync status by State.
	 */
	private static HashMap<String, Object> bloodSugarLog(String key, String user, int state) {
		HashMap<String, Object> log = new HashMap<String, Object>();
		log.put("Key", key);
		log.put("TargetUserKey", user);
		log.put("State", state);
		log.put("BloodSugarValue", "6.1");
		log.put("BGTimeState", 3);
		log.put("EndpointLocalCreatedStamp", "2020-03-02T07:30:00.000Z");
		return log;
	}

	private static HashMap<String, Object> dose(String key, String drugRemindKey, String created, int state) {
		HashMap<String, Object> dose = new HashMap<String, Object>();
		dose.put("Key", key);
		dose.put("DrugRemindKey", drugRemindKey);
		dose.put("CreatedBy", "u1");
		dose.put("DeviceLocalCreatedStamp", created);
		dose.put("State", state);
		return dose;
	}

	/**
	 * Collects row keys in result order after asserting that the request succeeded, casting each
	 * entry to BaseEntity to read its key.
	 */
	private static List<String> keys(SqlResult result) {
		assertTrue(result.isResult());
		List<String> keys = new ArrayList<String>();
		for (BaseEntityObject entity : result.getList()) {
			keys.add(((BaseEntity) entity).getKey());
		}
		return keys;
	}

	/**
	 * Wraps one statement in a list for the list overload.
	 */
	private SqlResult run(Class<?> dao, DBOpType opType, String sql) throws InterruptedException {
		ArrayList<String> list = new ArrayList<String>();
		list.add(sql);
		return run(dao, opType, list);
	}

	/** Makes the request as the app does and waits for the answer on the main looper. */
	private SqlResult run(Class<?> dao, DBOpType opType, ArrayList<String> sql) throws InterruptedException {
		// A one-element array lets the anonymous listener hand its result back, because a captured
		// local must be effectively final.
		final SqlResult[] answer = new SqlResult[1];
		manager.request(new ISQListener() {
			@Override
			public void onDbResult(SqlResult sqlResult) {
				answer[0] = sqlResult;
			}
		}, 1, dao, opType, sql);
		// Polls up to 500 times, 10 ms apart (about five seconds), idling the main looper each
		// pass so the posted onDbResult can run; if no answer arrives, null is returned and the
		// caller's assertions fail on it.
		for (int i = 0; i < 500 && answer[0] == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return answer[0];
	}
}
