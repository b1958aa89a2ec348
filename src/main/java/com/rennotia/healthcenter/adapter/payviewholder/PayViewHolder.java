/*
 * Fills one paid-product row with the product name and its final patient price. The base
 * constructor calls findViews to look up both TextViews. updateView then reads the Product set on
 * the holder and shows the formatted price after a currency sign.
 */
package com.rennotia.healthcenter.adapter.payviewholder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.Product;

import java.text.DecimalFormat;

/**
 * 付费服务项视图holder
 */
public class PayViewHolder extends BaseViewHolder
{
    private TextView tvName;
    private TextView tvPrice;

    public PayViewHolder(View itemView, Activity context)
    {
        super(itemView, context);
    }

    @Override
    protected void findViews(View rootView)
    {
        super.findViews(rootView);

        tvName = (TextView) rootView.findViewById(R.id.tv_product_name);
        tvPrice = (TextView)rootView.findViewById(R.id.tv_product_price);

    }

    @Override
    public void updateView(int position)
    {
        super.updateView(position);

        Product model = (Product) this.getModel();

        // A default DecimalFormat uses the default locale's pattern, which groups thousands and
        // keeps up to three decimals. In an English locale 1234.5 shows as 1,234.5 and 30.0 shows
        // as 30.
        DecimalFormat df = new DecimalFormat();

        tvName.setText(model.getProductName());
        String productPrice = df.format(model.getUnitPrice_PatientFinal());

        tvPrice.setText("￥" + productPrice);
    }
}
