/*
 * Loads the departments under a parent key and hands them to a DepartmentManager, which shows or
 * hides the secondary list. requestSecondaryDepartments queries the network only for a non-empty
 * parent key, and the manager's dialog stays shown until the tagged response or an error arrives.
 * For an empty key it clears the last loaded list and delivers it at once. The first call comes
 * from onCreateView with the manager's current root key, and later calls follow each new root
 * choice.
 */
package com.rennotia.healthcenter.modules.selectors.department.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.modules.selectors.department.DepartmentManager;
import com.rennotia.healthcenter.net.bean.health.model.Department;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.DepartmentsParser;
import com.rennotia.healthcenter.network.requests.DepartmentRequest;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecondaryDepartmentListPresenterImplementation 
    implements SecondaryDepartmentListPresenter, NetworkResponseInterface
{
  private Context context;

  private DepartmentManager departmentManger;

  private ArrayList<Department> departments;

  public SecondaryDepartmentListPresenterImplementation(Context context,
                                                   DepartmentManager departmentManger)
  {
    this.context = context;
    this.departmentManger = departmentManger;
  }

  @Override
  public void onSuccess(String tag, Object dataTag, JSONArray jsonArray)
  {

  }

  @Override
  public void onSuccess(String tag, Object dataTag, JSONObject jsonObject)
  {
    // As in the root presenter, a false IsSuccess is treated as an error with code 400. That only
    // hides the dialog and leaves the list already shown unchanged.
    boolean isSuccess = JsonUtils.getBoolean(jsonObject, "IsSuccess");
    if(!isSuccess)
    {
      onError(tag,dataTag,400, null);
    }else
    {
      JSONArray dataArray = JsonUtils.getJsonArray(jsonObject, "Data");
      switch (tag)
      {
        case "TAG_QUERY_DEPARTMENTS":
        {
          departmentManger.hideDialog();
          // The parsed list replaces the field, so a later empty-key request clears this latest
          // list.
          departments = DepartmentsParser.parseDepartments(dataArray);
          setSecondaryDepartmentList(departments);
          break;
        }
      }
    }
  }

  @Override
  public void onSuccess(String tag, Object dataTag, String response)
  {

  }

  @Override
  public void onError(String tag, Object dataTag, int httpCode, VolleyError error)
  {
    switch (tag)
    {
      case "TAG_QUERY_DEPARTMENTS":
      {
        departmentManger.hideDialog();
        break;
      }
    }
  }

  @Override
  public void onCreate()
  {

  }

  @Override
  public void onCreateView()
  {
    // The root key may be null or empty here when no key was passed to the fragment, in which case
    // no request is sent.
    requestSecondaryDepartments(departmentManger.getRootDepartmentKey());
  }

  @Override
  public void onResume()
  {

  }

  @Override
  public void setSecondaryDepartmentList(ArrayList<Department> departments)
  {
    departmentManger.setSecondaryDepartmentList(departments);
  }

  @Override
  public void requestSecondaryDepartments(String departmentParentKey)
  {
    // An empty key covers null as well as the "all departments" entry. No dialog is shown on this
    // path, so none needs hiding. Before any successful query the field is still null, and null is
    // what gets delivered.
    if(TextUtils.isEmpty(departmentParentKey))
    {
      if(departments != null)
      {
        departments.clear();
      }
      setSecondaryDepartmentList(departments);
    }else
    {
      departmentManger.showDialog();
      DepartmentRequest.queryDepartment(context,this, departmentParentKey);
    }
  }
}
