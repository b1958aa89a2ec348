/*
 * Contract for a detail screen's send-request and accept-button-state actions.
 */
package com.rennotia.healthcenter.modules.details.fragmentmanger;

public interface FragmentDetailManager {
    void sendRequest();

    void setBtnAcceptStatus(boolean isAccepted);
}
