package com.rennotia.healthcenter.controllers;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.health.Gender;

/**
 * Picture to show for a person without an avatar, by Gender code: male, female, or the neutral
 * default for Unknown and any other code.
 */
public class GenderController {

    public static int getGenderDefaultAvatarResource(int gender) {
        if (gender == Gender.Male.value()) {
            return R.drawable.male;
        } else if (gender == Gender.Female.value()) {
            return R.drawable.female;
        }
        return R.drawable.default_avatar;
    }

    /**
     * The highlighted (blue) form, as the gender pickers show the chosen one.
     */
    public static int getGenderHiliteAvatarResource(int gender) {
        if (gender == Gender.Male.value()) {
            return R.drawable.male_blue;
        } else if (gender == Gender.Female.value()) {
            return R.drawable.female_blue;
        }
        return R.drawable.default_avatar;
    }
}
