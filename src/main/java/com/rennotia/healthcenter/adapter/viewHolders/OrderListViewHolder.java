/*
 * Binds an order to a list row and opens the order detail screen when the row is tapped.
 * updateView reads only the first order item for the price, product name, doctor name, avatar and
 * status, and fills verifyLayout with one icon for each program of that item. A separate path
 * builds an order query from an order key. When the response arrives in onResult with tag
 * QUERY_ORDER_LIST, it closes the waiting dialog and opens the detail screen for the first order
 * returned. onClick opens the detail screen directly with the bound order, with no network
 * request.
 */
package com.rennotia.healthcenter.adapter.viewHolders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.AwaitingInterface;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.activity.FragmentOrderDetail;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.FunctionalRole;
import com.rennotia.healthcenter.net.bean.health.model.Order;
import com.rennotia.healthcenter.net.bean.health.model.OrderItem;
import com.rennotia.healthcenter.net.bean.health.model.ProgramShort;
import com.rennotia.healthcenter.net.bean.health.req.QueryOrders;
import com.rennotia.healthcenter.net.bean.health.resp.QueryOrdersResponse;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单列表ViewHolder
 */
public class OrderListViewHolder extends BaseViewHolder {
    /**
     * 查询订单列表
     */
    public static final int QUERY_ORDER_LIST = 1;
    /**
     * 订单状态图片
     */
    private ImageView statusImg;
    /**
     * 订单状态
     */
    private TextView statusText;
    /**
     * 订单价格
     */
    private TextView orderPrice;
    /**
     * 订单内容Icon
     */
    private ImageView orderImg;
    /**
     * 订单类型
     */
    private TextView order_type;
    /**
     * 用户名
     */
    private TextView user_name;
    /**
     * 订单时间
     */
    private TextView order_time;

    /**
     * 待付款
     */
    private final int ORDER_PENDING = 3;
    /**
     * 进行中
     */
    private final int ORDER_ONGOING = 4;
    /**
     * 已完成
     */
    private final int ORDER_COMPLETED = 5;
    /**
     * 退款中
     */
    private final int ORDER_REFUNDING = 6;
    /**
     * 已退款
     */
    private final int ORDER_REFUNDED = 7;
    private HashMap<String, Integer> cache = new HashMap<>();
    
    /**
     * Rebuilt on every bind by addVerificationImg; it holds one icon view per program of the first
     * order item.
     */
    private LinearLayoutCompat verifyLayout;

    public OrderListViewHolder(View view, Activity activity) {
        super(view, activity);
    }

    @Override
    public void findViews(View view) {
        super.findViews(view);
        statusImg = (ImageView) view.findViewById(R.id.status_icon);
        statusText = (TextView) view.findViewById(R.id.status_text);
        orderPrice = (TextView) view.findViewById(R.id.order_price);
        orderImg = (ImageView) view.findViewById(R.id.order_content_icon);
        order_type = (TextView) view.findViewById(R.id.order_type);
        user_name = (TextView) view.findViewById(R.id.user_name);
        order_time = (TextView) view.findViewById(R.id.order_time);
        // The cast requires the verifyLayout element in the layout to be a LinearLayoutCompat or a
        // subclass of it.
        verifyLayout = (LinearLayoutCompat) view.findViewById(R.id.verifyLayout);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // The whole row is clickable, and clicks are handled by onClick below.
        rootView.setOnClickListener(this);
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);
        // The model must be a non-null Order, because getOrderItems is called on it without a
        // check.
        Order order = getModel();

        // Only the first order item is shown. An order without items is not bound, as in onClick.
        if (CollectionUtils.isEmpty(order.getOrderItems())) {
            return;
        }
        OrderItem orderItem = (OrderItem) order.getOrderItems().get(0);
        // verifyLayout is cleared before it is filled, so a recycled row does not keep the icons
        // of a previous order.
        addVerificationImg(orderItem, activity);
        // A default DecimalFormat uses the device locale's pattern; in an English locale 1234.5
        // appears as "1,234.5", with at most three fraction digits.
        NumberFormat nf = new DecimalFormat();

        // The unit comes from the order item and the amount from the order, passed to
        // price_format_with_unit in that order.
        orderPrice.setText(activity.getString(R.string.price_format_with_unit, orderItem.getUnit(),
                nf.format(order.getPayMoney())));

        order_type.setText(orderItem.getProductName());

        user_name.setText(orderItem.getDoctorName());

        order_time.setText(DateTime.getDayOfYearFormatWithUniversal(order.getCreatedStamp()));

        String doctorAvatarUrl = orderItem.getAvatarURL();
        // The relative avatar path gets the base URL prefix, and R.drawable.male is the fallback
        // whatever the doctor's gender.
        ImageController.setImageThumbnail(orderImg, Protocols.getBaseUrl()
                + doctorAvatarUrl, R.drawable.male);

