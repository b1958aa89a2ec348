/*
 * Holds string constants shaped as analytics event ids, with no methods or state. Every value
 * matches its constant's name except the two Pfind constants written in upper case, whose values
 * use different casing and word breaks. Most ids follow a prefix, page, element and action
 * pattern, and many sign-up ids come in parallel sets told apart only by a trailing flow suffix:
 * phonesignupa, phonesignupb, wechatsignupa or wechatsignupb.
 */
package com.rennotia.healthcenter.controllers;

/**
 * Each field is a compile-time constant, so Java copies its value into every class that uses it; a
 * changed value takes effect only in classes recompiled afterwards.
 */
public class UMengTrackController {

    /**
     * Tab click ids, one per tab, all using the same anypage segment.
     */
    public final static String Phome_anypage_hometab_click = "Phome_anypage_hometab_click";
    public final static String Pprofile_anypage_profiletab_click = "Pprofile_anypage_profiletab_click";
    public final static String Plib_anypage_librarytab_click = "Plib_anypage_librarytab_click";
    public final static String Pfind_anypage_findtab_click = "Pfind_anypage_findtab_click";
    public final static String Psupport_anypage_supporttab_click = "Psupport_anypage_supporttab_click";

    // Library
    public final static String Plib_library_articledetailpage_showingup = "Plib_library_articledetailpage_showingup";
    /**
     * The favorite id uses the article page segment while the sharing id uses articledetail, so
     * filtering on a single page segment does not catch both.
     */
    public final static String Plib_article_favoritebutton_click = "Plib_article_favoritebutton_click";
    public final static String Plib_articledetail_sharingbutton_click = "Plib_articledetail_sharingbutton_click";

