/*
 * Shows the signed-in user's stored profile and lets the user edit it in place. A read-only layout
 * and an edit form share the screen, and the options menu's edit and save items switch between
 * them. Edit fills the form from the cached user info. Save compares the form with that info and
 * posts up to two tagged requests: one for a newly cropped avatar and one for changed fields.
 * onResult handles each reply, stores the new info, redraws the read-only layout and returns to
 * view mode once every pending request has answered.
 */
package com.rennotia.healthcenter.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.controllers.GenderController;
import com.rennotia.healthcenter.controllers.SessionController;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.modules.bind.fragments.FragmentBindCellphoneNumber;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.Gender;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.rennotia.healthcenter.net.bean.health.req.UpdateAvatarImage;
import com.rennotia.healthcenter.net.bean.health.req.UpdateUserInfo;
import com.rennotia.healthcenter.net.bean.health.resp.CommonResponse;
import com.rennotia.healthcenter.net.bean.health.resp.UpdateUserInfoResponse;
import com.rennotia.healthcenter.net.engineAPIv2.HttpTools;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.permission.PermissionCheck;
import com.rennotia.healthcenter.permission.PermissionCheckInterface;
import com.rennotia.healthcenter.permission.RequestPermissionDialog;
import com.rennotia.healthcenter.util.BitmapUtils;
import com.rennotia.healthcenter.util.Common;
import com.rennotia.healthcenter.util.ImageBase64Convert;
import com.rennotia.healthcenter.util.MLog;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.rennotia.healthcenter.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as the camera permission callback and as the touch and click listener for its own edit
 * rows; the avatar itself arrives through camera or album, then cropping, in onActivityResult.
 */
public class FragmentUserProfile extends BaseCompatFragment implements PermissionCheckInterface, View.OnTouchListener, View.OnClickListener {
    /**
     * Tags attached to posted requests; onResult matches a reply's tag against them to decide how
     * to read the response.
     */
    public static final int AVATAR_REQUEST = 1;
    public static final int PROFILE_REQUEST = 2;

    private final int mMonthCount = 12;

    /**
     * Cached user info loaded in onCreate. It is the baseline that save compares the form against,
     * and the server's copy replaces it after a successful profile update.
     */
    private GbiUserInfo mUserInfo = null;
    /**
     * Gender chosen in the edit form; setGender keeps it in step with the two gender icons, and
     * save compares it with the stored gender.
     */
    private int selectedGender = 0;
    /**
     * Photo path copied from the base fragment on each activity result; after a successful avatar
     * upload, the file at this path is renamed into the local image folder.
     */
    private String photoPath;

    /**
     * Bitmap from the crop result. A non-null, unrecycled value makes save upload it as the
     * avatar. It is cleared each time edit mode opens.
     */
    private Bitmap bmPhoto = null;

    private ViewGroup vg_user_info = null;
    private ImageView iv_avatar = null;
    private TextView tv_nick_name = null;
    private ImageView iv_gender = null;
    private TextView tv_birthday = null;
    private TextView tv_body_height = null;
    private TextView tv_body_weight = null;
    private TextView tv_cell_phone = null;
    private TextView tv_land_line = null;
    private TextView tv_first_name = null;
    private TextView tv_second_name = null;
    private MenuItem menu_edit;
    private MenuItem menu_save;

    private FrameLayout sv_edit = null;
    private ViewGroup editUserIconLayout = null;
    private ImageView editUserIcon = null;
    private EditText et_nick_name = null;
    private ViewGroup vg_edit_first_name = null;
    private EditText et_first_name = null;
    private ViewGroup vg_edit_last_name = null;
    private EditText et_last_name = null;

    private ImageView iv_male = null;
    private ImageView iv_female = null;
    private ViewGroup vg_edit_birthday = null;
    private TextView et_birthday = null;
    private ViewGroup editPhone = null;
    private RelativeLayout editCellPhone = null;
    private EditText et_body_height = null;
    private EditText et_body_weight = null;
    private TextView tv_cell_phone_edit = null;
    private EditText et_land_line = null;

