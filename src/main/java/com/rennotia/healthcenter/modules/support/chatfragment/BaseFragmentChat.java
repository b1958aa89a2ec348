/*
 * Base for the doctor and patient chat screens. On creation it reads the signed-in user's key from
 * the stored session and creates a FragmentChatImp presenter tied to this fragment.
 * getPatientFormKey forwards a contact lookup to that presenter, so it is valid only after
 * onCreate. setPatientInfo and the header hook do nothing here and are left for subclasses to
 * override.
 */
package com.rennotia.healthcenter.modules.support.chatfragment;

import android.os.Bundle;

import com.rennotia.healthcenter.modules.support.fragments.FragmentChatManger;
import com.rennotia.healthcenter.modules.support.presenter.FragmentChatImp;
import com.rennotia.healthcenter.modules.support.presenter.FragmentChatPresenter;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

public class BaseFragmentChat extends FragmentChat implements FragmentChatManger
{
    protected FragmentChatPresenter fragmentChatImp;
    protected String userKey;

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        userKey = SharedPreferencesUtil.getSessionInfo(activity)
                                       .getUserKey();
        fragmentChatImp = new FragmentChatImp(baseCompatActivity, this);
    }

    @Override
    protected int getLayoutId()
    {
        // A layout id of 0 means this base supplies no layout; each subclass returns its own.
        return 0;
    }

    @Override
    public void getPatientFormKey(final String userKey)
    {
        fragmentChatImp.getPatientInfo(userKey);
    }

    @Override
    public void setPatientInfo(final FriendInfo info)
    {

    }

    @Override
    protected void setupHeaderName()
    {
    }
}
