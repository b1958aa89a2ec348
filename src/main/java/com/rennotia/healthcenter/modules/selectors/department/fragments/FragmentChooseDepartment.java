/*
 * Lets the user pick a root department and, optionally, a secondary one, then returns the choice
 * to the hosting activity and finishes it. Two presenters fetch the lists over the network and
 * call back into this fragment through the DepartmentManager methods, which attach adapters to the
 * two RecyclerViews. Choosing a root reloads the secondary list for that root's key. Choosing a
 * secondary entry, or choosing the current root again while no secondary list is shown, writes
 * four key and name extras with setResult and ends the activity. The secondary presenter reads the
 * chosen root through getRootDepartmentKey.
 */
package com.rennotia.healthcenter.modules.selectors.department.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.modules.selectors.department.DepartmentManager;
import com.rennotia.healthcenter.modules.selectors.department.adapters.RootDepartmentAdapter;
import com.rennotia.healthcenter.modules.selectors.department.adapters.SecondaryDepartmentAdapter;
import com.rennotia.healthcenter.modules.selectors.department.presenters.RootDepartmentListPresenter;
import com.rennotia.healthcenter.modules.selectors.department.presenters.RootDepartmentListPresenterImplementation;
import com.rennotia.healthcenter.modules.selectors.department.presenters.SecondaryDepartmentListPresenter;
import com.rennotia.healthcenter.modules.selectors.department.presenters.SecondaryDepartmentListPresenterImplementation;
import com.rennotia.healthcenter.net.bean.health.model.Department;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.util.ArrayList;

