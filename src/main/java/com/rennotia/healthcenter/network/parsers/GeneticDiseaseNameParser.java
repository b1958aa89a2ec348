/*
 * Parses family genetic disease entries, each pairing a disease with a relationship string. The
 * nested DiseaseItem object goes to DiseaseNameParser, and Relationship is copied as a string. The
 * list form applies the one-argument parser to each element in order.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.GeneticDiseaseName;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * <p>
 * Title: GeneticDiseaseNameParser.java
 * </p>
 * 
 * <p>
 * Description: 家族遗传病解析器
 * </p>
 * 
 * 数据结构为： [DiseaseItem, Relationship]
 * 
 */
public class GeneticDiseaseNameParser extends BaseParser {
    
    /**
     * DISEASE_ITEM names a nested JSON object, while RELATIONSHIP names a plain string.
     */
    public static final String DISEASE_ITEM = "DiseaseItem";
    public static final String RELATIONSHIP = "Relationship";


    /**
     * 解析一个结构体
     * 
     * @Title: parseGeneticDiseaseName
     * @param bean
     * @param json
     * @return
     */
    public static GeneticDiseaseName parseGeneticDiseaseName(GeneticDiseaseName bean, JSONObject json) {

        // If a bean is passed, it is updated in place; if null is passed, a new bean is used.
        if (bean == null) {
            bean = new GeneticDiseaseName();
        }
        // The disease is parsed by DiseaseNameParser; the nested object fetched with getJsonObject
        // is passed on unchanged.
        bean.setDiseaseItem(DiseaseNameParser.parseDiseaseName(JsonUtils.getJsonObject(json, DISEASE_ITEM)));
        bean.setRelationship(JsonUtils.getString(json, RELATIONSHIP));
        return bean;
    }

    /**
     * 
     * @Title: parseGeneticDiseaseName
     * @param json
     * @return
     */
    public static GeneticDiseaseName parseGeneticDiseaseName(JSONObject json) {
        return parseGeneticDiseaseName(null, json);
    }

    /**
     * 
     * @Title: parseGeneticDiseaseNames
     * @param jarr
     * @return
     */
    public static ArrayList<GeneticDiseaseName> parseGeneticDiseaseNames(JSONArray jarr) {
        // A null array gives null, while an empty array gives an empty list.
        if (jarr == null) {
            return null;
        }

        ArrayList<GeneticDiseaseName> list = new ArrayList<GeneticDiseaseName>();
        JSONObject json = null;
        GeneticDiseaseName bean = null;

        for (int i = 0; i < jarr.length(); i++) {
            json = JsonUtils.getJSONObjectFromArray(i, jarr);
            // The single-object parser always returns a bean, so each element adds one entry.
            bean = parseGeneticDiseaseName(json);

            if (bean != null) {
                list.add(bean);
            }
        }

        return list;
    }

}
