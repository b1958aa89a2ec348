/*
 * Declares one operation: cancelling the order named by an order key.
 */
package com.rennotia.healthcenter.activity;

public interface CancelOrderPresenter {
    void cancelOrder(String orderKey);
}
