package com.rennotia.healthcenter.controllers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rennotia.healthcenter.db.dao.DrugFormDao;
import com.rennotia.healthcenter.util.Utils;

public class DoseUnitController {

    /**
     * A drug's unit as stored with it, "form;strength" (e.g. "Tablets;1mg", or ";5mg" for a
     * fixed-strength drug), as text in the app's language: the form is looked up in the
     * DrugForm table by its English or Chinese name and given in the current language (as typed
     * when it is not there), then the strength, e.g. "Tablets 1mg" or "片 1mg".
     */
    public static String getUnitByLan(Context context, String unit) {
        if (TextUtils.isEmpty(unit)) {
            return "";
        }
        String[] parts = unit.split(";", -1);
        String form = getFormByLan(context, parts[0].trim());
        String strength = parts.length > 1 ? parts[1].trim() : "";
        if (form.length() == 0) {
            return strength;
        }
        return strength.length() == 0 ? form : form + " " + strength;
    }

    private static String getFormByLan(Context context, String form) {
        if (form.length() == 0) {
            return form;
        }
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = SQLiteDatabase.openDatabase(context.getDatabasePath("hc.db").getPath(), null,
                    SQLiteDatabase.OPEN_READONLY);
            c = db.rawQuery(new DrugFormDao().query(), null);
            int en = c.getColumnIndexOrThrow("Form_en");
            int cn = c.getColumnIndexOrThrow("Form_cn");
            while (c.moveToNext()) {
                if (form.equals(c.getString(en)) || form.equals(c.getString(cn))) {
                    return Utils.getLocalLanguageIndex() == 0 ? c.getString(en) : c.getString(cn);
                }
            }
        } catch (RuntimeException e) {
            // no database yet: the form is shown as stored
        } finally {
            if (c != null) c.close();
            if (db != null) db.close();
        }
        return form;
    }
}
