/*
 * Holds one disease-name record as plain fields that start non-null. The raw JSON list set into
 * DiseaseNames is kept as text, and the getter parses it again on every call into a single
 * "other_zh-CN" label.
 */
package com.rennotia.healthcenter.db.entity;

import com.rennotia.healthcenter.db.model.entity.BaseEntity;
import com.rennotia.healthcenter.net.bean.health.model.ThirdPartyKeyNameItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CommonDiseaseNameEntity extends BaseEntity{

	private static final long serialVersionUID = 6958329163601374775L;
	
	private String ParentKey="";

	private String Name="";
	
	private String CultureInfo="";

	private String ThirdPartyIdentity="";

	private int IsMain=1;
	
	private String DiseaseNames="";
	
	private int Count=0;

	public String getParentKey() {
		return ParentKey;
	}

	public void setParentKey(String parentKey) {
		ParentKey = parentKey;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getCultureInfo() {
		return CultureInfo;
	}

	public void setCultureInfo(String cultureInfo) {
		CultureInfo = cultureInfo;
	}

	public String getThirdPartyIdentity() {
		return ThirdPartyIdentity;
	}

	public void setThirdPartyIdentity(String thirdPartyIdentity) {
		ThirdPartyIdentity = thirdPartyIdentity;
	}

	public int getIsMain() {
		return IsMain;
	}

	public void setIsMain(int isMain) {
		IsMain = isMain;
	}

	/**
	 * Returns the names from the JSON list as "other_zh-CN".
	 */
	public String getDiseaseNames() {
		// Slot 0 takes the name from any item whose culture is not "zh-CN", and slot 1 takes the
		// "zh-CN" name. A later item overwrites an earlier one in the same slot. A slot that is
		// never filled stays null, and StringBuffer appends it as "null".
		String[] objectNames = new String[2];
		
		Gson gson=new Gson();  
		Type listType = new TypeToken<ArrayList<ThirdPartyKeyNameItem>> ()  {  
	    }.getType();
	    ArrayList<ThirdPartyKeyNameItem> listDaily = (ArrayList<ThirdPartyKeyNameItem>) NBSGsonInstrumentation.fromJson(gson, DiseaseNames, listType); 
	    // A null parse result is replaced with an empty list so the loop simply runs zero times
	    // and the result becomes "null_null".
	    if (listDaily == null) {
	    	listDaily = new ArrayList<ThirdPartyKeyNameItem>();
	    }
		
	    StringBuffer etitle =  new StringBuffer();
		for(ThirdPartyKeyNameItem bo:listDaily){
			// Each item's culture info must be non-null, because equals is called on it. For
			// example, items ("en", "Flu") and ("zh-CN", "X") yield "Flu_X", and a lone "zh-CN"
			// item yields "null_X".
			if(bo.getCultureInfo().equals("zh-CN")){
				objectNames[1]=bo.getName();
			}else{
				objectNames[0]=bo.getName();
			}
		} 
		
		etitle = etitle.append(objectNames[0]).append("_").append(objectNames[1]);
		
		return   etitle.toString();
	}

	public void setDiseaseNames(String diseaseNames) {
		DiseaseNames = diseaseNames;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}
	
	
	
}
