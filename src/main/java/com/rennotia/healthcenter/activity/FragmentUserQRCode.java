/*
 * Shows the signed-in user's avatar, full name, gender and age, read from the user stored through
 * SharedPreferencesUtil, next to a QR code built from the qrcodelink string resource. findViews
 * binds the views, fills the profile only when a stored user exists, and then always tries to
 * render the QR code. The QR bitmap is sized from the screen and painted pixel by pixel from a
 * ZXing BitMatrix. onResume only sets the screen title.
 */
package com.rennotia.healthcenter.activity;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.controllers.GenderController;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.util.DateDifference;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Hashtable;

public class FragmentUserQRCode extends BaseCompatFragment {

    private ImageView ci_userimg;
    private TextView tv_name;
    private TextView tv_gender;
    private TextView tv_age;
    private ImageView iv_qrcode;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_qr_code;
    }

    @Override
    protected void findViews(View v) {
        super.findViews(v);
        // The avatar is cast to CircleImageView but kept in a plain ImageView field, so the
        // layout's view must be a CircleImageView or this cast throws.
        ci_userimg = (CircleImageView) v.findViewById(R.id.iv_user_avatar);
        tv_name = (TextView) v.findViewById(R.id.tv_name);
        tv_gender = (TextView) v.findViewById(R.id.tv_gender);
        tv_age = (TextView) v.findViewById(R.id.tv_age);
        iv_qrcode = (ImageView) v.findViewById(R.id.iv_qr_code);
        // With no stored user, the name, gender and age views keep whatever the layout gives them.
        GbiUserInfo user = SharedPreferencesUtil.getUserInfo(activity);
        if (user != null) {
            fillUserInfo(user);
        }

        // 生成二维码
        createQRCodeImage();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.qrcodes);
    }

    private void fillUserInfo(GbiUserInfo userInfo) {
        String avatar = userInfo.getAvatarURL();
        // The stored avatar path is relative and is appended to the protocol base URL; a default
        // avatar resource chosen by gender is passed along with it.
        ImageController.setImageThumbnail(ci_userimg, Protocols.getBaseUrl() + avatar,
                GenderController.getGenderDefaultAvatarResource(userInfo.getGender()));
        String middleName = userInfo.getMiddleName();
        // The middle name and its trailing space appear only when it is non-empty, so the result
        // is "Ann Lee" or "Ann Marie Lee".
        tv_name.setText(userInfo.getFirstName() + " " + (TextUtils.isEmpty(middleName) ? "" : middleName + " ") + userInfo.getLastName());
        String gender = "";
        // Any gender value other than 1, including an unset one, shows the female label.
        if (userInfo.getGender() == 1)
            gender += getResources().getString(R.string.male);
        else
            gender += getResources().getString(R.string.female);
        String birthday = userInfo.getBirthday();
        if (!TextUtils.isEmpty(birthday)) {
            // Age is the year count of a DateDifference built from the birthday parsed as a
            // universal date string; an empty birthday clears the age text instead.
            int age = new DateDifference(DateTime.fromUniversalString(birthday)).getYears();
            tv_age.setText(String.valueOf(age));
        } else {
            tv_age.setText(null);
        }
        tv_gender.setText(gender);

    }

    /**
     * 生成二维码
     */
    private void createQRCodeImage() {
        String url = getString(R.string.qrcodelink);
        // An empty link resource skips QR generation, leaving the image view as laid out.
        if (!TextUtils.isEmpty(url)) {
            try {
                Hashtable<EncodeHintType, String> hints = new Hashtable<>();
                // The UTF-8 character-set hint makes the encoder treat the link as UTF-8 text.
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                Display display = activity.getWindowManager().getDefaultDisplay();
                Point point = new Point();
                display.getSize(point);
                int width = point.x;
                int height = point.y;
                // The side is 66% of the shorter screen dimension, truncated: for a 1080x1920
                // display, 1080 * 0.66 = 712.8, which gives 712 px.
                int length = (int) (Math.min(width, height) * 0.66);

                QRCodeWriter writer = new QRCodeWriter();
                BitMatrix bitmatrix = writer.encode(url, BarcodeFormat.QR_CODE, length, length, hints);
                // Pixels are stored row by row at index y * length + x; set modules become opaque
                // black and the rest opaque white.
                int[] pixels = new int[length * length];
                for (int y = 0; y < length; y++) {
                    for (int x = 0; x < length; x++) {
                        if (bitmatrix.get(x, y)) {
                            pixels[y * length + x] = 0xff000000;
                        } else {
                            pixels[y * length + x] = 0xffffffff;
                        }
                    }
                }
                Bitmap bitmap = Bitmap.createBitmap(length, length, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, length, 0, 0, length, length);
                iv_qrcode.setImageBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }
}
