/*
 * Callback that receives a push payload's raw JSON from SupportReceiver.
 */
package com.rennotia.healthcenter.modules.support;

public interface SupportReceiverManger {

    public void updateJpush(String json);

}
