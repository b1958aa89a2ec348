/*
 * Parses lab-test log JSON into LabTestLogEntity database entities. The inherited
 * parseBaseLogEntity fills the common log fields, and then the nested IndicatorPanel object goes
 * through IndicatorPanelParser, which in turn parses the panel's indicators. The list method keeps
 * the non-null results in array order.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.db.entity.LabTestLogEntity;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LabTestLogEntityParser extends BaseLogEntityParser {
	public static final String INDICATOR_PANEL = "IndicatorPanel";
	
	public static LabTestLogEntity parseLabTestLogEntity(JSONObject jsonObject) {
		LabTestLogEntity labTestLogEntity = null;
		
		if(jsonObject == null) {
			labTestLogEntity = null;
		} else {
			labTestLogEntity = new LabTestLogEntity();
			parseBaseLogEntity(labTestLogEntity, jsonObject);
			// IndicatorPanelParser returns null for a null object, so an entity can end up with a
			// null panel.
			labTestLogEntity.setIndicatorPanel(IndicatorPanelParser.parseIndicatorPanel(JsonUtils.getJsonObject(jsonObject,INDICATOR_PANEL)));
			
		}
		
		return labTestLogEntity;
	}
	
	public static List<LabTestLogEntity> parseLabTestLogEntities(JSONArray jsonArray) {
		List<LabTestLogEntity> labTestLogEntities = null;
		
		// A null array gives null, and elements that parse to null are skipped, so the list can be
		// shorter than the array.
		if(jsonArray == null) {
			labTestLogEntities = null;
		} else {
			labTestLogEntities = new ArrayList<LabTestLogEntity>();
			for(int i=0; i < jsonArray.length(); ++i) {
				LabTestLogEntity labTestLogEntity = parseLabTestLogEntity(JsonUtils.getJSONObjectFromArray(i, jsonArray));
				if(labTestLogEntity != null) {
					labTestLogEntities.add(labTestLogEntity);
				}
			}
		}
		return labTestLogEntities;
	}
}
