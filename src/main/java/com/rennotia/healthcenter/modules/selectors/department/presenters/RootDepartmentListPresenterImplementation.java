/*
 * Fetches the top-level department list and delivers it to a DepartmentManager with an "all
 * departments" entry placed first. requestRootDepartments shows the manager's dialog and sends a
 * query tagged for root departments. The JSON object callback checks the IsSuccess flag, parses
 * Data and passes the list on, while failures only hide the dialog. The query starts from
 * onCreateView; onCreate and onResume do nothing.
 */
package com.rennotia.healthcenter.modules.selectors.department.presenters;

import android.content.Context;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.selectors.department.DepartmentManager;
import com.rennotia.healthcenter.net.bean.health.model.Department;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.DepartmentsParser;
import com.rennotia.healthcenter.network.requests.DepartmentRequest;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RootDepartmentListPresenterImplementation
    implements RootDepartmentListPresenter, NetworkResponseInterface
{
  private Context context;

  private DepartmentManager departmentManger;

  private ArrayList<Department> rootDepartments;

  public RootDepartmentListPresenterImplementation(Context context,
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
    // A false IsSuccess is sent to onError with code 400 and no VolleyError, so it gets the same
    // dialog-hiding handling as a transport failure. Only the root-department tag is handled; any
    // other tag leaves the dialog shown.
    boolean isSuccess = JsonUtils.getBoolean(jsonObject, "IsSuccess");
    if(!isSuccess)
    {
      onError(tag,dataTag,400, null);
    }else
    {
      JSONArray dataArray = JsonUtils.getJsonArray(jsonObject, "Data");
      switch (tag)
      {
        case "TAG_QUERY_ROOT_DEPARTMENTS":
        {
          departmentManger.hideDialog();
          rootDepartments = DepartmentsParser.parseDepartments(dataArray);
          // This added entry has an empty key and sits at index 0. The fragment auto-selects it
          // when no root key was preset, and its empty key makes the secondary presenter skip its
          // query.
          Department departmentAll = new Department();
          departmentAll.setDisplayName(context.getString(R.string.hospital_selector_all_departments));
          departmentAll.setKey("");
          rootDepartments.add(0,departmentAll);
          setRootDepartmentList(rootDepartments);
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
      case "TAG_QUERY_ROOT_DEPARTMENTS":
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
    requestRootDepartments();
  }

  @Override
  public void onResume()
  {

  }

  @Override
  public void setRootDepartmentList(ArrayList<Department> rootDepartments)
  {
    departmentManger.setRootDepartmentList(rootDepartments);
  }

  @Override
  public void requestRootDepartments()
  {
    departmentManger.showDialog();
    // The third argument is null here, whereas the secondary query passes the parent key in that
    // position.
    DepartmentRequest.queryRootDepartment(context,this, null);
  }
}
