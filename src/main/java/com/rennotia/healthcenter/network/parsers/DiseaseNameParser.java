/*
 * Turns one JSON object into a DiseaseName. It returns null for null input and otherwise lets the
 * inherited parseThirdPartyKeyNameItem fill its fields.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.DiseaseName;

import org.json.JSONObject;

public class DiseaseNameParser extends ThirdPartyKeyNameItemParser
{

    public static DiseaseName parseDiseaseName(JSONObject josnItem)
    {
        DiseaseName diseaseName = null;
        if(josnItem == null)
            return diseaseName;
        diseaseName = new DiseaseName();
        parseThirdPartyKeyNameItem(diseaseName, josnItem);
        return diseaseName;
    }

}
