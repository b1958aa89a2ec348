/*
 * List adapter for monitoring service packages. Each row shows a product's final price and, when
 * the two differ, its original price struck through, plus a discount label and badge when the
 * price was cut. The strike-through flag is set once per inflated row. The visibility of the old
 * price, label and badge is set on every bind so recycled rows do not keep a previous product's
 * state.
 */
package com.rennotia.healthcenter.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.health.model.Product;

import java.util.ArrayList;
import java.util.List;

public class MonitorServiceAdapter extends BaseAdapter {
	/**
	 * Replaced by the constructor's list. The adapter keeps the caller's reference, so later
	 * changes to that list appear after notifyDataSetChanged.
	 */
	private List<Product> packageList = new ArrayList<Product>();
	private Context context;

	public MonitorServiceAdapter(List<Product> packageList, Context context) {
		this.packageList = packageList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return packageList.size();
	}

	@Override
	public Object getItem(int position) {
		return packageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Product product = packageList.get(position);

		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.monitor_packagelist_item, null);
			holder = new ViewHolder();
			holder.packageType = (TextView) convertView
					.findViewById(R.id.package_type);
			holder.newPriceUnit = (TextView) convertView
					.findViewById(R.id.package_new_price_unit);
			holder.newPriceValue = (TextView) convertView
					.findViewById(R.id.package_new_price_value);
			holder.oldPriceUnit = (TextView) convertView
					.findViewById(R.id.package_old_price_unit);
			holder.oldPriceValue = (TextView) convertView
					.findViewById(R.id.package_old_price_value);
			holder.discountType = (TextView) convertView
					.findViewById(R.id.monitor_discount_type);
			holder.selectImg = (ImageView) convertView
					.findViewById(R.id.type_select);
			holder.doctorMonitorV = (ImageView) convertView
					.findViewById(R.id.doctor_monitor_v);
			// OR-ing STRIKE_THRU_TEXT_FLAG into the existing paint flags keeps other flags while
			// crossing out the old price.
			holder.oldPriceUnit.getPaint().setFlags(holder.oldPriceUnit.getPaint().getFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			holder.oldPriceValue.getPaint().setFlags(holder.oldPriceValue.getPaint().getFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.newPriceUnit.setText(product.getProviderInventory().getUnit());
		holder.oldPriceUnit.setText(product.getProviderInventory().getUnit());
		// Double.toString renders prices as Java doubles, so 30 shows as "30.0".
		holder.newPriceValue.setText(Double.toString(product
				.getUnitPrice_PatientFinal()));
		holder.oldPriceValue.setText(Double.toString(product
				.getUnitPrice_PatientOriginal()));
		// Equal prices mean no discount, so only the final price is shown; for example, final 30.0
		// and original 30.0 hide both old-price views.
		if (product.getUnitPrice_PatientFinal() == product
				.getUnitPrice_PatientOriginal()) {
			holder.oldPriceUnit.setVisibility(View.GONE);
			holder.oldPriceValue.setVisibility(View.GONE);

		} else {
			holder.oldPriceUnit.setVisibility(View.VISIBLE);
			holder.oldPriceValue.setVisibility(View.VISIBLE);
		}
		// A discount label and badge appear only when the original price exceeds the final one. A
		// program cut takes priority over a membership cut, so a program cut of 5 and a member cut
		// of 10 show the program label.
		if (product.getUnitPrice_PatientOriginal() > product
				.getUnitPrice_PatientFinal()) {
			if (product.getUnitPrice_ProgramCutMoney()>0) {
				holder.discountType.setText(context.getResources().getString(
						R.string.doctor_program_discount));
			}else if (product.getUnitPrice_MembershipCutMoney()>0) {
				holder.discountType.setText(context.getResources().getString(
						R.string.doctor_member_discount));
			}
            holder.doctorMonitorV.setVisibility(View.VISIBLE);
            holder.discountType.setVisibility(View.VISIBLE);
		}else {
            holder.doctorMonitorV.setVisibility(View.GONE);
            holder.discountType.setVisibility(View.GONE);
        }
		return convertView;
	}

	class ViewHolder {
		private TextView packageType, newPriceUnit, newPriceValue,
				oldPriceUnit, oldPriceValue, discountType;
		private ImageView selectImg, doctorMonitorV;

	}

}
