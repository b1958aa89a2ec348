/*
 * Turns stored dose logs into grouped rows for a log list. setEntities hands in lists by type:
 * drug products and forms are kept for name and form lookups, and reminders are indexed by key.
 * Dose logs are split into consecutive runs that share a creation day and a reminder key, and each
 * run becomes one DoseDrugItem. The index-based getters then read those items to build the title,
 * day, subtitle and per-dose status rows. initLogDetail must run first, and the product and
 * reminder lists must be set before the dose logs, since grouping reads both.
 */
package com.rennotia.healthcenter.activity.factory;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.entity.DoseLogsEntity;
import com.rennotia.healthcenter.db.entity.DrugFormEntity;
import com.rennotia.healthcenter.db.entity.DrugProductEntity;
import com.rennotia.healthcenter.db.entity.DrugRemindEntity;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class DoseLogDetail implements ILogDetail {
	private int[] mChartIcon = null;
	private Context mContext = null;
	private ArrayList<DoseDrugItem> mListDose = null;
	/**
	 * Maps a reminder key to the first reminder entity seen with that key. Dose logs whose key is
	 * absent here are never grouped.
	 */
	private HashMap<String, DrugRemindEntity> drugMap = null;
	private ArrayList<BaseEntityObject> mDrugProductList = null;
	private ArrayList<BaseEntityObject> mDrugFormList = null;
	public DoseLogDetail(){
		
	}
	@Override
	public void initLogDetail(Context ctx){
		mContext = ctx;
		initDoseRes();
	}
	/**
	 * Also creates mListDose, which initDose appends to, so this must run before dose logs are
	 * set.
	 */
	private void initDoseRes(){
		TypedArray array = mContext.getResources().obtainTypedArray(R.array.chart_icon);
        mChartIcon = new int[array.length()];
        for (int i = 0; i < array.length(); i++) {
        	mChartIcon[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        mListDose = new ArrayList<DoseDrugItem>();
	}
	/**
	 * Every entry is cast to DrugRemindEntity. With duplicate keys the earliest entry is kept and
	 * later ones are ignored.
	 */
	private void initDrugRemind(ArrayList<BaseEntityObject> drugList){
		drugMap = new HashMap<String, DrugRemindEntity>();
		for (int i = 0; i < drugList.size(); i++) {
			DrugRemindEntity dre = (DrugRemindEntity) drugList.get(i);
			if(drugMap.get(dre.getKey()) == null){
				drugMap.put(dre.getKey(),dre);
			}
		}
	}
	/**
	 * i jumps past each whole group, so no log lands in two rows; when no group can start at i,
	 * that single log is skipped. Example: logs A(k1, day 12), B(k1, day 12) and C(k2, day 12)
	 * give groups [A,B] then [C], with i going 0, 2, 3.
	 */
	private void initDose(ArrayList<BaseEntityObject> doseList){
		for (int i = 0; i < doseList.size();) {
			ArrayList<DoseLogsEntity> drugList = getDoseBySameTimeAndDrugRemindKey(doseList, i);
			if(drugList.size() > 0){
				DoseDrugItem dose = new DoseDrugItem();
				dose.createdTime = DateTime.getDayOfYearFormatWithUniversal(drugList.get(0).getDeviceLocalCreatedStamp());
				// The group's key is always present in drugMap, because the group builder stops at
				// keys missing from it.
				dose.drugName = getDrugName(drugMap.get(drugList.get(0).getDrugRemindKey()).getDrugName());
				dose.doseList = new ArrayList<BaseEntityObject>();
				for (int k = 0; k < drugList.size(); k++) {
					dose.doseList.add(drugList.get(k));
				}
				mListDose.add(dose);
				i += drugList.size();
			}else{
				i++;
			}
		}
	}
	/**
	 * One displayed row: the creation day of its first log, the localized drug name and the logs
	 * in the group.
	 */
	public class DoseDrugItem{
		public String createdTime = "";
		public String drugName = "";
		public ArrayList<BaseEntityObject> doseList = null;
	}
	/**
	 * The first accepted log fixes the key and the day, and each later log must match both or
	 * collection stops. An unscheduled log with no dose stamp, or a log whose key has no reminder,
	 * also ends the run; if that log comes first, the result is empty.
	 */
	private ArrayList<DoseLogsEntity> getDoseBySameTimeAndDrugRemindKey(ArrayList<BaseEntityObject> doseList, int start){
		HashMap<String, ArrayList<DoseLogsEntity>> map = new HashMap<String, ArrayList<DoseLogsEntity>>();
		ArrayList<DoseLogsEntity> list = new ArrayList<DoseLogsEntity>();
		String createdTime = "";
		for (int i = start; i< doseList.size(); i++) {
			DoseLogsEntity dle = (DoseLogsEntity) doseList.get(i);
			if(dle.getIsScheduled() == 0){
				String dosetamp = dle.getDoseStamp();
				if(dosetamp == null || dosetamp.equals("")){
					return list;
				}
			}
			if(drugMap.get(dle.getDrugRemindKey()) == null){
			    break;
			}
			String createTime = DateTime.getDayOfYearFormatWithUniversal(dle.getDeviceLocalCreatedStamp());
			if(map.isEmpty()){
				map.put(dle.getDrugRemindKey(), list);
				createdTime = createTime;
			}
			if(createdTime.equals(createTime) && map.containsKey(dle.getDrugRemindKey())){
				list.add(dle);
			}else{
				break;
			}
		}
		return list;
	}
	/**
	 * Applies only when the first entry was created today. It drops untaken entries whose reminder
	 * time is still ahead. That time is the first entry's creation time plus the reminder hour and
	 * minute. The removal changes the list passed in.
	 */
	private ArrayList<BaseEntityObject> checkLastItem(ArrayList<BaseEntityObject> list){
		Calendar nowCalendar = Calendar.getInstance();
		if (list != null && list.size()>0) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(DateTime.fromUniversalString(((DoseLogsEntity)list.get(0)).getDeviceLocalCreatedStamp()));
			if(nowCalendar.get(Calendar.YEAR) == cal.get(Calendar.YEAR) &&
					nowCalendar.get(Calendar.MONTH) == cal.get(Calendar.MONTH) &&
					nowCalendar.get(Calendar.DATE) == cal.get(Calendar.DATE)){
				for (int i = 0; i < list.size(); i++) {
					// Each entry gets a fresh copy of the creation time, so one entry's reminder
					// offset does not add onto the next. An entry with no reminder stamp is
					// compared with the creation time itself.
					Calendar curCal = (Calendar) cal.clone();
					DoseLogsEntity dle = (DoseLogsEntity) list.get(i);
					if(TextUtils.isEmpty(dle.getRemindStamp()) == false){
						int hour = DateTime.getHour(dle.getRemindStamp());
						int minute = DateTime.getMinute(dle.getRemindStamp());
						curCal.add(Calendar.HOUR_OF_DAY, hour);
						curCal.add(Calendar.MINUTE, minute);
					}
					if(nowCalendar.compareTo(curCal) < 0 && TextUtils.isEmpty(dle.getDoseStamp()) == true){
						list.remove(i);
						// Stepping back keeps the element that slid into slot i from being
						// skipped.
						i--;
					}
				}
			}
		}
		return list;
	}
	/**
	 * All products are scanned without stopping, so the last match wins. Language index 0 picks
	 * getNameEn and any other picks getNameCn; with no match, the name passed in is returned.
	 */
	private String getDrugName(String name){
		String drugName = name; 
		for (int i = 0; i < mDrugProductList.size(); i++) {
			DrugProductEntity dpe = (DrugProductEntity) mDrugProductList.get(i);
			if(dpe.getNameEn().equals(name) || dpe.getNameCn().equals(name)){
				if(Utils.getLocalLanguageIndex() == 0){
					drugName = dpe.getNameEn();
				}else{
					drugName = dpe.getNameCn();
				}
			}
		}
		return drugName;
	}
	/**
	 * Unlike getDrugName, the first match ends the scan, and an unmatched form yields an empty
	 * string.
	 */
	private String getDrugTypeByLan(String uni){
		String type = "";
		for (int i = 0; i < mDrugFormList.size(); i++) {
			DrugFormEntity dfe = (DrugFormEntity) mDrugFormList.get(i);
			if(dfe.getForm_en().equals(uni) || dfe.getForm_cn().equals(uni)){
				if(Utils.getLocalLanguageIndex() == 0){
					type = dfe.getForm_en();
				}else{
					type = dfe.getForm_cn();
				}
				break;
			}
		}
		return type;
	}
	@Override
	public String[] getDaoClass() {
		// Positions here line up with the setEntities type numbers: products 0, forms 1, reminders
		// 2, dose logs 3.
		String[] classname = {"DrugProductDao", "DrugFormDao", "DrugRemindDao", "DoseLogsDao"};
		return classname;
	}

	@Override
	public void setEntities(int type, ArrayList<BaseEntityObject> entityList) {
		switch (type) {		
			case 0:
				mDrugProductList = entityList;
				break;
			case 1:
				mDrugFormList = entityList;
				break;
			case 2:
				initDrugRemind(entityList);
				break;
			case 3:		
				initDose(entityList);
				break;
			default:
				break;
		}
	}
	
	@Override
	public int getLogIcon(){
		return R.drawable.drug_icon;
	}

	@Override
	public int getEntitySize() {
		return mListDose.size();
	}

	@Override
	public String getCreatedTime(int index) {
		return mListDose.get(index).createdTime;
	}

	@Override
	public String getTitleItemName(int index) {
		return mListDose.get(index).drugName;
	}

	@Override
	public String[] getSubtitle(int index) {
		// Only the group's first log picks the reminder, which every log in the group shares by
		// construction.
		DoseLogsEntity dle = (DoseLogsEntity) mListDose.get(index).doseList.get(0);
		DrugRemindEntity drugRemindEntity = drugMap.get(dle.getDrugRemindKey());
		String amount = "";
		String unitAndType[] = new String[2];
		if(drugRemindEntity == null){
			amount = "-";
			unitAndType[0] = "-";
			unitAndType[1] = "-";
		}else{
			// unit string is "<form>;<amount unit>"
			unitAndType = drugRemindEntity.getUnit().split(";");
		}
		// The count is the number of logs in the group; for example, three logs give "3/" followed
		// by the day label.
		String time = mListDose.get(index).doseList.size() + "/" + mContext.getResources().getString(R.string.dose_drug_day) + ", ";
		// The unit must contain a ";" because index 1 is read. Example: "Tablet;2 pills" gives "2
		// pills, " plus the localized form. amount stays empty unless the reminder is missing.
		String drugTime = unitAndType[1] + ", " + amount + getDrugTypeByLan(unitAndType[0]);
		String[] strs = {time, drugTime};
		return strs;
	}

	@Override
	public Object[][] getSubItem(int index, int[] intArray) {
		// This call works on a copy, so the stored group keeps all its rows.
		ArrayList<BaseEntityObject> drugList = checkLastItem(new ArrayList<BaseEntityObject>(mListDose.get(index).doseList));
		// Each row holds the label or reminder time, the status text, a drawable id and the taken
		// time.
		Object[][] obj = new Object[drugList.size()][4];
		// j counts the rows actually filled. An unscheduled log without a dose stamp fills none,
		// which leaves that many null rows at the end of obj.
		int j = 0;
		Resources res = mContext.getResources();
		for (int i = 0; i < drugList.size(); i++) {
			DoseLogsEntity dle = (DoseLogsEntity) drugList.get(i);
			String dose_stamp = dle.getDoseStamp();
			// Unscheduled logs show only when taken; scheduled ones show as taken or missed
			// depending on the dose stamp.
			if(dle.getIsScheduled() == 0){
				if(dose_stamp != null && dose_stamp.equals("") == false){
					obj[j][0] = res.getString(R.string.dose_drug_need);
					obj[j][1] = res.getString(R.string.dose_drug_took);
					obj[j][2] = R.drawable.circle_green;
					obj[j][3] = DateTime.getMSFormat(dose_stamp);
					j++;
				}
			}else{
				String remind_stamp = dle.getRemindStamp();
				obj[j][0] = DateTime.getMSFormat(remind_stamp);
				boolean isTook = false;
				if(dose_stamp != null && dose_stamp.equals("") == false){
					isTook = true;
				}
				if(isTook){
					obj[j][1] = res.getString(R.string.dose_drug_took);
					obj[j][2] = R.drawable.circle_green;
					obj[j][3] = DateTime.getMSFormat(dose_stamp);
				}else{
					obj[j][1] = res.getString(R.string.dose_drug_missed);
					obj[j][2] = R.drawable.circle_red;
					obj[j][3] = res.getString(R.string.trends_no_time);
				}
				j++;
			}
		}
		return obj;
	}

	@Override
	public String getPictureUrl(int index) {
		return null;
	}

	@Override
	public Object[][] getSection(int index) {
		return null;
	}

	@Override
	public BaseEntityObject removeAtIndex(int index) {
		return null;
	}

}
