package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.db.entity.DrugRemindEntity;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the dose log screens show, built by DrugDoseUtils from the database: the drugs, forms,
 * reminders and dose logs read, and the dose logs grouped by day, week and month.
 */
public class UIDrugDose implements Serializable {

	private static final long serialVersionUID = 4305171298734503548L;

	public ArrayList<BaseEntityObject> mDrugProductList;
	public ArrayList<BaseEntityObject> mDrugFormList;
	/** reminder key to reminder */
	public HashMap<String, DrugRemindEntity> drugMap;
	public ArrayList<BaseEntityObject> dbDoseList;

	public ArrayList<DoseDrugItem> dailyItemList;
	public ArrayList<DoseDrugItem> weeklyItemList;
	public ArrayList<DoseDrugItem> monthlyItemList;

	/**
	 * The dose logs of one drug over a day, or over the week or month from startTime to endTime
	 * (year/month/day strings).
	 */
	public class DoseDrugItem implements Serializable {

		private static final long serialVersionUID = -1672358604113908121L;

		public String startTime;
		public String endTime;
		public String drugName;
		public ArrayList<BaseEntityObject> doseList;
	}
}
