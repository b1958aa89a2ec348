/*
 * Declares one call that requests a verification message by key.
 */
package com.rennotia.healthcenter.modules.details.presenters;

public interface ApplyVerificationPresenter {
    void getVerificationMessage(String mFriendUserKey);
}
