/*
 * Builds product POSTs for a provider. queryProduct lists the products under a provider key, and
 * updateProduct sends one product with its price and unit nested in a ProviderInventory object to
 * CreateOrUpdateProduct. Both start from makeBasicRequestObject, put their fields under
 * RequestDetail and send the body through RequestFactory.makeObjectRequest, passing a tag and one
 * extra key after it.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;
import android.net.Uri;

import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;

import org.json.JSONObject;

public class ProductRequests extends BaseRequest {

    /**
     * These field names are written into the product body; PROVIDER_INVENTORY names the nested
     * inventory object.
     */
    public static final String PRODUCT_KEY = "ProductKey";
    public static final String PRODUCT_NAME = "ProductName";
    public static final String ICON_URL = "IconURL";
    public static final String IS_ACTIVE = "IsActive";
    public static final String UNIT_PRICE = "UnitPrice";
    public static final String UNIT = "Unit";
    public static final String QUERY_PRODUCT = "QueryProduct";

    public static final String PROVIDER_INVENTORY = "ProviderInventory";
    public static final String PRODUCT_TEMPLATE = "ProductTemplate";

    public static final String TAG_QUERY_PRODUCT = "TAG_QUERY_PRODUCT";
    public static final String CREATE_OR_UPDATE_PRODUCT = "CreateOrUpdateProduct";
    public static final String TAG_UPDATE_PRODUCT = "TAG_UPDATE_PRODUCT";

    public static void queryProduct(Context context, NetworkResponseInterface listener,
                                    String providerKey) {

        JSONObject data = makeBasicRequestObject(context); //先得到基本参数

        Uri.Builder uri = getMethodUri(QUERY_PRODUCT);
        try {
            JSONObject requestDetail = new JSONObject();
            // The provider key is sent under the DoctorKey field name, not under a provider field.
            requestDetail.put("DoctorKey",providerKey);

            data.put("RequestDetail", requestDetail);

        } catch (Exception e) {
        }

        // providerKey is the extra argument after the tag.
        RequestFactory.makeObjectRequest(context, com.android.volley.Request.Method.POST,
                uri.toString(), data, listener,TAG_QUERY_PRODUCT,providerKey,null);
    }

    public static void updateProduct(Context context, NetworkResponseInterface listener,
                                     String productKey,String providerKey,String iconurl,
                                     String productName,boolean isActive,double unitPrice,
                                     String unit) {

        JSONObject data = makeBasicRequestObject(context); //先得到基本参数

        Uri.Builder uri = getMethodUri(CREATE_OR_UPDATE_PRODUCT);

        try {
            JSONObject requestDetail = new JSONObject();
            // The product key goes in twice: as Key at the top of RequestDetail and as ProductKey
            // inside ProviderInventory. A null productKey is dropped from both places by put.
            requestDetail.put("Key",productKey);
            requestDetail.put("DoctorKey", providerKey);
            requestDetail.put(ICON_URL, iconurl);

            requestDetail.put(IS_ACTIVE,isActive);
            requestDetail.put(PRODUCT_NAME, productName);
            // Price and unit go in the nested object, not in RequestDetail. A NaN or infinite
            // unitPrice makes put throw, so RequestDetail is never attached and the POST still
            // goes out.
            JSONObject providerInventory = new JSONObject();
            providerInventory.put(UNIT_PRICE, unitPrice);
            providerInventory.put(UNIT,unit);
            providerInventory.put(PRODUCT_KEY, productKey);
            requestDetail.put(PROVIDER_INVENTORY, providerInventory);

            data.put("RequestDetail", requestDetail);

        } catch (Exception e) {
        }

        // productKey is the extra argument after the tag.
        RequestFactory.makeObjectRequest(context, com.android.volley.Request.Method.POST,
                uri.toString(), data, listener,TAG_UPDATE_PRODUCT,productKey,null);
    }
}
