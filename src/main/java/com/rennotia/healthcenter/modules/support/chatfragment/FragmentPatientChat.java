/*
 * Patient-facing chat screen that adds a toolbar menu to the base chat. The menu's popup leads to
 * the patient's settings, profile, health trends and care circle. onCreate converts the userId
 * argument to a GUID and asks the presenter for that patient's info; setPatientInfo unpacks the
 * low bits of the patient's permission value into optSelect. onClick checks those flags: a denied
 * option shows a one-button notice and leaves the popup open, while an allowed one starts the
 * target screen and dismisses the popup. Until setPatientInfo runs every flag is false, so every
 * gated option is refused.
 */
package com.rennotia.healthcenter.modules.support.chatfragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.CareCenterFragment;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.activity.FragmentDoctorInfo;
import com.rennotia.healthcenter.activity.FragmentTrends;
import com.rennotia.healthcenter.modules.TransferToGUID;
import com.rennotia.healthcenter.modules.details.patient.FragmentPatientDetailDelete;
import com.rennotia.healthcenter.modules.support.PatientPopuWindow;
import com.rennotia.healthcenter.modules.support.dialogs.SingleButtonDialog;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

public class FragmentPatientChat extends BaseFragmentChat implements View.OnClickListener
{
    /**
     * Created on the first menu_select tap and reused after that. The allowed branches in onClick
     * dismiss it, so they rely on the menu having been opened first.
     */
    private PatientPopuWindow     careCenterPopWindow;
    private PatientPopuWindow     patientPopuWindow;
    /**
     * menuPatient is looked up in onCreateOptionsMenu and handed to the popup when the popup is
     * created.
     */
    private MenuItem              menuItem, menuPatient;
    private View                  relative;
    /**
     * Raw id from the "userId" argument; every use converts it with TransferToGUID before the
     * lookup or the navigation.
     */
    private String                userId;
    /**
     * Set by setPatientInfo and read only in the profile branch. That branch runs only when
     * optSelect[0] is true, and that flag can become true only after this field is set.
     */
    private FriendInfo            friendInfo;
    // Permission flags decoded from the target's permission bits: profile, health status, care circle
    private boolean[]             optSelect = { false, false, false };

    /**
     * Adds no patient-specific extras; the bundle is exactly FragmentChat's base arguments.
     */
    public static Bundle makeArguments(String userId,
                                       String userKey,
                                       String groupId,
                                       String displayName,
                                       String avatarUrl,
                                       int chatType,
                                       String forwardMessageId)
    {
        return FragmentChat.makeArguments(userId,
                                          userKey,
                                          groupId,
                                          displayName,
                                          avatarUrl,
                                          chatType,
                                          forwardMessageId);
    }

