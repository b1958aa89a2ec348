/*
 * Parses an indicator-panel JSON object into an IndicatorPanel. It fills the base fields through
 * parseBaseObject, reads several string fields, and passes the nested Indicators array to
 * IndicatorParser.parseIndicators. A null input gives null, which LabTestLogEntityParser stores as
 * the entity's panel.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.IndicatorPanel;
import com.rennotia.healthcenter.util.JsonUtils;

import org.json.JSONObject;

public class IndicatorPanelParser extends BaseParser {
	public static final String INDICATORS = "Indicators";

	
	public static IndicatorPanel parseIndicatorPanel(JSONObject jsonObject) {
		IndicatorPanel indicatorPanel = null;
		
		if(jsonObject == null) {
			indicatorPanel = null;
		} else {
			indicatorPanel = new IndicatorPanel();
			
			parseBaseObject(indicatorPanel, jsonObject);
			indicatorPanel.setBinaryKey(JsonUtils.getString(jsonObject, "BinaryKey"));
			indicatorPanel.setBinarySHA1(JsonUtils.getString(jsonObject, "BinarySHA1"));
			// The Base64 and SHA-1 strings are stored as received; nothing is decoded or checked
			// here.
			indicatorPanel.setByteBase64String(JsonUtils.getString(jsonObject, "ByteBase64String"));
			indicatorPanel.setCountryKey(JsonUtils.getString(jsonObject, "CountryKey"));
			indicatorPanel.setCultureCode(JsonUtils.getString(jsonObject, "CultureCode"));
			// The Indicators array goes straight to IndicatorParser.parseIndicators, which returns
			// null when the array is null.
			indicatorPanel.setIndicators(IndicatorParser.parseIndicators(JsonUtils.getJsonArray(jsonObject, INDICATORS)));
			indicatorPanel.setName(JsonUtils.getString(jsonObject, "Name"));
			indicatorPanel.setXmlData(JsonUtils.getString(jsonObject, "XmlData"));
		}
		
		return indicatorPanel;
	}
}
