/*
 * Defines the contract for per-category log adapters: they are set up with a context, fed entity
 * lists by type index, then queried by row index for icon, day, title, subtitle, detail rows,
 * picture and removal.
 */
package com.rennotia.healthcenter.activity.factory;

import android.content.Context;

import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;

import java.util.ArrayList;

public interface ILogDetail {
	public void initLogDetail(Context ctx);
	public String[] getDaoClass();
	public void setEntities(int type, ArrayList<BaseEntityObject> entityList);
	public int getLogIcon();
	public int getEntitySize();
	public String getCreatedTime(int index);
	public String getTitleItemName(int index);
	public String[] getSubtitle(int index);
	public Object[][] getSubItem(int index, int[] intArray);
	public String getPictureUrl(int index);
	public Object[][] getSection(int index);
	public BaseEntityObject removeAtIndex(int index);
}
