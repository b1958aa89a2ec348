/*
 * Binds a list of doctor search results to list rows, showing each doctor's name, job title,
 * hospital, department, avatar, one badge icon per program and the cheapest product price. Rows
 * are recycled through a ViewHolder stored as the view's tag, so getView resets every field it
 * sets conditionally. Images go through the application's asynchronous bitmap loader. A shared map
 * records URLs whose load failed so that later rows show the default drawable without asking the
 * loader again.
 */
package com.rennotia.healthcenter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.imgcache.AyncImageLoader;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;
import com.rennotia.healthcenter.net.bean.health.model.ProgramShort;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.ui.CircleImageView;
import com.rennotia.healthcenter.util.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchDoctorAapter extends BaseAdapter {

    private List<Object> doctorInfoList;
    /**
     * Keys are image URLs whose load failed, and the value is the fallback drawable. Any key
     * present makes loadImage skip the loader, and entries are never removed.
     */
    private HashMap<String, Integer> cache;
    private Context context;

    public SearchDoctorAapter(List<Object> doctorInfoList, Context cx) {
        this.doctorInfoList = doctorInfoList;
        cache = new HashMap<String, Integer>();
        context = cx;
    }

    /**
     * Only swaps the reference, so the caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setDoctorInfoList(List<Object> doctorInfoList) {
        this.doctorInfoList = doctorInfoList;
    }

    public List<Object> getDoctorInfoList() {
        return this.doctorInfoList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return doctorInfoList != null ? doctorInfoList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return doctorInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A fresh row inflates the layout and caches its view lookups in a holder. A recycled row
        // reuses the holder from its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_search_doctor_item, null);
            holder = new ViewHolder();
            holder.userIcon = (CircleImageView) convertView.findViewById(R.id.userIcon);
            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtjob = (TextView) convertView.findViewById(R.id.txtjob);
            holder.txtAddress = (TextView) convertView.findViewById(R.id.txtAddress);
            holder.txtDepartment = (TextView) convertView.findViewById(R.id.txtDepartment);
            holder.verifyLayout = (LinearLayout) convertView.findViewById(R.id.verifyLayout);
            holder.priceValue = (TextView) convertView.findViewById(R.id.monitor_price_value);
            holder.priceUnit = (TextView) convertView.findViewById(R.id.monitor_price_unit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Items are held as Object, so any item that is not a DoctorProfile throws
        // ClassCastException here.
        final DoctorProfile doctorInfo = (DoctorProfile) doctorInfoList.get(i);
        addVerificationImg(doctorInfo, context, holder.verifyLayout);
        // First and middle names are joined with no separator, and the last name gets a leading
        // space. For example, "Ann", null, "Lee" gives "Ann Lee".
        String name = "";
        name += (doctorInfo.getFirstName() == null ? "" : doctorInfo.getFirstName());
        name += (doctorInfo.getMiddleName() == null ? "" : doctorInfo.getMiddleName());
        name += (doctorInfo.getLastName() == null ? "" : " " + doctorInfo.getLastName());
        holder.txtName.setText(name);
        // Visibility is set both ways because a recycled row may still carry the previous doctor's
        // state.
        if (TextUtils.isEmpty(doctorInfo.getJobTitle())) {
            holder.txtjob.setVisibility(View.GONE);
        } else {
            holder.txtjob.setVisibility(View.VISIBLE);
        }
        holder.txtjob.setText(doctorInfo.getJobTitle());
        holder.userIcon.setBackgroundResource(R.drawable.male);
        final String url = doctorInfo.getAvatarURL();
        // The avatar URL is relative and gets prefixed with Protocols.BaseUrl. A null URL clears
        // the bitmap so a recycled row doesn't keep another doctor's avatar over the male
        // placeholder background.
        if (url != null)
            loadImage(holder.userIcon, Protocols.BaseUrl + url);
        else
            holder.userIcon.setImageBitmap(null);
        // Hospital and department are maps, read by key and cast to String.
        holder.txtAddress.setText(doctorInfo.getHospital() != null ? (String) doctorInfo.getHospital().get("Name") : "");
        holder.txtDepartment.setText(doctorInfo.getDepartment() != null
                ? (String) doctorInfo.getDepartment().get("DisplayName") : "");
        if(doctorInfo.getCheapestProduct() != null) {
            holder.priceUnit.setVisibility(View.VISIBLE);
            holder.priceValue.setVisibility(View.VISIBLE);
            double priceFinal = doctorInfo.getCheapestProduct().getUnitPrice_PatientFinal();
            String unit = doctorInfo.getCheapestProduct().getProviderInventory().getUnit();
            // The price is printed with Double.toString, so 30 becomes "30.0" followed by "/" and
            // the month string.
            holder.priceValue.setText( Double.toString(priceFinal) + "/" + context.getResources().getString(R.string.month));
            holder.priceUnit.setText(unit);
            // A positive inventory quantity shows the price in blue, and zero or less shows it in
            // grey.
            if(doctorInfo.getCheapestProduct().getProviderInventory().getQty() > 0){
                holder.priceUnit.setTextColor(context.getResources().getColor(R.color.blue));
                holder.priceValue.setTextColor(context.getResources().getColor(R.color.blue));
            } else {
                holder.priceUnit.setTextColor(context.getResources().getColor(R.color.grey));
                holder.priceValue.setTextColor(context.getResources().getColor(R.color.grey));
            }
        } else {
            holder.priceUnit.setVisibility(View.GONE);
            holder.priceValue.setVisibility(View.GONE);
        }

        return convertView;
    }

    private void addVerificationImg(DoctorProfile doctorProfile, Context context, LinearLayout linearLayout) {
        // Clears badge icons left by the doctor this recycled row showed before.
        if (linearLayout.getChildCount() > 0) {
            linearLayout.removeAllViews();
        }
        ArrayList<ProgramShort> programShorts = (ArrayList<ProgramShort>) doctorProfile.getProgramList();
        if (programShorts == null || programShorts.size() == 0)
            return;
        for (int i = 0; i < programShorts.size(); i++) {
            // After clearing, the child count at iteration i equals i, which is always below size
            // + 2, so each program gets one icon.
            if (linearLayout.getChildCount() < programShorts.size() + 2) {
                ImageView img = new ImageView(context);
                // The icon is a 17-unit square scaled by Common.density, and its 20 left margin is
                // in raw pixels. Badge icon URLs are passed without the BaseUrl prefix.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (17 * Common.density), (int) (17 * Common.density));
                params.setMargins(20, 0, 0, 0);
                linearLayout.addView(img, params);
                loadImage(img, programShorts.get(i).getIconURL());
            }
        }
    }

    /**
     * For a URL not in the failure map, whatever the loader returns right away is set now. The
     * callback later sets the loaded bitmap on the same view, or sets the male drawable and
     * records the URL as failed. A URL already in the map gets the male drawable directly.
     */
    private void loadImage(final ImageView view, final String obj) {
        Bitmap bm = null;
        final Integer temp = cache.get(obj);

        if (temp == null) {
            bm = (Bitmap) HCApplication.getInstance().loadBitmap(
                    new AyncImageLoader.OnImageLoadListener() {
                        @Override
                        public void ImageLoadFinished(Object item, Bitmap obm) {
                            if (obm != null && !obm.isRecycled()) {
                                ((ImageView) item).setImageBitmap(obm);
                            } else {
                                ((ImageView) item).setImageBitmap(((BitmapDrawable) context.getResources().getDrawable(R.drawable.male)).getBitmap());
                                cache.put(obj, R.drawable.male);
                            }

                        }
                    }, view, obj);

        } else {
            bm = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.male)).getBitmap();
        }
        // This may be null while an asynchronous load is still pending, which clears the view
        // until the callback fires.
        view.setImageBitmap(bm);

    }

    /**
     * Holds the row's view lookups so recycled rows skip findViewById.
     */
    class ViewHolder {
        CircleImageView userIcon;
        TextView txtName;
        TextView txtAddress;
        TextView txtjob;
        TextView txtDepartment;
        LinearLayout verifyLayout;
        TextView priceValue;
        TextView priceUnit;
    }

}
