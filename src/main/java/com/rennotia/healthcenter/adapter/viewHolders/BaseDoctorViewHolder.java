/*
 * Base class for doctor rows that show a monthly price. Subclasses supply setMonthlyPrice, and
 * updateMonthlyPrice builds the text from a Product's final patient price.
 */
package com.rennotia.healthcenter.adapter.viewHolders;

import android.app.Activity;
import android.view.View;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.health.model.Product;

import java.text.DecimalFormat;

public abstract class BaseDoctorViewHolder extends BaseViewHolder
{

	public BaseDoctorViewHolder(View itemView, Activity context)
	{
		super(itemView, context);
	}

	public BaseDoctorViewHolder(View itemView, Activity context, View.OnClickListener clickListener)
	{
		super(itemView, context, clickListener);
	}


	protected abstract void setMonthlyPrice(CharSequence monthlyPrice);

	protected void updateMonthlyPrice(Product product)
	{
		// A null product passes null to the subclass instead of any text.
		if (product == null)
		{
			setMonthlyPrice(null);
		}
		else
		{
			double price = product.getUnitPrice_PatientFinal();
			DecimalFormat df = new DecimalFormat();
			// res was set by the base constructor. A price of 99.5 gives "99.5/" followed by the
			// localized month string.
			setMonthlyPrice(df.format(price) + "/" + res.getString(R.string.month));
		}

	}

}
