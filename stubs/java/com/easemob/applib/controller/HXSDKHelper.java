// Stand-in for the Easemob chat demo library's HXSDKHelper (not served by any registry): the
// app's chat helper. The app's own helper (MyHXSDKHelper) extends it; constructing it makes it the
// instance getInstance returns, and onInit gives it the context its notifier alerts with.
package com.easemob.applib.controller;

import android.content.Context;

public class HXSDKHelper {

    private static HXSDKHelper me;

    protected Context appContext;
    private final HXNotifier notifier = new HXNotifier();
    private final HXSDKModel model = new HXSDKModel();

    public HXSDKHelper() {
        me = this;
    }

    public static HXSDKHelper getInstance() {
        return me;
    }

    public synchronized boolean onInit(Context context) {
        appContext = context.getApplicationContext();
        notifier.init(appContext);
        return true;
    }

    public HXNotifier getNotifier() {
        return notifier;
    }

    public HXSDKModel getModel() {
        return model;
    }
}