public class FragmentChooseDepartment extends BaseCompatFragment
    implements DepartmentManager
{
  private RecyclerView   departmentRoot;

  private RecyclerView   departmentSecondary;

  private RootDepartmentListPresenter rootDepartmentListPresenter;

  private SecondaryDepartmentListPresenter secondaryDepartmentListPresenter;

  private RootDepartmentAdapter       rootDepartmentAdapter;

  private SecondaryDepartmentAdapter secondaryDepartmentAdapter;

  /**
   * Set only when a root is chosen, never from the arguments, so with a preset root key the first
   * root tap always counts as a new choice.
   */
  private String rootDepartmentName;

  private String rootDepartmentKey;

  private String secondaryDepartmentName;

  private String secondaryDepartmentKey;

  /**
   * Also used as the result code in setResult, so the caller receives 5000 as resultCode rather
   * than a standard result constant.
   */
  public static final int REQUEST_SELECT_DEPARTMENT = 5000;

  /**
   * The argument names match the extra names setResult writes for the keys, so a returned result's
   * keys can be passed straight back in to reopen the picker on the same choice. Null keys are
   * allowed and read back as null.
   */
  public static Bundle makeArguments(String rootDepartmentKey, String secondaryDepartmentKey)
  {
    Bundle arguments = new Bundle();
    arguments.putString("RootDepartmentKey", rootDepartmentKey);
    arguments.putString("SecondaryDepartmentKey", secondaryDepartmentKey);
    return arguments;
  }

  public static FragmentChooseDepartment makeFragment(String rootDepartmentKey,
                                                      String secondaryDepartmentKey)
  {
    FragmentChooseDepartment fragment = new FragmentChooseDepartment();
    fragment.setArguments(makeArguments(rootDepartmentKey, secondaryDepartmentKey));
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Keys are read before the presenters are built. The secondary presenter's onCreateView later
    // uses getRootDepartmentKey for its first query, so a missing argument leaves the key null and
    // no secondary request is sent.
    Bundle arguments = getArguments();
    if (arguments != null)
    {
      rootDepartmentKey = arguments.getString("RootDepartmentKey");
      secondaryDepartmentKey = arguments.getString("SecondaryDepartmentKey");
    }
    super.onCreate(savedInstanceState);
    // Both presenters get this fragment as their DepartmentManager, so their network results come
    // back through setRootDepartmentList and setSecondaryDepartmentList.
    rootDepartmentListPresenter = new RootDepartmentListPresenterImplementation(activity, this);
    rootDepartmentListPresenter.onCreate();
    secondaryDepartmentListPresenter = new SecondaryDepartmentListPresenterImplementation(activity, this);
    secondaryDepartmentListPresenter.onCreate();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    // The presenters start their requests only after the base view exists; their callbacks use the
    // RecyclerViews that findViews assigns.
    rootDepartmentListPresenter.onCreateView();
    secondaryDepartmentListPresenter.onCreateView();
    return view;
  }

  @Override
  public void onResume()
  {
    super.onResume();
    setTitle(R.string.pick_department);
    rootDepartmentListPresenter.onResume();
    secondaryDepartmentListPresenter.onResume();
  }

  @Override
  protected int getLayoutId()
  {
    return R.layout.fragment_choose_department;
  }

  @Override
  protected void findViews(View view)
  {
    super.findViews(view);
    departmentRoot = (RecyclerView) view.findViewById(R.id.tvsv_hospital_department_recycleview);
    departmentSecondary = (RecyclerView) view.findViewById(R.id.tvsv_hospital_department_secondary_recycleview);
    departmentRoot.setLayoutManager(new LinearLayoutManager(context));
    departmentSecondary.setLayoutManager(new LinearLayoutManager(context));
  }

  @Override
  public void setRootDepartmentList(ArrayList<Department> rootDepartments)
  {
    // A fresh adapter replaces any earlier one each time a list is delivered.
    rootDepartmentAdapter = new RootDepartmentAdapter(rootDepartments, activity, this);
    departmentRoot.setAdapter(rootDepartmentAdapter);
    // With no preset root key, the first entry is selected automatically. The root presenter puts
    // its "all departments" entry at index 0, and that entry has an empty key. Its name differs
    // from the still-null rootDepartmentName, so the key becomes empty and the secondary presenter
    // is asked with that empty key, which sends no request. Tapping the same entry later finishes
    // with that root alone.
    if(TextUtils.isEmpty(rootDepartmentKey) && !CollectionUtils.isEmpty(rootDepartments))
    {
      Department rootDepartment = rootDepartments.get(0);
      String departmentName = rootDepartment.getDisplayName();
      String departmentKey = rootDepartment.getKey();
      onRootDepartmentSelected(departmentName, departmentKey);
    }
  }

  @Override
  public void setSecondaryDepartmentList(ArrayList<Department> departments)
  {
    // onRootDepartmentSelected reads this visibility to decide whether a repeated root tap
    // finishes. When the list is hidden, the old adapter stays attached.
    if(CollectionUtils.isEmpty(departments))
    {
      departmentSecondary.setVisibility(View.GONE);
    }else
    {
      departmentSecondary.setVisibility(View.VISIBLE);
      secondaryDepartmentAdapter = new SecondaryDepartmentAdapter(departments, activity, this);
      departmentSecondary.setAdapter(secondaryDepartmentAdapter);
    }
  }

  @Override
  public void requestRootDepartments()
  {
    rootDepartmentListPresenter.requestRootDepartments();
  }

  @Override
  public void requestSecondaryDepartments(String departmentParentKey)
  {
    secondaryDepartmentListPresenter.requestSecondaryDepartments(departmentParentKey);
  }

  @Override
  public void showDialog()
  {
    showDialog(null);
  }

  @Override
  public void hideDialog()
  {
    dismissDialog();
  }

  /**
   * A root tap leads to one of three outcomes. A different name records it and reloads the
   * secondary list. The same name with the secondary list hidden finishes with that root alone.
   * The same name with the list shown does nothing.
   */
  @Override
  public void onRootDepartmentSelected(String departmentName, String departmentKey)
  {
    // Names are compared, not keys, so two roots with the same display name count as the same
    // choice.
    boolean isSameName = TextUtils.equals(departmentName, rootDepartmentName);
    boolean isSecondaryDepartmentVisible =
        departmentSecondary.getVisibility() == View.VISIBLE ? true : false;
    if (isSameName && !isSecondaryDepartmentVisible)
    {
      // The secondary pair is cleared before setResult, so this result carries the root alone.
      secondaryDepartmentKey = null;
      secondaryDepartmentName = null;
      setResult();
      activity.finish();
    }else if(!isSameName)
    {
      // The key is recorded before the request, so getRootDepartmentKey returns the new key while
      // the secondary list loads. notifyDataSetChanged then redraws the root rows.
      rootDepartmentName = departmentName;
      rootDepartmentKey = departmentKey;
      rootDepartmentAdapter.notifyDataSetChanged();
      requestSecondaryDepartments(departmentKey);
    }
  }

  @Override
  public String getRootDepartmentKey()
  {
    return rootDepartmentKey;
  }

  @Override
  public void onSecondaryDepartmentSelected(String departmentName, String departmentKey)
  {
    // The result also carries the current root key and name. The name can be null if the root came
    // only from the arguments and was never tapped.
    secondaryDepartmentName = departmentName;
    secondaryDepartmentKey = departmentKey;
    setResult();
    activity.finish();
  }

  @Override
  public String getSecondaryDepartmentKey()
  {
    return secondaryDepartmentKey;
  }

  private void setResult()
  {
    // All four extras are written even when null, so getStringExtra on the receiving side returns
    // null for any part that was not chosen.
    Intent intent = new Intent();
    intent.putExtra("RootDepartmentKey", rootDepartmentKey);
    intent.putExtra("RootDepartmentName", rootDepartmentName);
    intent.putExtra("SecondaryDepartmentKey", secondaryDepartmentKey);
    intent.putExtra("SecondaryDepartmentName", secondaryDepartmentName);
    activity.setResult(REQUEST_SELECT_DEPARTMENT, intent);
  }
}
