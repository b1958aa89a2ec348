/*
 * Doctor-facing chat screen built on BaseFragmentChat. Its static builders extend the base chat
 * arguments with the doctor's job title, hospital, department and program list. onCreate reads the
 * contact's key back from the arguments, and the options menu uses that key to open the doctor
 * detail screen. The title shows the display name, or a fixed doctor chat title when the name is
 * empty.
 */
package com.rennotia.healthcenter.modules.support.chatfragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.modules.details.doctor.FragmentDoctorDetailDelete;
import com.rennotia.healthcenter.net.bean.health.model.ProgramShort;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FragmentDoctorChat extends BaseFragmentChat implements View.OnClickListener
{
    /**
     * Bundle keys for the doctor-only extras that are added on top of FragmentChat's base
     * arguments.
     */
    public static final String DOCTOR_JOB_TITLE             = "doctorJobTitle";
    public static final String DOCTOR_HOSPITAL_NAME         = "doctorHospitalName";
    public static final String DOCTOR_DEPARTMENT_NAME       = "doctorDepartmentName";
    public static final String DOCTOR_PROGRAMS              = "doctorPrograms";
    /**
     * Read from the "userKey" argument in onCreate and passed as-is to the detail screen; it stays
     * null when the fragment has no arguments.
     */
    private String             doctorKey;

    /**
     * Starts from FragmentChat's base bundle and adds the three doctor strings, any of which may
     * be null, plus the program list when it is serializable.
     */
    public static Bundle makeArguments(String userId,
                                       String userKey,
                                       String groupId,
                                       String displayName,
                                       String doctorAvatarURL,
                                       String doctorJobTitle,
                                       String doctorHospitalName,
                                       String doctorDepartmentName,
                                       List<ProgramShort> doctorPrograms,
                                       int chatType,
                                       String forwardMsgId)
    {
        Bundle bundle = FragmentChat.makeArguments(userId,
                                                   userKey,
                                                   groupId,
                                                   displayName,
                                                   doctorAvatarURL,
                                                   chatType,
                                                   forwardMsgId);
        bundle.putString(DOCTOR_JOB_TITLE, doctorJobTitle);
        bundle.putString(DOCTOR_HOSPITAL_NAME, doctorHospitalName);
        bundle.putString(DOCTOR_DEPARTMENT_NAME, doctorDepartmentName);

        // instanceof is false both for null and for List types that are not Serializable, so in
        // either case the programs are silently left out of the bundle. An ArrayList passes the
        // check.
        if(doctorPrograms instanceof Serializable)
            {
                bundle.putSerializable(DOCTOR_PROGRAMS, (Serializable) doctorPrograms);
            }

        return bundle;
    }

    /**
     * The parameter order here differs from makeArguments: job title, hospital and department come
     * before the avatar URL, and the call below reorders them. Swapping positions by mistake would
     * store the avatar URL under the job title key.
     */
    public static FragmentDoctorChat makeFragment(String userId,
                                                  String userKey,
                                                  String groupId,
                                                  String displayName,
                                                  String doctorJobTitle,
                                                  String doctorHospitalName,
                                                  String doctorDepartmentName,
                                                  String doctorAvatarURL,
                                                  ArrayList<ProgramShort> doctorPrograms,
                                                  int chatType,
                                                  String forwardMsgId)
    {
        FragmentDoctorChat fragment = new FragmentDoctorChat();
        fragment.setArguments(makeArguments(userId,
                                            userKey,
                                            groupId,
                                            displayName,
                                            doctorAvatarURL,
                                            doctorJobTitle,
                                            doctorHospitalName,
                                            doctorDepartmentName,
                                            doctorPrograms,
                                            chatType,
                                            forwardMsgId));
        return fragment;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.em_doctor_chat;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments doctorKey stays null, and the menu would then open the detail screen
        // with a null key.
        Bundle bundle = getArguments();
        if(bundle != null)
            {
                doctorKey = bundle.getString("userKey", null);
            }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState)
    {
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected would
        // never run.
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater)
    {
        if(menu != null)
            {
                // Clearing first drops items already in the menu, such as those from earlier
                // inflations, so only menu_doctor_chat items remain before the super call.
                menu.clear();
            }
        inflater.inflate(R.menu.menu_doctor_chat, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        // The id is not compared, so any item delivered here opens FragmentDoctorDetailDelete for
        // doctorKey, and then the super result is returned.
        item.getItemId();
        activity.startActivity(DetailNoCollapsingActivity.makeIntent(activity,
                                                                     FragmentDoctorDetailDelete.class.getName(),
                                                                     FragmentDoctorDetailDelete.makeArguments(
                                                                             doctorKey)));
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setupHeaderName()
    {
        // Falls back to the chat_doctor_title string when displayName is null or empty.
        if(!TextUtils.isEmpty(displayName))
            {
                setTitle(displayName);
            }
        else
            {
                setTitle(R.string.chat_doctor_title);
            }
    }

}
