package com.rennotia.healthcenter.service;

import static org.junit.Assert.assertTrue;

import com.rennotia.healthcenter.db.dao.BloodSugarLogDao;
import com.rennotia.healthcenter.db.dao.DoseLogsDao;
import com.rennotia.healthcenter.db.entity.DoseLogsEntity;
import com.rennotia.healthcenter.db.model.sql.IBaseLogSql;

import org.junit.Test;

public class ServiceHelperTest {

	/** SyncLogService reads each item's unsynced rows through the item's log table. */
	@Test
	public void everySyncedItemHasALogTable() {
		for (String item : ServiceHelper.Sync) {
			assertTrue(item, ServiceHelper.getDaoInstance(item) instanceof IBaseLogSql);
		}
		// blood sugar is pulled as BloodSugarLogEx, rows of a table by their entity
		assertTrue(ServiceHelper.getDaoInstance("BloodSugarLogEx") instanceof BloodSugarLogDao);
		assertTrue(ServiceHelper.getDaoInstance(new DoseLogsEntity()) instanceof DoseLogsDao);
	}
}
