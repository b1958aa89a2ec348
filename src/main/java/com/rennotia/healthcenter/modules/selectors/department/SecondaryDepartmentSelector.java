/*
 * Contract for picking a sub-department under a given root key: request with that key, receive the
 * list, report the chosen key and name, and read the current key back; the constants name those
 * values.
 */
package com.rennotia.healthcenter.modules.selectors.department;

import com.rennotia.healthcenter.net.bean.health.model.Department;

import java.util.ArrayList;

public interface SecondaryDepartmentSelector {
    String SECONDARY_DEPARTMENT_KEY = "SecondaryDepartmentKey";
    String SECONDARY_DEPARTMENT_NAME = "SecondaryDepartmentName";

    void requestSecondaryDepartments(String rootDepartmentKey);

    void setSecondaryDepartmentList(ArrayList<Department> mSecondaryDepartmentList);

    void onSecondaryDepartmentSelected(String secondaryDepartmentKey, String secondaryDepartmentName);

    String getSecondaryDepartmentKey();
}