    /**
     * Landing-page ids have no flow suffix, unlike most of the PSLF ids that follow.
     */
    public final static String PSLF_landing_loginbutton_click = "PSLF_landing_loginbutton_click";
    /**
     * First id of the phonesignupa set, which runs through the profile save button; its sign-up
     * entry uses the landing page, while the phonesignupb entry below uses the login page.
     */
    public final static String PSLF_landing_signupbutton_click_phonesignupa = "PSLF_landing_signupbutton_click_phonesignupa";
    public final static String PSLF_signup_signupbutton_click_phonesignupa = "PSLF_signup_signupbutton_click_phonesignupa";
    public final static String PSLF_signup_sendPinCodebutton_click_phonesignupa = "PSLF_signup_sendPinCodebutton_click_phonesignupa";
    /**
     * Profile-field clicks for the phone flows cover gender, surname, given name, date of birth,
     * height, photo, procedure and condition, the same eight fields in both phone sets.
     */
    public final static String PSLF_profile_gender_click_phonesignupa = "PSLF_profile_gender_click_phonesignupa";
    public final static String PSLF_profile_surname_click_phonesignupa = "PSLF_profile_surname_click_phonesignupa";
    public final static String PSLF_profile_givenname_click_phonesignupa = "PSLF_profile_givenname_click_phonesignupa";
    public final static String PSLF_profile_dateofbirth_click_phonesignupa = "PSLF_profile_dateofbirth_click_phonesignupa";
    public final static String PSLF_profile_height_click_phonesignupa = "PSLF_profile_height_click_phonesignupa";
    public final static String PSLF_profile_photo_click_phonesignupa = "PSLF_profile_photo_click_phonesignupa";
    public final static String PSLF_profile_procedure_click_phonesignupa = "PSLF_profile_procedure_click_phonesignupa";
    public final static String PSLF_profile_condition_click_phonesignupa = "PSLF_profile_condition_click_phonesignupa";
    public final static String PSLF_profile_savebutton_click_phonesignupa = "PSLF_profile_savebutton_click_phonesignupa";
    /**
     * Has no flow suffix, like the landing ids.
     */
    public final static String PSLF_desktop_appiconbutton_click = "PSLF_desktop_appiconbutton_click";
    /**
     * Belongs to the wechatsignupb set, although it sits before the wechatsignupa ids.
     */
    public final static String PSLF_login_wechatbutton_click_wechatsignupb = "PSLF_login_wechatbutton_click_wechatsignupb";
    /**
     * The wechatsignupa set covers popup open and cancel, the sign-up button, the profile page
     * showing up and then field clicks; unlike the phone sets it adds weight and nickname and has
     * a next button instead of a save button.
     */
    public final static String PSLF_signup_popuppage_openbutton_click_wechatsignupa = "PSLF_signup_popuppage_openbutton_click_wechatsignupa";
    public final static String PSLF_signup_popuppage_cancelbutton_click_wechatsignupa = "PSLF_signup_popuppage_cancelbutton_click_wechatsignupa";
    public final static String PSLF_signup_wechatbutton_click_wechatsignupa = "PSLF_signup_wechatbutton_click_wechatsignupa";
    public final static String PSLF_profileprofilepage_showingup_wechatsignupa = "PSLF_profileprofilepage_showingup_wechatsignupa";
    public final static String PSLF_profile_surname_click_wechatsignupa = "PSLF_profile_surname_click_wechatsignupa";
    public final static String PSLF_profile_givenname_click_wechatsignupa = "PSLF_profile_givenname_click_wechatsignupa";
    public final static String PSLF_profile_dateofbirth_click_wechatsignupa = "PSLF_profile_dateofbirth_click_wechatsignupa";
    public final static String PSLF_profile_weight_click_wechatsignupa = "PSLF_profile_weight_click_wechatsignupa";
    public final static String PSLF_profile_height_click_wechatsignupa = "PSLF_profile_height_click_wechatsignupa";
    public final static String PSLF_profile_procedure_click_wechatsignupa = "PSLF_profile_procedure_click_wechatsignupa";
    public final static String PSLF_profile_condition_click_wechatsignupa = "PSLF_profile_condition_click_wechatsignupa";
    public final static String PSLF_profile_nextbutton_click_wechatsignupa = "PSLF_profile_nextbutton_click_wechatsignupa";
    /**
     * A wechatsignupb id placed among the wechatsignupa ids, so collect a flow's ids by suffix
     * rather than by position.
     */
    public final static String PSLF_profileprofilepage_showingup_wechatsignupb = "PSLF_profileprofilepage_showingup_wechatsignupb";
    public final static String PSLF_profile_nickname_click_wechatsignupa = "PSLF_profile_nickname_click_wechatsignupa";
    public final static String PSLF_profile_gender_click_wechatsignupa = "PSLF_profile_gender_click_wechatsignupa";
    public final static String PSLF_profile_photo_click_wechatsignupa = "PSLF_profile_photo_click_wechatsignupa";
    /**
     * The value differs from the name in case and word breaks, so any code that matches event ids
     * must use the value.
     */
    public final static String PFIND_FIND_MAIN_PAGE_TCMBANNER_CLICK = "Pfind_FindMainPage_TCMBanner_Click";
    /**
     * The phonesignupb set mirrors phonesignupa id for id, except that its sign-up entry comes
     * from the login page rather than the landing page.
     */
    public final static String PSLF_login_signupbutton_click_phonesignupb = "PSLF_login_signupbutton_click_phonesignupb";
    public final static String PSLF_signup_signupbutton_click_phonesignupb = "PSLF_signup_signupbutton_click_phonesignupb";
    public final static String PSLF_signup_sendPinCodebutton_click_phonesignupb = "PSLF_signup_sendPinCodebutton_click_phonesignupb";
    public final static String PSLF_profile_gender_click_phonesignupb = "PSLF_profile_gender_click_phonesignupb";
    public final static String PSLF_profile_surname_click_phonesignupb = "PSLF_profile_surname_click_phonesignupb";
    public final static String PSLF_profile_givenname_click_phonesignupb = "PSLF_profile_givenname_click_phonesignupb";
    public final static String PSLF_profile_dateofbirth_click_phonesignupb = "PSLF_profile_dateofbirth_click_phonesignupb";
    public final static String PSLF_profile_height_click_phonesignupb = "PSLF_profile_height_click_phonesignupb";
    public final static String PSLF_profile_photo_click_phonesignupb = "PSLF_profile_photo_click_phonesignupb";
    public final static String PSLF_profile_procedure_click_phonesignupb = "PSLF_profile_procedure_click_phonesignupb";
    public final static String PSLF_profile_condition_click_phonesignupb = "PSLF_profile_condition_click_phonesignupb";
    public final static String PSLF_profile_savebutton_click_phonesignupb = "PSLF_profile_savebutton_click_phonesignupb";
    /**
     * Remaining wechatsignupb ids; with the two declared earlier they match the wechatsignupa set
     * field for field, except that the sign-up button id comes from the login page instead of the
     * signup page.
     */
    public final static String PSLF_signup_popuppage_openbutton_click_wechatsignupb = "PSLF_signup_popuppage_openbutton_click_wechatsignupb";
    public final static String PSLF_signup_popuppage_cancelbutton_click_wechatsignupb = "PSLF_signup_popuppage_cancelbutton_click_wechatsignupb";
    public final static String PSLF_profile_surname_click_wechatsignupb = "PSLF_profile_surname_click_wechatsignupb";
    public final static String PSLF_profile_givenname_click_wechatsignupb = "PSLF_profile_givenname_click_wechatsignupb";
    public final static String PSLF_profile_dateofbirth_click_wechatsignupb = "PSLF_profile_dateofbirth_click_wechatsignupb";
    public final static String PSLF_profile_weight_click_wechatsignupb = "PSLF_profile_weight_click_wechatsignupb";
    public final static String PSLF_profile_height_click_wechatsignupb = "PSLF_profile_height_click_wechatsignupb";
    public final static String PSLF_profile_procedure_click_wechatsignupb = "PSLF_profile_procedure_click_wechatsignupb";
    public final static String PSLF_profile_condition_click_wechatsignupb = "PSLF_profile_condition_click_wechatsignupb";
    public final static String PSLF_profile_nextbutton_click_wechatsignupb = "PSLF_profile_nextbutton_click_wechatsignupb";
    public final static String PSLF_profile_nickname_click_wechatsignupb = "PSLF_profile_nickname_click_wechatsignupb";
    public final static String PSLF_profile_gender_click_wechatsignupb = "PSLF_profile_gender_click_wechatsignupb";
    public final static String PSLF_profile_photo_click_wechatsignupb = "PSLF_profile_photo_click_wechatsignupb";

    /**
     * As with the TCM banner id, the value's casing differs from the constant's name.
     */
    public final static String PFIND_SERVICEPAGE_SERVICEPAGE_SHOWINGUP = "Pfind_servicepage_servicepage_showingup";
}
