/*
 * Fills a ListView with product rows, each showing the name, the unit, the final price, a
 * struck-through original price, a discount label, an arrow icon and an HTML description. The
 * adapter keeps its own copy of the product list, which updateItems replaces wholesale. getView
 * inflates doctor_monitorlist_item only when no recycled row is given and stores a ViewHolder in
 * the view's tag, then refreshView rewrites every widget from the product at that position.
 * updateItems does not call notifyDataSetChanged, so a caller must notify after replacing items
 * for the list to redraw.
 */
package com.rennotia.healthcenter.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.health.model.Product;
import com.rennotia.healthcenter.net.bean.health.model.ProviderInventory;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class DoctorMonitorAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds references copied out of the caller's list, so later changes to that list reach the
     * adapter only through another updateItems call.
     */
    private final List<Product> myPackageList = new ArrayList<Product>();
    private Resources res;

    public DoctorMonitorAdapter(List<Product> packageList, Context context) {
        // Runs before context is assigned, which is harmless because updateItems touches only
        // myPackageList.
        updateItems(packageList);
        this.context = context;
        res = context.getResources();
    }

    /**
     * Clears first, so a null argument leaves the adapter empty instead of failing.
     */
    public void updateItems(List<Product> newItems) {
        myPackageList.clear();
        if (newItems != null) {
            myPackageList.addAll(newItems);
        }
    }

    @Override
    public int getCount() {
        return CollectionUtils.isEmpty(myPackageList) ? 0 : myPackageList.size();
    }

    @Override
    public Product getItem(int position) {
        // Positions that CollectionUtils.isValidPosition rejects give null, and refreshView turns
        // null into a blank default row.
        return !CollectionUtils.isValidPosition(myPackageList, position) ? null : myPackageList.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view is inflated only when no recycled one is passed; recycled views carry their
        // ViewHolder in the tag, so lookups and paint setup happen once per view.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.doctor_monitorlist_item,
                    null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.refreshView(getItem(position));
        return convertView;
    }

    class ViewHolder {
        private View rootView;
        private TextView monitorTitle;
        private TextView doctorPriceUnit;
        private TextView doctorPriceValue;
        private TextView doctorPriceUnitUseless;
        private TextView doctorPriceValueUseless;
        private TextView doctorProgramDiscount;
        private TextView monitorServiceDescription;
        private ImageView rightImg;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            findViews();
        }


        protected void findViews() {
            this.monitorTitle = (TextView) rootView.findViewById(R.id.monitor_title);
            this.doctorPriceUnit = (TextView) rootView.findViewById(R.id.doctor_price_unit);
            this.doctorPriceValue = (TextView) rootView.findViewById(R.id.doctor_price_value);
            this.doctorPriceUnitUseless = (TextView) rootView.findViewById(R.id.doctor_price_unit_useless);
            this.doctorPriceValueUseless = (TextView) rootView.findViewById(R.id.doctor_price_value_useless);
            this.doctorProgramDiscount = (TextView) rootView.findViewById(R.id.doctor_program_discount);
            this.monitorServiceDescription = (TextView) rootView.findViewById(R.id.monitor_servcie_description_value);
            this.rightImg = (ImageView )rootView.findViewById(R.id.right_arrow_medium);
            // The strike-through flag is OR-ed into the existing paint flags so the other flags
            // stay, and because the holder lives as long as the recycled view it is set only once.
            doctorPriceUnitUseless.getPaint().setFlags(doctorPriceUnitUseless.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            doctorPriceValueUseless.getPaint().setFlags(doctorPriceValueUseless.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        @SuppressWarnings("null")
        public void refreshView(Product product) {
            if (product == null) {
                setDefaultValues();
                return;
            }
            // Without inventory the unit stays empty and the quantity stays zero, which hides the
            // arrow further down.
            String unit = "";
            int qty = 0;
            double orignialPrice = 0;
            double finalPrice = 0;
            ProviderInventory providerInventory = product.getProviderInventory();
            if (providerInventory == null) {
                unit = "";
                qty = 0;
            } else {
                unit = providerInventory.getUnit();
                qty = providerInventory.getQty();
            }
            orignialPrice = product.getUnitPrice_PatientOriginal();
            finalPrice = product.getUnitPrice_PatientFinal();
            monitorTitle.setText(product.getProductName());
            doctorPriceUnit.setText(unit);
            // With a default DecimalFormat, an English locale turns 1234.5 into "1,234.5" and
            // 12.3456 into "12.346".
            NumberFormat nf = new DecimalFormat();
            doctorPriceValue.setText(nf.format(finalPrice));
            doctorPriceUnitUseless.setText(unit);
            doctorPriceValueUseless.setText(nf.format(orignialPrice));
            // Each of these three helpers sets visibility in both branches, so a recycled row
            // never keeps the label, arrow or old price from an earlier product.
            setDiscountedView(orignialPrice, finalPrice, product.getUnitPrice_ProgramCutMoney(), product.getUnitPrice_MembershipCutMoney());
            setDoctorMonitorAvailability(qty > 0 ? true : false);
            setUselessPrice(orignialPrice, finalPrice);
            // The rich-text description is parsed as HTML, so its markup is rendered as styled
            // text.
            monitorServiceDescription.setText(Html.fromHtml(product.getProductDescriptionRichTxt()));
        }

        /**
         * Passing zero prices hides both the discount label and the struck-through price, because
         * zero is not greater than zero and 0 == 0.
         */
        protected void setDefaultValues() {
            monitorTitle.setText("");
            doctorPriceUnit.setText("");
            doctorPriceValue.setText("0");
            doctorPriceUnitUseless.setText("");
            doctorPriceValueUseless.setText("0");
            setDiscountedView(0, 0, 0, 0);
            setDoctorMonitorAvailability(false);
            setUselessPrice(0, 0);
        }

        /**
         * Receives true when the stock quantity is above zero; the arrow is removed from layout
         * (GONE) otherwise.
         */
        protected void setDoctorMonitorAvailability(boolean isFull) {
            if (isFull) {
                rightImg.setVisibility(View.VISIBLE);
            } else {
                rightImg.setVisibility(View.GONE);
            }
        }

        /**
         * The program label wins over the membership label: original 100, final 80 and both cuts
         * 10 shows the program text. If final is not below original, the label is hidden whatever
         * the cuts are.
         */
        protected void setDiscountedView(double orignialPrice, double finalPrice, double cutMoneyByProgram, double cutMoneyByMemberShip) {
            boolean discounted = orignialPrice > finalPrice ? true : false;
            if (discounted && cutMoneyByProgram > 0) {
                doctorProgramDiscount.setText(R.string.doctor_program_discount);
                doctorProgramDiscount.setVisibility(View.VISIBLE);
            } else if (discounted && cutMoneyByMemberShip > 0){
                doctorProgramDiscount.setText(R.string.doctor_member_discount);
                doctorProgramDiscount.setVisibility(View.VISIBLE);
            } else {
                doctorProgramDiscount.setVisibility(View.GONE);
            }
        }

        /**
         * Compares the doubles exactly, so the struck-through original shows whenever the two
         * prices differ at all, for example 100 against 80.
         */
        protected void setUselessPrice(double orignialPrice, double finalPrice) {
            if (orignialPrice == finalPrice) {
                doctorPriceUnitUseless.setVisibility(View.GONE);
                doctorPriceValueUseless.setVisibility(View.GONE);
            } else {
                doctorPriceUnitUseless.setVisibility(View.VISIBLE);
                doctorPriceValueUseless.setVisibility(View.VISIBLE);
            }
        }
    }

}
