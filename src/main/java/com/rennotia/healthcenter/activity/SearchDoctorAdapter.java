/*
 * List adapter that draws doctor search results, one row per DoctorProfile. Rows are inflated once
 * and reused through a ViewHolder. getView therefore resets every field it touches: name, job
 * title, avatar, hospital, department, price and a strip of program icons that addVerificationImg
 * rebuilds. The backing list is typed as Object, but each item is cast to DoctorProfile, so only
 * doctor profiles may be placed in it.
 */
package com.rennotia.healthcenter.activity;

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
import com.rennotia.healthcenter.net.bean.health.model.Product;
import com.rennotia.healthcenter.net.bean.health.model.ProgramShort;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchDoctorAdapter extends BaseAdapter {

	/**
	 * May be null. getCount then reports 0, but getItem and getView index the list directly.
	 */
	private List<Object> doctorInfoList;
	private Context context;
    private Resources res;

	public SearchDoctorAdapter(List<Object> doctorInfoList, Context context) {
		super();
		this.doctorInfoList = doctorInfoList;
		this.context = context;
        res = context.getResources();
	}

	public List<Object> getDoctorInfoList() {
		return doctorInfoList;
	}

	public void setDoctorInfoList(List<Object> doctorInfoList) {
		// Only swaps the reference; the list redraws after notifyDataSetChanged is called.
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
		// Uses the position as the id, so ids do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means a fresh row: it is inflated, its children are looked up once
		// and the holder is kept in the tag. Recycled rows reuse that holder.
		if (null == convertView) {
			convertView = View.inflate(context,
					R.layout.activity_search_doctor_item, null);
			viewHolder = new ViewHolder();
			viewHolder.userIcon = (ImageView) convertView
					.findViewById(R.id.userIcon);
			viewHolder.txtName = (TextView) convertView
					.findViewById(R.id.txtName);
			viewHolder.txtjob = (TextView) convertView
					.findViewById(R.id.txtjob);
			viewHolder.txtAddress = (TextView) convertView
					.findViewById(R.id.txtHospitalName);
			viewHolder.txtDepartment = (TextView) convertView
					.findViewById(R.id.txtDepartment);
            viewHolder.verifyLayout = (LinearLayoutCompat) convertView
                    .findViewById(R.id.verifyLayout);
            viewHolder.priceValue = (TextView) convertView.findViewById(R.id.monitor_price_value);
            viewHolder.priceUnit = (TextView) convertView.findViewById(R.id.monitor_price_unit);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		DoctorProfile doctorInfo = (DoctorProfile) doctorInfoList.get(position);
        addVerificationImg(doctorInfo, context, viewHolder.verifyLayout);

		// The first and middle names are joined with no space, and the last name gets a leading
		// space. First "Ann", middle null and last "Lee" give "Ann Lee"; with no first name the
		// result is " Lee".
		String str = "";
		str += doctorInfo.getFirstName() == null ? "" : doctorInfo
				.getFirstName();
		str += doctorInfo.getMiddleName() == null ? "" : doctorInfo
				.getMiddleName();
		str += doctorInfo.getLastName() == null ? "" : " "
				+ doctorInfo.getLastName();
		viewHolder.txtName.setText(str);
        // Visibility is set in both branches because a recycled row may have hidden the job view
        // for an earlier doctor.
        if(TextUtils.isEmpty(doctorInfo.getJobTitle())){
            viewHolder.txtjob.setVisibility(View.GONE);
        }else{
            viewHolder.txtjob.setVisibility(View.VISIBLE);
        }
        viewHolder.txtjob.setText(doctorInfo.getJobTitle());

		// The default image is set first so a reused row does not show the previous doctor's
		// avatar while the new one loads. The avatar path is appended to the base URL.
		viewHolder.userIcon.setImageResource(R.drawable.male);
		String avatarUrl = doctorInfo.getAvatarURL();
		ImageController.setImageThumbnail(viewHolder.userIcon,
				Protocols.getBaseUrl() + avatarUrl, R.drawable.male);

        Map<String, String> hospital = doctorInfo.getHospital();
		// Prefers the Name in the nested hospital map and falls back to the flat hospital name
		// field when the map is absent.
		if (hospital != null) {
			viewHolder.txtAddress.setText(hospital.get("Name"));
		} else {
			viewHolder.txtAddress.setText(doctorInfo.getHospitalName());
		}

        Map<String, String> department = doctorInfo.getDepartment();
		// Same fallback for the department, using the map's DisplayName.
		if (department != null) {
			viewHolder.txtDepartment.setText(department.get("DisplayName"));
		} else {
			viewHolder.txtDepartment.setText(doctorInfo.getDepartmentName());
		}

        Product cheapestProduct = doctorInfo.getCheapestProduct();
        if(cheapestProduct != null){
            viewHolder.priceUnit.setVisibility(View.VISIBLE);
            viewHolder.priceValue.setVisibility(View.VISIBLE);
            double priceFinal = cheapestProduct.getUnitPrice_PatientFinal();
            String unit = cheapestProduct.getProviderInventory().getUnit();
            // Shows the final patient price per month: 99.0 becomes "99.0/" followed by the month
            // string, since Double.toString keeps the ".0".
            viewHolder.priceValue.setText(Double.toString(priceFinal) + "/"+ context.getResources().getString(R.string.month));
            viewHolder.priceUnit.setText(unit);
            // Blue when the provider has stock left, grey at zero or below.
            if (cheapestProduct.getProviderInventory().getQty() > 0) {
                viewHolder.priceUnit.setTextColor(res.getColor(R.color.blue));
                viewHolder.priceValue.setTextColor(res.getColor(R.color.blue));
            } else {
                viewHolder.priceUnit.setTextColor(res.getColor(R.color.grey));
                viewHolder.priceValue.setTextColor(res.getColor(R.color.grey));
			}
		} else {
            // With no product, both price views are hidden so a recycled row does not keep another
            // doctor's price.
            viewHolder.priceUnit.setVisibility(View.GONE);
            viewHolder.priceValue.setVisibility(View.GONE);
		}

		return convertView;
	}

    private void addVerificationImg(DoctorProfile doctorProfile,
                                    Context context, LinearLayoutCompat linearLayout) {
        if (context == null || linearLayout == null) {
            return;
        }
        // Clears icons left from the row's previous doctor before adding the current ones.
        if (linearLayout.getChildCount() > 0) {
            linearLayout.removeAllViews();
        }
        if (doctorProfile != null) {
            // The cast requires getProgramList to return an ArrayList; an empty list adds no
            // icons.
            ArrayList<ProgramShort> programShorts = (ArrayList<ProgramShort>) doctorProfile.getProgramList();
            if (!CollectionUtils.isEmpty(programShorts)) {
                for (ProgramShort programShort : programShorts) {
                    // Each program gets a square icon of program_icon_medium_size with a
                    // small_spacing left margin. Unlike the avatar, its URL is used as given,
                    // without the base URL.
                    ImageView img = (ImageView) View.inflate(context, R.layout.imageview_program_info, null);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(res.getDimensionPixelSize(R.dimen.program_icon_medium_size),
                            res.getDimensionPixelSize(R.dimen.program_icon_medium_size));
                    layoutParams.setMargins(res.getDimensionPixelSize(R.dimen.small_spacing),0,0,0);
                    img.setLayoutParams(layoutParams);
                    linearLayout.addView(img);
                    ImageController.setImageThumbnail(img, programShort.getIconURL(), R.drawable.ic_default_vip);
                }
            }
        }
    }

	/**
	 * Keeps the row's child views found at inflation so getView does not search for them on every
	 * bind; txtAddress shows the hospital name.
	 */
	class ViewHolder {
		ImageView userIcon;
		TextView txtName;
		TextView txtjob;
		TextView txtAddress;
		TextView txtDepartment;
        LinearLayoutCompat verifyLayout;
        TextView priceValue;
        TextView priceUnit;

	}
}
