/*
 * The fragment drives this contract through its lifecycle to fetch root departments and to hand
 * the resulting list back to the view.
 */
package com.rennotia.healthcenter.modules.selectors.department.presenters;

import com.rennotia.healthcenter.net.bean.health.model.Department;

import java.util.ArrayList;

public interface RootDepartmentListPresenter 
{
  public void onCreate();
  public void onCreateView();
  public void onResume();
  public void requestRootDepartments();
  public void setRootDepartmentList(ArrayList<Department> rootDepartments);
}
