/*
 * Contract for picking a top-level department: request the list, receive it, report the chosen key
 * and name, and read back the current key; the two constants name those values.
 */
package com.rennotia.healthcenter.modules.selectors.department;

import com.rennotia.healthcenter.net.bean.health.model.Department;

import java.util.ArrayList;

public interface RootDepartmentSelector {
    String ROOT_DEPARTMENT_KEY = "RootDepartmentKey";
    String ROOT_DEPARTMENT_NAME = "RootDepartmentName";

    void requestRootDepartments();

    void setRootDepartmentList(ArrayList<Department> rootDepartmentList);

    void onRootDepartmentSelected(String rootDepartmentKey, String rootDepartmentName);

    String getRootDepartmentKey();
}
