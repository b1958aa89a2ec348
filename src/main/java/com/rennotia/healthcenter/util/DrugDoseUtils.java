/*
 * Turns a flat list of dose logs into display groups on a UIDrugDose. initDrugRemind indexes
 * remind entities by key. Tag 0 groups consecutive logs that share a remind key and creation day
 * into daily items. Tags 1 and 2 fold those daily items into per-drug items for 7-day or
 * calendar-month windows. State passes only through UIDrugDose fields, so drugMap must be built
 * before daily items, and daily items before weekly or monthly ones.
 */
package com.rennotia.healthcenter.util;

import android.text.TextUtils;

import com.rennotia.healthcenter.db.entity.DoseLogsEntity;
import com.rennotia.healthcenter.db.entity.DrugProductEntity;
import com.rennotia.healthcenter.db.entity.DrugRemindEntity;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.UIDrugDose;
import com.rennotia.healthcenter.net.bean.health.model.UIDrugDose.DoseDrugItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

public class DrugDoseUtils {

	private final int DAY_PER_MIS = 24 * 3600 * 1000;
	/**
	 * These also serve as tags that tell initWeeklyAndMonthlyDose which list to fill; 7 is also
	 * the window length in days, while the monthly bounds come from the calendar.
	 */
	private final int DOSE_WEEKLY = 7;
	private final int DOSE_MONTHLY = 31;

	/**
	 * When keys repeat, the first entity in remindList is kept.
	 */
	public void initDrugRemind(UIDrugDose uiDrugDose,
			ArrayList<BaseEntityObject> remindList) {
		uiDrugDose.drugMap = new HashMap<String, DrugRemindEntity>();
		for (int i = 0; i < remindList.size(); i++) {
			DrugRemindEntity drugRemindEntity = (DrugRemindEntity) remindList
					.get(i);
			if (uiDrugDose.drugMap.get(drugRemindEntity.getKey()) == null) {
				uiDrugDose.drugMap.put(drugRemindEntity.getKey(),
						drugRemindEntity);
			}
		}
	}

	/**
	 * Tags 1 and 2 read dailyItemList, which only tag 0 fills here. The weekly and monthly lists
	 * are created when null but never cleared, so each weekly or monthly pass appends to them; any
	 * other tag only creates the lists.
	 */
	public void initDoseByTag(UIDrugDose uiDrugDose, int position_tag) {
		if (uiDrugDose.weeklyItemList == null) {
			uiDrugDose.weeklyItemList = new ArrayList<DoseDrugItem>();
		}
		if (uiDrugDose.monthlyItemList == null) {
			uiDrugDose.monthlyItemList = new ArrayList<DoseDrugItem>();
		}

		if (position_tag == 0)
			initDose(uiDrugDose);
		else if (position_tag == 1)
			initWeeklyAndMonthlyDose(uiDrugDose, DOSE_WEEKLY);
		else if (position_tag == 2)
			initWeeklyAndMonthlyDose(uiDrugDose, DOSE_MONTHLY);
	}

	/**
	 * Each helper call returns the run starting at i, and i then skips that whole run, or one
	 * entry when the run is empty; e.g. logs A/day1, A/day1, B/day1, A/day2 give three items.
	 */
	private void initDose(UIDrugDose uiDrugDose) {
		ArrayList<DoseDrugItem> mListDose = new ArrayList<DoseDrugItem>();
		for (int i = 0; i < uiDrugDose.dbDoseList.size();) {
			ArrayList<DoseLogsEntity> dl = getDoseBySameTimeAndDrugRemindKey(
					uiDrugDose, i);
			if (dl.size() > 0) {
				DoseDrugItem doseDrugItem = uiDrugDose.new DoseDrugItem();
				doseDrugItem.startTime = DateTime.getDayOfYearFormatWithUniversal(dl.get(
						0).getDeviceLocalCreatedStamp());
				// A non-empty run always has a drugMap entry for its key, because the helper stops
				// before any log whose key is missing.
				doseDrugItem.drugName = getDrugName(
								uiDrugDose,
								uiDrugDose.drugMap
										.get(dl.get(0).getDrugRemindKey())
										.getDrugName());
				doseDrugItem.doseList = new ArrayList<BaseEntityObject>();
				for (int k = 0; k < dl.size(); k++) {
					doseDrugItem.doseList.add(dl.get(k));
				}
				mListDose.add(doseDrugItem);
				i += dl.size();
			} else {
				i++;
			}
		}

		// remove the not happen but scheduled dose
		for (int i = 0; i < mListDose.size(); i++) {
			// A group can come out of this with an empty doseList, and the weekly and monthly pass
			// then gets null for it.
			mListDose.get(i).doseList = checkLastItem(mListDose.get(i).doseList);
		}
		uiDrugDose.dailyItemList = mListDose;
	}

