/*
 * Supplies a list view with one text row per entity, and the row's text comes from whichever of
 * three entity types the item is. The tag flag picks which field of a ProfessionalTitleEntity is
 * shown. setList can replace the list at any time, and a null list gives zero rows.
 */
package com.rennotia.healthcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.entity.Geography_en_usEntity;
import com.rennotia.healthcenter.db.entity.Geography_zh_cnEntity;
import com.rennotia.healthcenter.db.entity.ProfessionalTitleEntity;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;

import java.util.ArrayList;

public class SearchTermListAdapter extends BaseAdapter {
	private ArrayList<BaseEntityObject> list;
	private Context context;
	/**
	 * When true, professional title rows show getJobTitle; when false, which is the default, they
	 * show getJob.
	 */
	private boolean tag;
	
	public SearchTermListAdapter(ArrayList<BaseEntityObject> list,
			Context context) {
		this.list = list;
		this.context = context;
	}

	public ArrayList<BaseEntityObject> getList() {
		return list;
	}

	public void setList(ArrayList<BaseEntityObject> list) {
		this.list = list;
	}

	public boolean isTag() {
		return tag;
	}

	public void setTag(boolean tag) {
		this.tag = tag;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public BaseEntityObject getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// Reuses the row the list view recycles when it offers one; otherwise it inflates a fresh
		// item_text layout with no parent.
		if (convertView != null) {
			view = convertView;
		} else {
			view = View.inflate(context, R.layout.item_text, null);
		}

		TextView tvName = (TextView) view.findViewById(R.id.tvName);
		String name = null;
		BaseEntityObject bs = list.get(position);

		// An item of any other type leaves name null, so its row's text is set from null.
		if (bs instanceof Geography_zh_cnEntity) {
			name = ((Geography_zh_cnEntity) bs).getName();
		} else if (bs instanceof Geography_en_usEntity) {
			name = ((Geography_en_usEntity) bs).getName();
		}else if(bs instanceof ProfessionalTitleEntity){
			if(tag){
				name = ((ProfessionalTitleEntity)bs).getJobTitle();
			}else{
				name = ((ProfessionalTitleEntity)bs).getJob();
			}
		}

		tvName.setText(name);

		return view;
	}
}
