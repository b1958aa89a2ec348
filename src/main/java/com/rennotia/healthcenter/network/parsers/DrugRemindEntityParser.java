/*
 * Turns server JSON for medication reminders into DrugRemindEntity objects. The two-argument
 * parser fills an entity the caller passes in, or a new one. It sets the shared fields through
 * parseBaseEntity first, then the target user, creator, drug, brand, amount, box size, dose
 * strength and unit strings. The one-argument form and the list parser both pass their work to it.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.db.entity.DrugRemindEntity;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 吃药提醒实体解析器
 */
public class DrugRemindEntityParser extends BaseEntityParser {

    /**
     * JSON key names read by parseDrugRemindEntity; every value, including Amount and BoxSize, is
     * read with getString, so each is kept as a string.
     */
    protected static final String TARGET_USER_KEY = "TargetUserKey";
    protected static final String CREATED_BY = "CreatedBy";
    protected static final String DRUG_KEY = "DrugKey";
    protected static final String DRUG_NAME = "DrugName";
    protected static final String DRUG_NAME_CN = "DrugName_CN";
    protected static final String DRUG_NAME_EN = "DrugName_EN";
    protected static final String BRAND_KEY = "BrandKey";
    protected static final String BRAND_NAME = "BrandName";
    protected static final String AMOUNT = "Amount";
    protected static final String BOX_SIZE = "BoxSize";
    protected static final String DOSE_STRENGTH = "DoseStrength";
    protected static final String UNIT = "Unit";

    protected static final String DOSE_TIME_PIN = "DoseTimePin";

    /**
     * 解析值
     */
    public static DrugRemindEntity parseDrugRemindEntity(DrugRemindEntity de, JSONObject jo) {
        // A null object gives null rather than an empty entity, and the list parser relies on that
        // to drop the entry.
        if (jo == null) {
            return null;
        }
        // If an existing entity is passed, it is updated in place and that same instance is
        // returned; if null is passed, a new one is created.
        if (de == null) {
            de = new DrugRemindEntity();
        }
        // The inherited base fields are filled before the reminder-specific ones.
        parseBaseEntity(de, jo);
        de.setTargetUserKey(JsonUtils.getString(jo, TARGET_USER_KEY));
        de.setCreatedBy(JsonUtils.getString(jo, CREATED_BY));
        de.setDrugKey(JsonUtils.getString(jo, DRUG_KEY));
        de.setDrugName(JsonUtils.getString(jo, DRUG_NAME));
        de.setDrugName_CN(JsonUtils.getString(jo, DRUG_NAME_CN));
        de.setDrugName_EN(JsonUtils.getString(jo, DRUG_NAME_EN));
        de.setBrandKey(JsonUtils.getString(jo, BRAND_KEY));
        de.setBrandName(JsonUtils.getString(jo, BRAND_NAME));
        de.setAmount(JsonUtils.getString(jo, AMOUNT));
        de.setBoxSize(JsonUtils.getString(jo, BOX_SIZE));
        de.setDoseStrength(JsonUtils.getString(jo, DOSE_STRENGTH));
        de.setUnit(JsonUtils.getString(jo, UNIT));
        return de;
    }

    /**
     * 解析值
     */
    public static DrugRemindEntity parseDrugRemindEntity(JSONObject jo) {
        // Each call starts from a new entity, so nothing is carried over between parses.
        return parseDrugRemindEntity(null, jo);
    }

    /**
     * 解析列表 [{*}, ...]
     */
    public static ArrayList<DrugRemindEntity> parseDurgRemindEnties(JSONArray ja) {
        // A null array gives null, while an empty array gives an empty list.
        if (ja == null) {
            return null;
        }
        ArrayList<DrugRemindEntity> drList = new ArrayList<DrugRemindEntity>();
        JSONObject drObj = null;
        DrugRemindEntity dr = null;
        int len = ja.length();
        for (int i = 0; i < len; i++) {
            // An element whose parse returns null is skipped, so the list can be shorter than the
            // array.
            drObj = JsonUtils.getJSONObjectFromArray(i, ja);
            dr = parseDrugRemindEntity(drObj);
            if (dr != null) {
                drList.add(dr);
            }
        }
        return drList;
    }

}
