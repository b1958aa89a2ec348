/*
 * Contract for loading the child departments of a given root key and passing them to the view; the
 * fragment calls it again whenever the chosen root changes.
 */
package com.rennotia.healthcenter.modules.selectors.department.presenters;

import com.rennotia.healthcenter.net.bean.health.model.Department;

import java.util.ArrayList;

public interface SecondaryDepartmentListPresenter 
{
  public void onCreate();
  public void onCreateView();
  public void onResume();
  public void requestSecondaryDepartments(String departmentParentKey);
  public void setSecondaryDepartmentList(ArrayList<Department> departments);
}