        Resources res = activity.getResources();
        // Statuses 3 to 7 each set the text, icon and colour; for example, 5 shows the completed
        // text in black with the service_complete icon. Any other status leaves the labels from
        // the previously bound order.
        switch (orderItem.getItemStatus().getStatus()) {
            case ORDER_PENDING: {
                statusText.setText(R.string.order_status_Pending);
                statusImg.setImageResource(R.drawable.pending);
                statusText.setTextColor(res.getColor(R.color.log_meal_color));
            }
            break;
            case ORDER_ONGOING: {
                statusText.setText(R.string.order_status_Ongoing);
                statusImg.setImageResource(R.drawable.ongoing);
                statusText.setTextColor(res.getColor(R.color.blue));
            }
            break;
            case ORDER_COMPLETED: {
                statusText.setText(R.string.order_status_Completed);
                statusImg.setImageResource(R.drawable.service_complete);
                statusText.setTextColor(res.getColor(R.color.black));
            }
            break;
            case ORDER_REFUNDING: {
                statusText.setText(R.string.order_status_Refunding);
                statusImg.setImageResource(R.drawable.refunding);
                statusText.setTextColor(res.getColor(R.color.red));
            }
            break;
            case ORDER_REFUNDED: {
                statusText.setText(R.string.order_status_Refunded);
                statusImg.setImageResource(R.drawable.cancel);
                statusText.setTextColor(res.getColor(R.color.grey));
            }
            break;
            default:break;
        }

    }

    /**
     * 获取订单对应的标签图标
     *
     * @param orderItem
     * @param context
     */
    private void addVerificationImg(OrderItem orderItem, Context context) {
        // Without this clear, icons would build up on a recycled row with each bind.
        verifyLayout.removeAllViews();

        // The cast requires the program list to be an ArrayList.
        ArrayList<ProgramShort> programShorts = (ArrayList<ProgramShort>) orderItem.getProgramList();
        if (!CollectionUtils.isEmpty(programShorts)) {
            // One LayoutParams is shared by all icons: a square of program_icon_medium_size with a
            // small_spacing left margin, so a gap comes before every icon, the first included.
            LinearLayout.LayoutParams lParams =
                    new LinearLayout.LayoutParams(res.getDimensionPixelSize(R.dimen.program_icon_medium_size),
                            res.getDimensionPixelSize(R.dimen.program_icon_medium_size));
            lParams.setMargins(res.getDimensionPixelSize(R.dimen.small_spacing), 0, 0, 0);
            for (ProgramShort programShort : programShorts) {
                ImageView img = new ImageView(context);
                verifyLayout.addView(img, lParams);
                // The program icon URL is used as given, unlike the avatar URLs, which get the
                // base URL prefix; ic_default_vip is the fallback image.
                ImageController.setImageThumbnail(img, programShort.getIconURL(), R.drawable.ic_default_vip);
            }
        }
    }

    /**
     * 获取查询订单包对象
     *
     * @param orderKey 订单key
     */
    private void getOrderDetail(String orderKey) {
        // Queries a single order by key for the current user in the patient role.
        QueryOrders queryOrders = new QueryOrders();
        queryOrders.setUserKey(HCApplication.getInstance().getUserKey());
        queryOrders.setKey(orderKey);
        queryOrders.setFunctionRole(FunctionalRole.Patient.value());

        // The tag QUERY_ORDER_LIST is how onResult recognises this response.
        postRequestWithTag("HealthService", queryOrders, QUERY_ORDER_LIST);
    }

    @Override
    public Order getModel() {
        return (Order) super.getModel();
    }



    @Override
    public void onResult(Object result) {
        // The base class handles the result first; this method then checks for a non-null result,
        // a matching tag and a success flag, in that order.
        super.onResult(result);
        if (result != null) {
            DataPacket<?> dp = (DataPacket<?>) result;
            if (dp.getTag() == QUERY_ORDER_LIST) {
                // The dialog is dismissed as soon as a tagged response arrives, even when the
                // request failed.
                if (activity instanceof AwaitingInterface) {
                    ((AwaitingInterface) activity).dismissDialog();
                }

                QueryOrdersResponse resp = (QueryOrdersResponse) dp.getResponse();
                // Only a successful, non-empty response opens the detail screen, and only with the
                // first order; a failure opens nothing.
                if (resp != null && resp.isIsSuccess()) {
                    @SuppressWarnings("unchecked")
                    ArrayList<Order> orders = (ArrayList<Order>) resp.getData();
                    if (!CollectionUtils.isEmpty(orders)) {
                        MobclickAgent.onEvent(activity, "100129"); // 打开订单详情
                        Intent i = DetailActivity.makeIntent(activity, FragmentOrderDetail.class.getName(),
                                FragmentOrderDetail.makeArguments(orders.get(0)));
                        activity.startActivity(i);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // The event is recorded on every click, even when the order cannot be opened.
        MobclickAgent.onEvent(activity, "payment_order_list");
        Order order = getModel();
        if (order != null) {
            ArrayList<OrderItem> orderitems = order.getOrderItems();
            // As in updateView, an order without items does nothing.
            if (!CollectionUtils.isEmpty(orderitems)) {
                Intent i = DetailActivity.makeIntent(activity, FragmentOrderDetail.class.getName(),
                        FragmentOrderDetail.makeArguments(order));
                activity.startActivity(i);
            }
        }
    }
}
