/*
 * Declares one call to load a user's details by key.
 */
package com.rennotia.healthcenter.modules.details.presenters;

import com.hyphenate.chat.EMMessage;

public interface GetUserDetailPresenter {
    void getUserDetails(String friendUserKey,EMMessage emMessage);
}