	/**
	 * Collects consecutive logs from position that match the first log's remind key and creation
	 * day. The run ends before a log that is unscheduled with no dose stamp, lacks a drugMap
	 * entry, or differs in day or key. If the log at position fails these checks, the list is
	 * empty.
	 */
	private ArrayList<DoseLogsEntity> getDoseBySameTimeAndDrugRemindKey(
			UIDrugDose uiDrugDose, int position) {
		HashMap<String, ArrayList<DoseLogsEntity>> doseMap = new HashMap<String, ArrayList<DoseLogsEntity>>();
		ArrayList<DoseLogsEntity> list = new ArrayList<DoseLogsEntity>();
		String createdTime = "";

		for (int i = position; i < uiDrugDose.dbDoseList.size(); i++) {

			DoseLogsEntity dl = (DoseLogsEntity) uiDrugDose.dbDoseList.get(i);
			if (dl.getIsScheduled() == 0) {
				String doseStamp = dl.getDoseStamp();
				if (doseStamp == null || doseStamp.equals("")) {
					return list;
				}
			}
			if (uiDrugDose.drugMap.get(dl.getDrugRemindKey()) == null) {
				break;
			}
			// doseMap only ever holds the first log's key; its emptiness marks that first log,
			// which fixes the key and day that later logs must match.
			if (doseMap.isEmpty()) {
				doseMap.put(dl.getDrugRemindKey(), list);
				createdTime = DateTime.getDayOfYearFormatWithUniversal(dl
						.getDeviceLocalCreatedStamp());
			}
			if (!createdTime.equals(DateTime.getDayOfYearFormatWithUniversal(dl
					.getDeviceLocalCreatedStamp()))) {
				break;
			}
			if (doseMap.containsKey(dl.getDrugRemindKey())) {
				list.add(dl);
			} else {
				break;
			}
		}
		return list;
	}

