/*
 * Contract for fetching the texts that the invite screen shares.
 */
package com.rennotia.healthcenter.modules.invite.presenters;

public interface InvitePresenter {

    void getSharingInfoForInvitingUser();

}
