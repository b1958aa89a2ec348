/*
 * Maps department JSON objects, one at a time or a whole array, onto Department models.
 * parseBaseObject fills the base fields first, then the department-specific keys are copied.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.Department;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DepartmentsParser extends BaseParser
{
    public static final String DISPLAY_NAME = "DisplayName";
    public static final String PARENT_KEY = "ParentKey";

    public static Department parseDepartment(JSONObject josnItem)
    {
        Department department = new Department();
        parseBaseObject(department, josnItem);
        department.setDisplayName(JsonUtils.getString(josnItem, DISPLAY_NAME));
        department.setParentKey(JsonUtils.getString(josnItem, PARENT_KEY));
        // Key is read by its literal name rather than through a constant.
        department.setKey(JsonUtils.getString(josnItem, "Key"));
        return department;
    }
    
    public static ArrayList<Department> parseDepartments(JSONArray josnArray)
    {
        // Null input returns null, which callers must tell apart from an empty list.
        if(josnArray == null)
        {
            return null;
        }
        ArrayList<Department> list = new ArrayList<Department>();
        for(int i=0;i<josnArray.length();i++)
        {
            JSONObject josnItem = JsonUtils.getJSONObjectFromArray(i, josnArray);
            // parseDepartment always returns a new object, so the list gets one Department per
            // array index.
            Department department = parseDepartment(josnItem);
            if(department == null)
            {
                continue;
            }
            list.add(department);
        }
        return list;
    }
}
