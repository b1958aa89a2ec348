/*
 * Callbacks that tie the service screen to its adapter, row holders and presenter: selection
 * changes, product delivery, refresh and failure.
 */
package com.rennotia.healthcenter.modules.center.fragments;

import com.rennotia.healthcenter.net.bean.health.model.Product;

import java.util.ArrayList;

public interface FragmentTCMServerManger {
    public void addServer(Product addProduct);
    public void removeServer(Product removeProduct);
    public void setProduct(ArrayList<Product> products);
    public ArrayList<Product> getSelectedProdct();
    public void notifyAdapter();
    public void uploadFail();
}