	/**
	 * For today's doses, drops the ones not taken yet whose remind time is
	 * still ahead.
	 */
	private ArrayList<BaseEntityObject> checkLastItem(
			ArrayList<BaseEntityObject> list) {
		Calendar now = Calendar.getInstance();
		if (list != null && list.size() > 0) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(DateTime.fromUniversalString(((DoseLogsEntity) list.get(0))
					.getDeviceLocalCreatedStamp()));
			// Only a group whose first log was created today is filtered, and any other group is
			// returned unchanged.
			if (!(now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
					&& now.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && now
						.get(Calendar.DAY_OF_MONTH) == calendar
						.get(Calendar.DAY_OF_MONTH))) {
				return list;
			}
			for (int i = 0; i < list.size(); i++) {
				// Due time is the first log's creation time plus the remind hour and minute; e.g.
				// created 00:00 with remind 08:30 gives 08:30, so at 07:00 an untaken log is
				// dropped.
				Calendar c = (Calendar) calendar.clone();
				DoseLogsEntity doseEntity = (DoseLogsEntity) list.get(i);
				if (!TextUtils.isEmpty(doseEntity.getRemindStamp())) {
					int hour = DateTime.getHour(doseEntity.getRemindStamp());
					int minute = DateTime.getMinute(doseEntity.getRemindStamp());
					c.add(Calendar.HOUR_OF_DAY, hour);
					c.add(Calendar.MINUTE, minute);
				}
				if (now.compareTo(c) < 0
						&& TextUtils.isEmpty(doseEntity.getDoseStamp())) {
					list.remove(i);
					// Stepping back keeps the entry that shifted into slot i from being skipped;
					// the caller's doseList is changed in place.
					i--;
				}
			}
		}
		return list;
	}

	/**
	 * Scans dailyItemList from the last index toward 0. Each window found adds one item per drug
	 * key, and the final reverse flips the scan order, including the HashMap order of drugs inside
	 * a window.
	 */
	private void initWeeklyAndMonthlyDose(UIDrugDose uiDrugDose, int arrange) {
		for (int i = 0; i < uiDrugDose.dailyItemList.size();) {
			Object[] obj = getDoseByArrange(uiDrugDose,
					uiDrugDose.dailyItemList.size() - i - 1, arrange);
			if (obj == null) {
				i++;
				continue;
			}
			@SuppressWarnings("unchecked")
			HashMap<String, ArrayList<BaseEntityObject>> dm = (HashMap<String, ArrayList<BaseEntityObject>>) obj[0];
			for (String drugKey : dm.keySet()) {
				ArrayList<BaseEntityObject> list = dm.get(drugKey);
				DoseDrugItem item = uiDrugDose.new DoseDrugItem();
				item.startTime = (String) obj[1];
				item.endTime = (String) obj[2];
				item.drugName = getDrugName(uiDrugDose, uiDrugDose.drugMap
						.get(drugKey).getDrugName());
				item.doseList = new ArrayList<BaseEntityObject>();
				item.doseList.addAll(list);
				if (arrange == DOSE_WEEKLY) {
					uiDrugDose.weeklyItemList.add(item);
				} else if (arrange == DOSE_MONTHLY) {
					uiDrugDose.monthlyItemList.add(item);
				}
			}
			// A window built from an item's own date always contains that item, so this count is
			// at least 1.
			i += (Integer) obj[3];
		}
		if (arrange == DOSE_WEEKLY) {
			Collections.reverse(uiDrugDose.weeklyItemList);
		} else if (arrange == DOSE_MONTHLY) {
			Collections.reverse(uiDrugDose.monthlyItemList);
		}
	}

	/**
	 * Get the dose according to the arrange, i.e. a week or a calendar month
	 * 
	 * @param arrange
	 * @return {dose_map, start_time, end_time, count_of_daily_items}, or null
	 *         when a daily item has no dose
	 */
	private Object[] getDoseByArrange(UIDrugDose uiDrugDose, int index,
			int arrange) {
		HashMap<String, ArrayList<BaseEntityObject>> doseMap = new HashMap<String, ArrayList<BaseEntityObject>>();
		int i;
		Calendar[] calendar = null;
		// The window comes from the item at index, and only its start is checked: the scan stops
		// at the first item dated earlier, and an empty doseList met before then returns null.
		for (i = index; i >= 0; i--) {
			DoseDrugItem doseLog = uiDrugDose.dailyItemList.get(i);
			if (doseLog.doseList == null || doseLog.doseList.size() == 0)
				return null;
			String time = doseLog.startTime;
			Calendar cal = Calendar.getInstance();
			cal.setTime(DateTime.fromYMDCalendarString(time));
			if (calendar == null) {
				calendar = initStartAndEndTime(time, arrange);
			}
			if (calendar[0].compareTo(cal) > 0) {
				break;
			}
			// A daily item from initDose holds logs of a single remind key, so the first log's key
			// stands for all of them.
			String drugKey = ((DoseLogsEntity) doseLog.doseList.get(0))
					.getDrugRemindKey();
			if (doseMap.get(drugKey) == null) {
				doseMap.put(drugKey, new ArrayList<BaseEntityObject>());
			}
			doseMap.get(drugKey).addAll(doseLog.doseList);
		}
		// With a break at i, index - i items were taken; when the loop runs out, i is -1 and the
		// count is index + 1.
		return new Object[] { doseMap,
				DateTime.getDayOfYearFormatWithUniversal(calendar[0]),
				DateTime.getDayOfYearFormatWithUniversal(calendar[1]), index - i };
	}

	/**
	 * return the number of days between the given day and now, modulo 7
	 */
	private int calcExactlyWeek(String time) {
		Calendar now = Calendar.getInstance();
		Calendar cal = Calendar.getInstance();
		cal.setTime(DateTime.fromYMDCalendarString(time));
		// the time gap between the two day
		int gap = (int) ((now.getTime().getTime() - cal.getTime().getTime()) / (DAY_PER_MIS));
		int i = gap % 7;
		return i;
	}

	/**
	 * return the calendar of [start_of_arrange, end_of_arrange]
	 * 
	 * @param time
	 * @param arrange
	 */
	private Calendar[] initStartAndEndTime(String time, int arrange) {
		Calendar[] c = new Calendar[2];
		// Windows are 7-day blocks ending today, 7 days ago, and so on: a date 10 days ago gets
		// days 13 to 7 ago, and a date 2 days ago gets 6 days ago to today.
		if (arrange == DOSE_WEEKLY) {
			int gap = calcExactlyWeek(time);
			if (c[1] == null) {
				c[1] = Calendar.getInstance();
				c[1].setTime(DateTime.fromYMDCalendarString(time));
				c[1].add(Calendar.DAY_OF_MONTH, gap);
				c[0] = Calendar.getInstance();
				c[0].setTime(c[1].getTime());
				c[0].add(Calendar.DAY_OF_MONTH, 1 - arrange);
			}
		} else if (arrange == DOSE_MONTHLY) {
			// The window runs from the 1st to getActualMaximum, e.g. the 1st to the 29th for
			// February in a leap year.
			if (c[0] == null) {
				c[0] = Calendar.getInstance();
				c[0].setTime(DateTime.fromYMDCalendarString(time));
				c[0].set(Calendar.DAY_OF_MONTH, 1);
				c[1] = Calendar.getInstance();
				c[1].setTime(c[0].getTime());
				c[1].set(Calendar.DAY_OF_MONTH,
						c[0].getActualMaximum(Calendar.DAY_OF_MONTH));
			}
		}
		return c;
	}

	/**
	 * get the name of the drug from the drugProduce list
	 * 
	 * @param drugName
	 */
	private String getDrugName(UIDrugDose uiDrugDose, String drugName) {
		// Falls back to the given name when no product matches. Each product whose En or Cn name
		// equals drugName overwrites the result, so the last match wins; language index 0 picks
		// the En name and any other index the Cn name.
		String name = drugName;
		for (int i = 0; i < uiDrugDose.mDrugProductList.size(); i++) {
			DrugProductEntity drugProductEntity = (DrugProductEntity) uiDrugDose.mDrugProductList
					.get(i);
			if (drugProductEntity.getNameEn().equals(drugName)
					|| drugProductEntity.getNameCn().equals(drugName)) {
				if (Utils.getLocalLanguageIndex() == 0) {
					name = drugProductEntity.getNameEn();
				} else {
					name = drugProductEntity.getNameCn();
				}
			}
		}
		return name;
	}
}
