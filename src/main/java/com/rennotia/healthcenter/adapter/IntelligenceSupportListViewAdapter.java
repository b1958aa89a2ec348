/*
 * Lists smart-hint tips grouped by date: each row shows a month, a day and the tip text, and
 * tapping the text opens DetailNoCollapsingActivity hosting FragmentIntelligentHint for that
 * entry. getView reuses rows through a tag-held ViewHolder and formats the entry's last-updated
 * stamp with formatTime. It hides the date labels when the previous entry has the same month and
 * day, so consecutive tips from one day appear under a single date. The list is held by reference
 * and swapped by setmList.
 */
package com.rennotia.healthcenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.activity.FragmentIntelligentHint;
import com.rennotia.healthcenter.db.entity.ReportDoctorRobertTipsEntity;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class IntelligenceSupportListViewAdapter extends BaseAdapter {
	
	private Context mContext;
	private ArrayList<BaseEntityObject> mList;

	
	public IntelligenceSupportListViewAdapter(Context convert,ArrayList<BaseEntityObject> list){
		this.mContext=convert;
		this.mList=list;
	}
	
	public ArrayList<BaseEntityObject> getmList() {
		return mList;
	}

	public void setmList(ArrayList<BaseEntityObject> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public ReportDoctorRobertTipsEntity getItem(int position) {
		// Casts each element, so the list must hold only ReportDoctorRobertTipsEntity objects, and
		// a position outside the list throws.
		return mList != null ? (ReportDoctorRobertTipsEntity) mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {  
		TextView month;//月
		TextView day;//日
		TextView content;//智能提示内容
    }  
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder holder = null;  
        if (convertView == null)   
        {  
            convertView = LayoutInflater.from(mContext).inflate(R.layout.robot_detail_listview_item, parent, false);
            holder = new ViewHolder();
            holder.day = (TextView) convertView.findViewById(R.id.day);
            holder.month = (TextView) convertView.findViewById(R.id.month);
    		holder.content = (TextView) convertView.findViewById(R.id.contentLayout);
            convertView.setTag(holder);
        }else  
        {  
            holder = (ViewHolder) convertView.getTag();  
        }  
        
        final ReportDoctorRobertTipsEntity bean=getItem(position);
        String[] values=formatTime(bean.getLastUpdatedStamp());
        holder.month.setText(values[0]);
        // Pads a one-digit day, so "7" becomes "07"; the English branch of formatTime already
        // yields two digits.
        holder.day.setText(values[1].length()> 1 ? values[1] : "0" + values[1]);
		// Resets both labels to visible, because a recycled row may have hidden them for an
		// earlier position.
		holder.month.setVisibility(View.VISIBLE);
		holder.day.setVisibility(View.VISIBLE);
		holder.content.setText(bean.getContent());
		// A fresh listener is attached on every bind, capturing this position's entry, so a
		// recycled row opens the right tip.
		holder.content.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Intent intent = DetailNoCollapsingActivity.makeIntent(mContext, FragmentIntelligentHint.class.getName(), FragmentIntelligentHint.makeArguments(bean));
            	mContext.startActivity(intent);
			}
		});
		
		// Position 0 always shows its date; later rows hide it, keeping its space (INVISIBLE),
		// when the previous entry's month and day strings match. Only month and day are compared.
		if(position>0){
			ReportDoctorRobertTipsEntity proBean=getItem(position-1);
            String[]temp=formatTime(proBean.getLastUpdatedStamp());
            if(values[0].equals(temp[0])&&values[1].equals(temp[1])){
    			holder.month.setVisibility(View.INVISIBLE);
    			holder.day.setVisibility(View.INVISIBLE);
            }else{
    			holder.month.setVisibility(View.VISIBLE);
    			holder.day.setVisibility(View.VISIBLE);
            }
		}
		return convertView;
	}  
	
	/**
	 * Returns {month, day} as strings. For language index 0 it takes tokens 1 and 2 of
	 * Date.toString's "EEE MMM dd ..." layout, giving an abbreviated month name and a two-digit
	 * day. Otherwise it uses Calendar, whose months start at 0, so it adds 1 and appends the
	 * R.string.month suffix, and the day comes without padding.
	 */
	private String[] formatTime(final String time){
		String[] result=new String[2];
		Calendar mCalendar=Calendar.getInstance();
		Date date= DateTime.fromUniversalString(time);
        if (Utils.getLocalLanguageIndex() == 0) {
            String[] temp = date.toString().split(" ");
            result[0] = temp[1];
            result[1] = temp[2];
        } else {
            mCalendar.setTime(date);
            result[0] = Integer.toString(mCalendar.get(Calendar.MONTH) + 1) + mContext.getResources().getString(R.string.month);
            result[1] = Integer.toString(mCalendar.get(Calendar.DAY_OF_MONTH));
        }
        return result;
	}
}
