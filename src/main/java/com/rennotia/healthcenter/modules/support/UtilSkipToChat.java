/*
 * Builds Intents that open a one-to-one chat with a contact, hosting either the doctor chat
 * fragment or the patient chat fragment inside DetailNoCollapsingActivity. Both methods turn the
 * contact's user key into a chat user id through PatientKeyController. They then pack that id, the
 * key and the contact's display fields into the fragment's argument bundle. Neither method starts
 * anything: the caller launches the returned Intent and must handle null when no contact is given.
 */
package com.rennotia.healthcenter.modules.support;

import android.app.Activity;
import android.content.Intent;

import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.controllers.PatientKeyController;
import com.rennotia.healthcenter.modules.support.chatfragment.FragmentDoctorChat;
import com.rennotia.healthcenter.modules.support.chatfragment.FragmentPatientChat;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;

public class UtilSkipToChat
{
    /**
     * Fills the doctor argument list by position. Group id, hospital, department and forward
     * message id are null, and chat type is 1. Name, avatar, job title and program list come from
     * info. Returns null when info is null.
     */
    public static Intent skipToDoctorChat(FriendInfo info, Activity activity)
    {
        Intent intent = null;
        if(info != null)
            {
                String userKey = info.getUserKey();
                String userId = PatientKeyController.getPatientChatUserId(userKey);
                intent = DetailNoCollapsingActivity.makeIntent(activity,
                                                               FragmentDoctorChat.class.getName(),
                                                               FragmentDoctorChat.makeArguments(userId,
                                                                                                userKey,
                                                                                                null,
                                                                                                info.getFullName(),
                                                                                                info.getAvatarURL(),
                                                                                                info.getJobTitle(),
                                                                                                null,
                                                                                                null,
                                                                                                info.getProgramList(),
                                                                                                1,
                                                                                                null));
            }
        return intent;
    }

    /**
     * Works like skipToDoctorChat, with the same null handling, chat type 1 and nulls for group
     * and forward message id. It passes no job title, hospital, department or programs, because
     * FragmentPatientChat.makeArguments takes only the base chat fields.
     */
    public static Intent skipToPatientChat(FriendInfo info, Activity activity)
    {
        Intent intent = null;
        if(info != null)
            {
                String userKey = info.getUserKey();
                String userId = PatientKeyController.getPatientChatUserId(userKey);
                intent = DetailNoCollapsingActivity.makeIntent(activity,
                                                               FragmentPatientChat.class.getName(),
                                                               FragmentPatientChat.makeArguments(userId,
                                                                                                 userKey,
                                                                                                 null,
                                                                                                 info.getFullName(),
                                                                                                 info.getAvatarURL(),
                                                                                                 1,
                                                                                                 null));
            }
        return intent;
    }
}
