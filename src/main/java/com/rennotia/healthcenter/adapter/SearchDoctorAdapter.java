/*
 * List adapter for doctor search results. Each row casts its item to DoctorProfile and shows the
 * name, job title, avatar, hospital, department, one icon per program the doctor belongs to, and
 * the cheapest product's monthly price. Rows are recycled through a tagged ViewHolder. The program
 * icons are cleared before new ones are added, so a reused row does not keep the previous doctor's
 * icons. Images load through ImageController, which is passed a default drawable.
 */
package com.rennotia.healthcenter.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;
import com.rennotia.healthcenter.net.bean.health.model.ProgramShort;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索页面的医生列表的Adapter
 * 
 */
public class SearchDoctorAdapter extends BaseAdapter {
	private HashMap<String, Integer> cache;
	/**
	 * Holds Objects, but getView casts each one to DoctorProfile, so every element must be one.
	 */
	private List<Object> doctorInfoList;
	private Context context;
	private Resources res;

	public SearchDoctorAdapter(List<Object> doctorInfoList, Context context) {
		this.doctorInfoList = doctorInfoList;
		cache = new HashMap<String, Integer>();
		this.context = context;
		res = context.getResources();
	}

	public List<Object> getDoctorInfoList() {
		return doctorInfoList;
	}

	/**
	 * Only swaps the reference; callers must call notifyDataSetChanged for the list to redraw.
	 */
	public void setDoctorInfoList(List<Object> doctorInfoList) {
		this.doctorInfoList = doctorInfoList;
	}

	@Override
	public int getCount() {
		return doctorInfoList != null ? doctorInfoList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return doctorInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.activity_search_doctor_item, null);

			holder = new ViewHolder();
			holder.userIcon = (ImageView) convertView
					.findViewById(R.id.userIcon);
			holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			holder.txtjob = (TextView) convertView.findViewById(R.id.txtjob);
			holder.txtAddress = (TextView) convertView
					.findViewById(R.id.txtAddress);

			holder.txtDepartment = (TextView) convertView
					.findViewById(R.id.txtDepartment);
			holder.verifyLayout = (LinearLayoutCompat) convertView.findViewById(R.id.verifyLayout);
			holder.priceValue = (TextView) convertView.findViewById(R.id.monitor_price_value);
			holder.priceUnit = (TextView) convertView.findViewById(R.id.monitor_price_unit);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DoctorProfile doctorInfo = (DoctorProfile) doctorInfoList.get(position);
        addVerificationImg(doctorInfo,context,holder.verifyLayout);
		String name = "";
		// First and middle names join with no space and the last name gets a leading space, so
		// "A", "B", "C" gives "AB C". Null parts are skipped.
		name += doctorInfo.getFirstName() == null ? ""
				: doctorInfo.getFirstName();
		name += doctorInfo.getMiddleName() == null ? ""
				: doctorInfo.getMiddleName();
		name += doctorInfo.getLastName() == null ? ""
				: " " + doctorInfo.getLastName();
		holder.txtName.setText(name);

        if (TextUtils.isEmpty(doctorInfo.getJobTitle())) {
            holder.txtjob.setVisibility(View.GONE);
        } else {
            holder.txtjob.setVisibility(View.VISIBLE);
        }
		holder.txtjob.setText(doctorInfo
				.getJobTitle());

		// Sets the default avatar first so a recycled row does not show the previous doctor while
		// the thumbnail loads.
		holder.userIcon.setImageResource(R.drawable.male);

		String avatarUrl = doctorInfo.getAvatarURL();

        ImageController.setImageThumbnail(holder.userIcon, Protocols.BaseUrl + avatarUrl,R.drawable.male);

		// Hospital and department are maps whose text comes from the "Name" and "DisplayName"
		// keys. A null map gives an empty string.
		holder.txtAddress
				.setText(doctorInfo.getHospital() == null ? ""
						: (String) doctorInfo.getHospital()
								.get("Name"));

		holder.txtDepartment
				.setText(doctorInfo.getDepartment() == null ? ""
						: (String) doctorInfo.getDepartment()
								.get("DisplayName"));
		if (doctorInfo.getCheapestProduct() != null) {
			holder.priceUnit.setVisibility(View.VISIBLE);
			holder.priceValue.setVisibility(View.VISIBLE);
			double priceFinal = doctorInfo.getCheapestProduct().getUnitPrice_PatientFinal();
			String unit = doctorInfo.getCheapestProduct().getProviderInventory().getUnit();
			// Shows, for example, "199.0/" followed by the month string, with the unit in a
			// separate view.
			holder.priceValue.setText(Double.toString(priceFinal)+"/"+ context.getResources().getString(R.string.month));
			holder.priceUnit.setText(unit);
            // Blue when the product's inventory quantity is above zero, grey otherwise.
            if (doctorInfo.getCheapestProduct().getProviderInventory().getQty() > 0){
                holder.priceUnit.setTextColor(res.getColor(R.color.blue));
                holder.priceValue.setTextColor(res.getColor(R.color.blue));
            }else {
                holder.priceUnit.setTextColor(res.getColor(R.color.grey));
                holder.priceValue.setTextColor(res.getColor(R.color.grey));
            }
		}else {
			holder.priceUnit.setVisibility(View.GONE);
			holder.priceValue.setVisibility(View.GONE);
		}
		return convertView;
	}

    /**
     * 添加认证项目的图标
     * @param doctorProfile
     * @param parent
     */
    private void addVerificationImg(DoctorProfile doctorProfile,Context context,LinearLayoutCompat parent) {
        if (context == null || parent == null) {
            return;
        }
        // Clearing is needed because the layout is reused; without it, icons from earlier binds
        // would pile up. It runs before the null checks on the profile, so an empty row is also
        // cleared.
        if (parent.getChildCount() > 0) {
            parent.removeAllViews();
        }
        if (doctorProfile == null) {
            return;
        }
        ArrayList<ProgramShort> programShorts = (ArrayList<ProgramShort>) doctorProfile.getProgramList();
        if(CollectionUtils.isEmpty(programShorts)){
            return;
        }
        for (ProgramShort programShort : programShorts) {
            ImageView img = (ImageView) View.inflate(context, R.layout.imageview_program_info, null);
            // Each icon gets the medium program icon size in both dimensions and a small left
            // margin that spaces it from the previous one.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(res.getDimensionPixelSize(R.dimen.program_icon_medium_size),res.getDimensionPixelSize(R.dimen.program_icon_medium_size));
            layoutParams.setMargins(res.getDimensionPixelSize(R.dimen.small_spacing),0,0,0);
            img.setLayoutParams(layoutParams);
            parent.addView(img);

            // Program icon URLs are passed as given, unlike the avatar, which is prefixed with
            // BaseUrl.
            ImageController.setImageThumbnail(img, programShort.getIconURL(),R.drawable.ic_default_vip);
        }
    }

	class ViewHolder {
		ImageView userIcon;
		TextView txtName, txtAddress, txtDepartment , txtjob, priceValue, priceUnit;
        LinearLayoutCompat verifyLayout;
	}
}