    /**
     * Requests posted by the current save that have not answered yet. Save increments it, onResult
     * decrements it, and opening edit mode resets it to zero.
     */
    private int requestCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_profile;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read here, before the views exist, so that findViews can fill the read-only layout
        // straight away.
        mUserInfo = SharedPreferencesUtil.getUserInfo(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu != null) {
            // Clears items already in the menu so that only the edit and save items from this
            // fragment's menu resource remain.
            menu.clear();
        }

        inflater.inflate(R.menu.edit_user_profile, menu);

        // Kept so that mode switches can toggle them: a visible edit item means view mode, and a
        // visible save item means edit mode.
        menu_edit = menu != null ? menu.findItem(R.id.edit) : null;
        menu_save = menu != null ? menu.findItem(R.id.save) : null;

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.edit:
                MobclickAgent.onEvent(activity, "basic_detail_edit");
                // Starts edit mode clean, with no pending requests and no avatar picked, so save
                // uploads an avatar only if one was cropped during this edit session.
                requestCount = 0;
                bmPhoto = null;
                fillEditLayout();
                vg_user_info.setVisibility(View.GONE);
                sv_edit.setVisibility(View.VISIBLE);
                menu_edit.setVisible(false);
                menu_save.setVisible(true);

                break;
            case R.id.save:
                MobclickAgent.onEvent(activity, "basic_detail_save");
                // When checkInfoChange posted nothing, or the device is offline, no reply will
                // reach onResult, so the form is closed here. A network status of 0 counts as
                // offline and shows a toast.
                if (!checkInfoChange()) {
                    if (0 == HttpTools.getNetworkStatus(activity)) {
                        showToast(R.string.login_exception_toast_401);
                    }
                    resumeNormal();
                }

                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the title comes back when the user returns to this fragment.
        setTitle(R.string.frag_user_profile);
    }

    @Override
    public boolean onBackPressed() {
        // In view mode the back press is reported as handled by returning true; in edit mode the
        // form is closed and false is returned.
        if (menu_edit.isVisible()) {
            MobclickAgent.onEvent(activity, "100103");
            return true;
        } else {
            MobclickAgent.onEvent(activity, "100106");
            resumeNormal();
            return false;
        }
    }

    /**
     * Switches to view mode: shows the read-only layout, hides the form, and shows the edit item
     * instead of save.
     */
    private void resumeNormal() {
        vg_user_info.setVisibility(View.VISIBLE);
        sv_edit.setVisibility(View.GONE);
        menu_edit.setVisible(true);
        menu_save.setVisible(false);
    }

    /**
     * Returns true when at least one request was posted, which leaves the form open until onResult
     * has counted every reply. When offline it returns false without reading the form.
     */
    private boolean checkInfoChange() {
        if (0 == HttpTools.getNetworkStatus(activity)) {
            return false;
        }

        String new_first_name = et_first_name.getText().toString();
        String new_last_name = et_last_name.getText().toString();
        String new_nick_name = et_nick_name.getText().toString();
        String new_birthday = et_birthday.getText().toString();
        String new_body_height = et_body_height.getText().toString();
        String new_body_weight = et_body_weight.getText().toString();
        String new_land_line = et_land_line.getText().toString();
        // A cropped avatar is sent as its own request under a new random key with a jpeg
        // extension. This happens before, and independently of, the field comparison below.
        if ((bmPhoto != null) && (!bmPhoto.isRecycled())) {
            UpdateAvatarImage uai = new UpdateAvatarImage();

            uai.setKey(Utils.getGUID());
            uai.setExtension("jpeg");

            // The square side is computed from the bitmap with 256 passed in. extractThumbnail
            // then scales and centre-crops to that side before the Base64 encoding.
            int i = BitmapUtils.getSquareCropDimensionForBitmap(bmPhoto, 256);
            Bitmap bp = ThumbnailUtils.extractThumbnail(bmPhoto, i, i);
            String base64 = ImageBase64Convert.bitmapToBase64(bp);
            uai.setBytes(base64);
            this.postRequestWithTag("HealthService", uai, AVATAR_REQUEST);
            ++requestCount;
        }

        // Baseline values from the cached info; the form texts are compared with them as strings.
        String old_birthday = mUserInfo.getBirthday();
        String old_nick_name = mUserInfo.getNickName();
        String old_first_name = mUserInfo.getFirstName();
        String old_last_name = mUserInfo.getLastName();
        float old_body_height = mUserInfo.getBodyHeight();
        float old_body_weight = mUserInfo.getBodyWeight();
        String old_land_line = mUserInfo.getLandLine();
        int old_gender = mUserInfo.getGender();

        // Numbers are compared as text. A stored height of 170.0f becomes "170.0", which is also
        // what the form shows, so an untouched field matches, while a typed "170" differs and
        // triggers an update. The birthday text is compared with the stored universal string after
        // conversion by DateTime, and gender is compared by value.
        if ((!TextUtils.equals(new_birthday, DateTime.getDayOfYearCnFormatWithUniversal(old_birthday)))
                || !TextUtils.equals(old_nick_name, new_nick_name)
                || !TextUtils.equals(old_first_name, new_first_name)
                || !TextUtils.equals(old_last_name, new_last_name)
                || !TextUtils.equals(String.valueOf(old_body_height), new_body_height)
                || !TextUtils.equals(String.valueOf(old_body_weight), new_body_weight)
                || !TextUtils.equals(old_land_line, new_land_line)
                || old_gender != selectedGender) {
            // The cached object is updated in place and then wrapped in the update request.
            mUserInfo.setNickName(new_nick_name);
            mUserInfo.setFirstName(new_first_name);

            mUserInfo.setLastName(new_last_name);
            try {
                mUserInfo.setBodyHeight(Float.parseFloat(new_body_height));
            } catch (NumberFormatException e) {
                // An empty or non-numeric height keeps the stored value.
            }
            try {
                mUserInfo.setBodyWeight(Float.parseFloat(new_body_weight));
            } catch (NumberFormatException e) {
                // An empty or non-numeric weight keeps the stored value.
            }
            mUserInfo.setLandLine(new_land_line);
            mUserInfo.setGender(selectedGender);
            // The form holds the simple birthday text, so it is parsed back and re-serialised into
            // the universal form that the stored info uses.
            mUserInfo.setBirthday(DateTime.toUniversalString(DateTime.fromSimpleBirthdayString(new_birthday)));

            UpdateUserInfo uui = new UpdateUserInfo(mUserInfo);
            this.postRequestWithTag("HealthService", uui, PROFILE_REQUEST);
            ++requestCount;
        }

        // With both requests posted, keepShowing(true) is called; onResult calls
        // keepShowing(false) when one reply is left.
        if (requestCount > 1) {
            keepShowing(true);
        }

        return requestCount > 0;
    }

    @Override
    protected void findViews(View v) {
        super.findViews(v);

        // Looks up the read-only views first and then the edit form, which starts hidden so that
        // the screen opens in view mode.
        vg_user_info = (ViewGroup) v.findViewById(R.id.userLayout);
        iv_avatar = (ImageView) v.findViewById(R.id.userIcon);

        iv_gender = (ImageView) v.findViewById(R.id.ivSexy);
        tv_nick_name = (TextView) v.findViewById(R.id.tv_nick_name);
        tv_first_name = (TextView) v.findViewById(R.id.tv_first_name);
        tv_second_name = (TextView) v.findViewById(R.id.tv_second_name);
        tv_birthday = (TextView) v.findViewById(R.id.tvBirthday);
        tv_body_height = (TextView) v.findViewById(R.id.tvbodyheight);
        tv_body_weight = (TextView) v.findViewById(R.id.tvbodyweight);
        tv_cell_phone = (TextView) v.findViewById(R.id.tv_cellphone);
        tv_land_line = (TextView) v.findViewById(R.id.tvLandline);

        sv_edit = (FrameLayout) v.findViewById(R.id.svEdit);
        sv_edit.setVisibility(View.GONE);

        editUserIconLayout = (ViewGroup) v.findViewById(R.id.editUserIconLayout);
        editUserIcon = (ImageView) v.findViewById(R.id.editUserIcon);
        et_nick_name = (EditText) v.findViewById(R.id.et_nick_name);
        vg_edit_first_name = (ViewGroup) v.findViewById(R.id.editFirstName);
        vg_edit_last_name = (ViewGroup) v.findViewById(R.id.editSecondName);

        vg_edit_birthday = (ViewGroup) v.findViewById(R.id.editBirthdayLayout);
        editPhone = (ViewGroup) v.findViewById(R.id.editPhone);
        iv_male = (ImageView) v.findViewById(R.id.ivMale);
        // Both gender icons share one listener, which tells them apart by view id.
        iv_male.setOnClickListener(mGenderClickListener);
        iv_female = (ImageView) v.findViewById(R.id.ivFemale);
        iv_female.setOnClickListener(mGenderClickListener);
        editCellPhone = (RelativeLayout) v.findViewById(R.id.editCellPhone);


        et_birthday = (TextView) v.findViewById(R.id.editBirthday);

        et_first_name = (EditText) v.findViewById(R.id.tvFirstName);
        et_last_name = (EditText) v.findViewById(R.id.tvSecondName);
        et_body_height = (EditText) v.findViewById(R.id.et_bodyheight);
        et_body_weight = (EditText) v.findViewById(R.id.et_bodyweight);
        tv_cell_phone_edit = (TextView) v.findViewById(R.id.tvCellPhoneEdit);

        et_land_line = (EditText) v.findViewById(R.id.tvPhone);

        // Without cached info, the read-only views keep their layout defaults.
        if (mUserInfo != null) {
            fillLayout();
        }

        // Moves focus to the avatar area and hides the keyboard, so that no text field starts
        // focused.
        setOrChangeFocus();
    }

    /**
     * Picks a gender from the tapped icon; other view ids are ignored.
     */
    private View.OnClickListener mGenderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(activity, "basic_gender_edit");
            switch (v.getId()) {
                case R.id.ivMale:
                    setGender(Gender.Male.value());
                    break;

                case R.id.ivFemale:
                    setGender(Gender.Female.value());
                    break;
            }
        }
    };

    /**
     * Opens a date picker seeded from the form's birthday text, or from today when that text does
     * not parse, and capped at today. The chosen date is stored on the birthday view twice: as a
     * universal string in its tag and as the simple display text, which is what save reads.
     */
    protected void openBirthdayPicker() {
        String birthdayString = et_birthday.getText().toString();
        Date birthday = DateTime.fromSimpleBirthdayString(birthdayString);
        if(birthday == null) {
            birthday = new Date();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(birthday);
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // Only year, month and day are set, so the time of day stays at the current time.
                calendar.set(year, monthOfYear, dayOfMonth);
                Date date = calendar.getTime();

                String birthdayString = DateTime.toUniversalString(date);
                et_birthday.setTag(birthdayString);
                et_birthday.setText(getBirthday(date));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        datePickerDialog.setMaxDate(Calendar.getInstance());

        datePickerDialog.show(activity.getFragmentManager(), "DATE OF BIRTH");
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        editUserIconLayout.setOnTouchListener(this);
        tv_body_height.setOnTouchListener(this);

        editUserIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoDialog();
            }
        });
        vg_edit_first_name.setOnTouchListener(this);
        vg_edit_last_name.setOnTouchListener(this);
        vg_edit_birthday.setOnTouchListener(this);
        vg_edit_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBirthdayPicker();
            }
        });

        tv_cell_phone_edit.setOnClickListener(this);
        editPhone.setOnTouchListener(this);
        editCellPhone.setOnTouchListener(this);
        et_body_height.setOnTouchListener(this);
    }

    /**
     * Offers camera, album or cancel. The photo Uri is cleared first, so a Uri left from an
     * earlier pick cannot be used by onResult for the new avatar.
     */
    public void showPhotoDialog() {
        setPhotoUri(null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.photo_select_text);
        builder.setPositiveButton(R.string.camera, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                photoFile = null;
                try {
                    // A failure to create the capture file is only logged and leaves photoFile
                    // null, which the camera result step then skips.
                    photoFile = createImageFile();
                } catch (IOException e) {
                    MLog.e(this.getClass().getSimpleName(), e);
                }
                dialog.dismiss();

                // The camera starts only through onHasPermission once this check succeeds; request
                // code 20 is passed through to that callback.
                PermissionCheck.checkSinglePermission(Manifest.permission.CAMERA, 20, FragmentUserProfile.this);
            }
        });
        builder.setNegativeButton(R.string.album, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAlbum();
                dialog.dismiss();
            }
        });
        builder.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });


        builder.show();
    }

    private void setOrChangeFocus() {
        hideSoftInput();
        editUserIconLayout.requestFocus();
    }

    /**
     * Needs the avatar area to be attached to a window, because its window token identifies the
     * input to hide.
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editUserIconLayout.getWindowToken(), 0); //隐藏键盘
    }

    /**
     * Converts a stored universal date string into the simple text shown to the user.
     */
    private String getBirthday(String universalDateString) {
        Date date = DateTime.fromUniversalString(universalDateString);
        return getBirthday(date);
    }

    private String getBirthday(Date date) {
        return DateTime.toSimpleBirthdayString(date);
    }

    private Date getBirthdayDate(String s) {
        return DateTime.fromSimpleBirthdayString(s);
    }

    /**
     * Fills the read-only views and both avatar images from the cached info. The avatar URL is the
     * service base URL plus the stored relative path, with a gender-based default image.
     */
    private void fillLayout() {
        if (mUserInfo != null) {
            String suffixAvatarUrl = mUserInfo.getAvatarURL();
            String avatarUrl = Protocols.getBaseUrl() + suffixAvatarUrl;
            int defaultAvatarRes = GenderController.getGenderDefaultAvatarResource(mUserInfo.getGender());
            ImageController.setImageThumbnail(iv_avatar, avatarUrl, defaultAvatarRes);
            ImageController.setImageThumbnail(editUserIcon, avatarUrl, defaultAvatarRes);

            tv_nick_name.setText(mUserInfo.getNickName());
            tv_first_name.setText(mUserInfo.getFirstName());
            tv_second_name.setText(mUserInfo.getLastName());

            iv_gender.setImageResource(GenderController.getGenderHiliteAvatarResource(mUserInfo.getGender()));

            tv_birthday.setText(getBirthday(mUserInfo.getBirthday()));
            // Height and weight show the float's default text, for example "65.5" for 65.5f.
            tv_body_height.setText("" + mUserInfo.getBodyHeight());
            tv_body_weight.setText("" + mUserInfo.getBodyWeight());
            tv_cell_phone.setText(mUserInfo.getCellphone().getPhoneNumber());
            tv_land_line.setText(mUserInfo.getLandLine());
        }
    }

    /**
     * Copies the cached info into the form each time edit mode opens, so unsaved edits from an
     * earlier session are discarded.
     */
    private void fillEditLayout() {
        if (mUserInfo != null) {
            // set user avatar
            String suffixAvatarUrl = mUserInfo.getAvatarURL();
            // Without a stored avatar path, the edit image keeps whatever fillLayout set.
            if (!TextUtils.isEmpty(suffixAvatarUrl)) {
                ImageController.setImageThumbnail(editUserIcon, Protocols.getBaseUrl() + suffixAvatarUrl, GenderController.getGenderDefaultAvatarResource(mUserInfo.getGender()));
            }

            // set nick name, first name, last name
            et_nick_name.setText(mUserInfo.getNickName());
            et_first_name.setText(mUserInfo.getFirstName());
            et_last_name.setText(mUserInfo.getLastName());

            // set gender
            setGender(mUserInfo.getGender());

            // set birthdy
            String birthdayUniversalDate = mUserInfo.getBirthday();
            et_birthday.setText(getBirthday(birthdayUniversalDate));
            // The tag keeps the stored universal string; the date picker replaces both the tag and
            // the text.
            et_birthday.setTag(birthdayUniversalDate);

            // set body height
            et_body_height.setText(String.format("%s", mUserInfo.getBodyHeight()));

            // set body weight
            et_body_weight.setText(String.format("%s", mUserInfo.getBodyWeight()));

            // set phone 1, 2
            tv_cell_phone_edit.setText(mUserInfo.getCellphone().getPhoneNumber());
            et_land_line.setText(mUserInfo.getLandLine());
        }
    }

    /**
     * Records the chosen gender and highlights its icon. A value that is neither male nor female
     * shows the male highlight but is still stored as given, so save compares the original value.
     */
    private void setGender(int index) {
        selectedGender = index;

        if (Gender.Male.value() == index) {
            iv_male.setImageResource(R.drawable.male_blue);
            iv_female.setImageResource(R.drawable.female);
        } else if (Gender.Female.value() == index) {
            iv_male.setImageResource(R.drawable.male);
            iv_female.setImageResource(R.drawable.female_blue);
        } else {
            iv_male.setImageResource(R.drawable.male_blue);
            iv_female.setImageResource(R.drawable.female);
        }

    }

    /**
     * Only ACTION_DOWN is handled: it logs an analytics event and, for most rows, moves focus away
     * from the text fields. Returning false lets the view still receive its click; the exception
     * is the mask layout, whose touch is consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.maskLayout:
                    return true;
                case R.id.editUserIconLayout:
                    MobclickAgent.onEvent(activity, "basic_photo_edit");
                    setOrChangeFocus();
                    break;
                case R.id.editFirstName:
                    MobclickAgent.onEvent(activity, "basic_first_name_edit");
                    setOrChangeFocus();
                    break;
                case R.id.editSecondName:
                    MobclickAgent.onEvent(activity, "basic_last_name_edit");
                    setOrChangeFocus();
                    break;
                case R.id.editBirthdayLayout:
                    MobclickAgent.onEvent(activity, "basic_birthday_edit");
                    setOrChangeFocus();
                    break;
                case R.id.et_nick_name:
                    MobclickAgent.onEvent(activity, "basic_nickname_edit");
                    setOrChangeFocus();
                    break;
                case R.id.et_bodyweight:
                    MobclickAgent.onEvent(activity, "basic_weight_edit");
                    MobclickAgent.onEvent(activity, "basic_other_phone_edit");
                    setOrChangeFocus();
                    break;
                case R.id.et_bodyheight:
                    MobclickAgent.onEvent(activity, "basic_height_edit");
                    break;
                case R.id.editPhone:
                    MobclickAgent.onEvent(activity, "basic_other_phone_edit");
                    setOrChangeFocus();
                    break;
                default:
                    break;
            }
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Copies the base fragment's current photo path, which the crop step and onResult read
        // later.
        this.photoPath = mCurrentPhotoPath;

        super.onActivityResult(requestCode, resultCode, data);

        // result code sent back after a cellphone number was bound
        if (resultCode == 1000) {
            // This result code is checked for every request code; it refreshes both phone views
            // from the stored user info.
            GbiUserInfo uif = SharedPreferencesUtil.getUserInfo(this.context);

            tv_cell_phone.setText(uif.getCellphone().getPhoneNumber());
            tv_cell_phone_edit.setText(uif.getCellphone().getPhoneNumber());
            showToast(R.string.bind_success);
        }

        switch (requestCode) {
            // Camera capture: an empty file means nothing was captured, so it is deleted;
            // otherwise the image Uri is sent to cropping.
            case 100:
                if (photoFile != null) {
                    if (photoFile.length() == 0) {
                        photoFile.delete();
                    } else {
                        startCrop(imageUri);
                    }
                }

                break;
            // Album pick: the chosen content Uri is sent to cropping.
            case 200:
                if (data != null) {
                    Uri uri = data.getData();
                    startCrop(uri);
                }

                break;
            // Crop result: the previous bitmap is recycled first, then the bitmap in the "data"
            // extra becomes the avatar that save uploads. The preview prefers the result Uri, then
            // a Uri built from the photo path, then that bitmap, then the gender default.
            case 300:
                if ((bmPhoto != null)) {
                    bmPhoto.recycle();
                    bmPhoto = null;
                }

                if (data != null) {
                    bmPhoto = data.getParcelableExtra("data");
                    Uri uri = data.getData();

                    if (uri == null) {
                        try {
                            // Errors while building the file Uri, such as a null path, are ignored
                            // and leave uri null.
                            uri = Uri.fromFile(new File(photoPath));
                        } catch (Exception e) {

                        }
                    }

                    if (uri != null) {
                        ImageController.setImageThumbnail(editUserIcon, uri,
                                GenderController.getGenderDefaultAvatarResource(mUserInfo.getGender()));
                    } else if ((bmPhoto != null) && (!bmPhoto.isRecycled())) {
                        editUserIcon.setImageBitmap(bmPhoto);
                    } else {
                        editUserIcon.setImageResource(
                                GenderController.getGenderDefaultAvatarResource(mUserInfo.getGender()));
                    }
                }

                break;
        }
    }

    @Override
    public void onResult(Object result) {
        super.onResult(result);

        if (result != null) {
            DataPacket<?> dp = (DataPacket<?>) result;
            if (dp.getTag() == AVATAR_REQUEST) {
                CommonResponse cr = (CommonResponse) dp.getResponse();
                if (cr != null) {
                    if (cr.isIsSuccess()) {
                        // On avatar success, the cached image for the user's key is cleared, the
                        // local photo file is moved to the image folder under that key, and the
                        // avatar URL from the reply is stored and redrawn.
                        HCApplication.getInstance().clearImageCache(mUserInfo.getKey());

                        File src = null;
                        if (!TextUtils.isEmpty(photoPath)) {
                            src = new File(photoPath);
                        } else if (photoUri != null) {
                            src = new File(photoUri.getPath());
                        } else {
                            // With neither a photo path nor a photo Uri there is no file to move.
                        }

                        File dst = new File(Common.HC_IMAGE + "/" + mUserInfo.getKey());
                        if (src != null) {
                            src.renameTo(dst);
                        }

                        mUserInfo.setAvatarURL(cr.getData());
                        SessionController.updateUserInfo(activity, mUserInfo);

                        fillLayout();
                    }
                }
            } else if (dp.getTag() == PROFILE_REQUEST) {
                UpdateUserInfoResponse uuir = (UpdateUserInfoResponse) dp.getResponse();
                if (uuir != null) {
                    if (uuir.isIsSuccess()) {
                        // On profile success, the server's copy replaces the cached info, so later
                        // saves compare against it.
                        mUserInfo = uuir.getData();
                        SessionController.updateUserInfo(activity, mUserInfo);

                        fillLayout();
                    }
                }
            }

            // Every tagged result is counted here, whether it succeeded or failed.
            requestCount--;

            // With both requests posted, the count goes from 2 to 1 after the first reply, which
            // calls keepShowing(false), and then to 0, which returns to view mode. With a single
            // request, the first reply takes the count straight to 0.
            if (requestCount == 1) {
                keepShowing(false);
            }

            if (requestCount == 0) {
                resumeNormal();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Asks whether to bind a phone number; confirming opens the binding screen for a
            // result, which onActivityResult reads.
            case R.id.tvCellPhoneEdit:
                MobclickAgent.onEvent(activity, "basic_phone_number_edit");
                BindCellphoneDialog.makeDialog(activity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MobclickAgent.onEvent(activity, "profile_popup_to_bind");
                        startActivityForResult(DetailActivity.makeIntent(activity, FragmentBindCellphoneNumber.class.getName(), null), 0);
                    }
                }, null, R.string.bind_cellphone_number);


                break;
        }
    }


    @Override
    public void onHasPermission(int requestCode) {
        // Reached after the camera check in showPhotoDialog grants permission; the request code is
        // not inspected.
        startCamera();
    }

    @Override
    public void onHasNotPermission(int requestCode) {

        // Explains that the camera cannot be used without the permission; the dialog's button
        // handler is empty.
        RequestPermissionDialog.makeDialog(activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, R.string.can_not_access_camera, R.string.request_permission_camera);
    }
}