    /**
     * Builds the fragment with arguments from makeArguments, passing the parameters in the same
     * order.
     */
    public static FragmentPatientChat makeFragment(String userId,
                                                   String userKey,
                                                   String groupId,
                                                   String displayName,
                                                   String avatarUrl,
                                                   int chatType,
                                                   String forwardMessageId)
    {
        FragmentPatientChat fragment = new FragmentPatientChat();
        fragment.setArguments(makeArguments(userId,
                                            userKey,
                                            groupId,
                                            displayName,
                                            avatarUrl,
                                            chatType,
                                            forwardMessageId));
        return fragment;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.em_patient_chat;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        // super.onCreate must run first because it creates the presenter that getPatientFormKey
        // calls. With no arguments no lookup is made and all permission flags stay false.
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null)
            {
                // getString gives null when the key is absent, and that null would then go
                // straight into transferKeyToGUID.
                userId = bundle.getString("userId");
                getPatientFormKey(TransferToGUID.transferKeyToGUID(userId));
            }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState)
    {
        setHasOptionsMenu(true);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findViews(final View view)
    {
        super.findViews(view);
        relative = view.findViewById(R.id.root_layout);

    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater)
    {
        if(menu != null)
            {
                // Clearing drops previously inflated items, so repeated calls don't stack
                // duplicate patient_chat_menu entries.
                menu.clear();
            }
        inflater.inflate(R.menu.patient_chat_menu, menu);
        // findItem is guarded against a null menu, and the item it finds is made visible whatever
        // its XML default is.
        menuPatient = menu != null ? menu.findItem(R.id.menu_select) : null;
        if(menuPatient != null)
            {
                menuPatient.setVisible(true);
            }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        switch(item.getItemId())
            {
                case R.id.menu_select:
                    {
                        MobclickAgent.onEvent(activity, "support_page_add");
                        // The fragment itself, which implements View.OnClickListener, is passed to
                        // the popup along with menuPatient. onClick below handles the setting,
                        // profile, health and care circle ids.
                        if(careCenterPopWindow == null)
                            {
                                careCenterPopWindow = new PatientPopuWindow(activity,
                                                                            this,
                                                                            menuPatient);
                            }
                        // The popup is anchored to the base class toolbar; returning true marks
                        // the tap as handled so it is not passed on.
                        careCenterPopWindow.showPopupWindow(toolbar);
                        return true;
                    }
                default:
                    {
                        // All other item ids fall through to the superclass handling.
                        return super.onOptionsItemSelected(item);
                    }
            }
    }

    @Override
    public void setPatientInfo(final FriendInfo info)
    {
        // info must be non-null, because getPermissionByTarget is called on it without a check.
        super.setPatientInfo(info);
        this.friendInfo = info;
        int option = info.getPermissionByTarget();
        // Reads the three lowest bits, least significant first: bit 0 is profile, bit 1 is health
        // status and bit 2 is care circle. For 5 (binary 101): 5%2=1 so profile is true and option
        // becomes 2; 2%2=0 so health is false and option becomes 1; 1%2=1 so care circle is true.
        // Higher bits are ignored. Any negative value gives all false, since Java's % then yields
        // 0 or -1.
        for (int i = 0; i < 3; i++)
            {
                optSelect[i] = (option % 2) == 1;
                option /= 2;
            }
    }

    @Override
    protected void setupHeaderName()
    {
        if(!TextUtils.isEmpty(displayName))
            {
                setTitle(displayName);
            }
        else
            {
                setTitle(R.string.chat_patient_title);
            }
    }

    @Override
    public void onClick(final View v)
    {
        // The click is reported to the NBS tracing agent first. The base class then handles its
        // own views before the popup ids below are checked.
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        switch(v.getId())
            {
                // Settings opens the patient detail screen for the GUID of userId without a
                // permission check, and unlike the other branches it does not dismiss the popup.
                case R.id.user_setting:
                    {
                        startActivity(
                                DetailNoCollapsingActivity.makeIntent(activity,
                                                                      FragmentPatientDetailDelete.class
                                                                              .getName(),
                                                                      FragmentPatientDetailDelete
                                                                              .makeArguments(
                                                                                      TransferToGUID
                                                                                              .transferKeyToGUID(
                                                                                                      userId))));
                        break;
                    }
                case R.id.user_profile:
                    {
                        // When permission is denied, the notice's only button just dismisses the
                        // dialog, and break leaves the popup showing.
                        if(!optSelect[0])
                            {
                                SingleButtonDialog.makeDialog(activity,
                                                              new DialogInterface.OnClickListener()
                                                              {
                                                                  @Override
                                                                  public void onClick(final DialogInterface dialog,
                                                                                      final int which)
                                                                  {
                                                                      if(dialog != null)
                                                                          {
                                                                              dialog.dismiss();
                                                                          }
                                                                  }
                                                              },
                                                              R.string.str_no_permission_profile,
                                                              R.string.str_i_known);
                                break;
                            }
                        startActivity(FragmentDoctorInfo.makeIntent(activity,
                                                                    friendInfo.getUserKey(),
                                                                    friendInfo.getAvatarURL(),
                                                                    friendInfo));
                        careCenterPopWindow.dismiss();
                        break;
                    }
                case R.id.user_health_thread:
                    {
                        // Handles denial the same way as the profile branch, but with the health
                        // status message.
                        if(!optSelect[1])
                            {
                                SingleButtonDialog.makeDialog(activity,
                                                              new DialogInterface.OnClickListener()
                                                              {
                                                                  @Override
                                                                  public void onClick(final DialogInterface dialog,
                                                                                      final int which)
                                                                  {
                                                                      if(dialog != null)
                                                                          {
                                                                              dialog.dismiss();
                                                                          }
                                                                  }
                                                              },
                                                              R.string
                                                                      .str_no_permission_health_status,
                                                              R.string.str_i_known);
                                break;
                            }
                        // This branch uses toChatUsername from the base class rather than userId,
                        // converts it to a GUID and stores it application-wide on HCApplication.
                        HCApplication.getInstance()
                                     .setDestUserKey(TransferToGUID.transferKeyToGUID(
                                             toChatUsername));
                        // An implicit broadcast with a fixed action and category; only receivers
                        // whose filters list both will get it.
                        Intent intentChart = new Intent("com.rennotia.healthcenter.SYNC_LOG");
                        intentChart.addCategory("com.rennotia.healthcenter");
                        activity.sendBroadcast(intentChart);
                        // FragmentTrends is opened with null arguments, so the destination key
                        // stored on HCApplication above is the only target set for it in this
                        // branch.
                        startActivity(
                                DetailNoCollapsingActivity.makeIntent(activity,
                                                                      FragmentTrends.class.getName(),
                                                                      null));
                        HCApplication.fromleft = true;
                        careCenterPopWindow.dismiss();
                        break;
                    }
                case R.id.user_care_circle:
                    {
                        // Handles denial the same way as the other branches, but with the care
                        // circle message.
                        if(!optSelect[2])
                            {
                                SingleButtonDialog.makeDialog(activity,
                                                              new DialogInterface.OnClickListener()
                                                              {
                                                                  @Override
                                                                  public void onClick(final DialogInterface dialog,
                                                                                      final int which)
                                                                  {
                                                                      if(dialog != null)
                                                                          {
                                                                              dialog.dismiss();
                                                                          }
                                                                  }
                                                              },
                                                              R.string.str_no_permission_care_circle,
                                                              R.string.str_i_known);
                                break;
                            }
                        // Unlike the other targets, this opens DetailActivity rather than
                        // DetailNoCollapsingActivity, with CareCenterFragment arguments built from
                        // the GUID of userId.
                        startActivity(DetailActivity.makeIntent(activity,
                                                                CareCenterFragment.class.getName(),
                                                                CareCenterFragment.makeArguments(
                                                                        TransferToGUID
                                                                                .transferKeyToGUID(
                                                                                        userId))));

                        careCenterPopWindow.dismiss();
                        break;
                    }
                // Any other id gets only the base class handling from the super.onClick call
                // above.
                default:
                    break;
            }
    }
}
