/*
 * Decides where the app goes after a login or registration response. The server's version check is
 * handled first: a recommended or required update is handed to the subclass through the two
 * abstract update methods, and any other case goes on to navigation. handleVersionMatchResult
 * saves the session and then runs the welcome flow, while IfDownloadApp only chooses between the
 * welcome flow and the main screen. The welcome flow broadcasts requests for receivers to clear
 * cached tables and preferences, then replaces the current activity with the next screen.
 */
package com.rennotia.healthcenter.fragment;

import android.content.Intent;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.activity.FragmentTestAccountWelcome;
import com.rennotia.healthcenter.activity.FragmentUserInfo;
import com.rennotia.healthcenter.activity.MainActivity;
import com.rennotia.healthcenter.controllers.SessionController;
import com.rennotia.healthcenter.net.bean.health.UpdateSuggestion;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.net.bean.health.model.VersionMatchResult;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

public abstract class OnBoardingFragment extends BaseCompatFragment {
    
    public OnBoardingFragment() {
    }

    /**
     * The trial flag comes from the stored user info, not from loginInfo, which is only used to
     * build arguments for the user-info screen. A trial account (flag 1) gets one table-clear
     * request and the test-account welcome screen. Any other value gets a two-table request and a
     * preferences request, then opens the user-info screen.
     */
    public void handleRemoveWelcomeActLogic(LoginInfoEx loginInfo) {
        int isTrial = SharedPreferencesUtil.getUserInfo(activity).getIsTrial();
        Intent intent;
        
        // send broadcast to update sp, table
        if(isTrial == 1) {
            // The UPDATE_DB and UPDATE_SP broadcasts carry the category "com.rennotia.healthcenter", so
            // receivers must declare it to match.
            intent = new Intent("com.rennotia.healthcenter.UPDATE_DB");
            intent.addCategory("com.rennotia.healthcenter");
            String tableName[] = new String[1];
            tableName[0] = "CommonDiseaseName"; // Clear table: CommonDiseaseName
            intent.putExtra("tableName", tableName);

            activity.sendBroadcast(intent);
        } else {
            intent = new Intent("com.rennotia.healthcenter.UPDATE_DB");
            intent.addCategory("com.rennotia.healthcenter");
            String tableName[] = new String[2];
            tableName[0] = "CommonDiseaseName";
            tableName[1] = "Surgery";   // Clear table: CommonDiseaseName and Surgery
            intent.putExtra("tableName", tableName);

            activity.sendBroadcast(intent);


            // The preferences request is a separate broadcast with its own action, so it reaches
            // receivers registered for UPDATE_SP rather than UPDATE_DB.
            intent = new Intent("com.rennotia.healthcenter.UPDATE_SP");
            intent.addCategory("com.rennotia.healthcenter");
            String spName[] = new String[1];
            spName[0] = "UserHistoryPreference"; // Clear SP: UserHistoryPreference
            intent.putExtra("spName", spName);

            activity.sendBroadcast(intent);
        }

        Intent nintent;
        if (isTrial == 1) {
            nintent = DetailNoCollapsingActivity.makeIntent(activity, FragmentTestAccountWelcome.class.getName(), null);
        } else {
            nintent = DetailActivity.makeIntent(activity, FragmentUserInfo.class.getName(), FragmentUserInfo.makeArguments(loginInfo));
        }

        // The current activity is finished right after the next one starts, so Back does not
        // return to it. The transition override follows startActivity and finish so that it
        // applies to this switch.
        activity.startActivity(nintent);
        activity.finish();
        activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_stay_orig);
    }
    
    /**
     * complete user log in, save user information and synchronization data
     */
    public void finalizeRegistration(LoginInfoEx loginInfo) {
        // The session is updated before navigation, and the application is asked to drop any
        // stacked activity registered under the name "MainActivity" before the onboarding screens
        // open.
        SessionController.updateLoginInfo(activity, loginInfo);
        HCApplication.getInstance().removeActivityToStackByName("MainActivity");

        handleRemoveWelcomeActLogic(loginInfo);
    }
    
    /**
     * A null loginInfo does nothing. Only a first login (flag 1) that also carries a doctor
     * profile takes the welcome flow. A first login without a profile, or any later login, goes
     * straight to the main screen.
     */
    public void gotoActivty(LoginInfoEx loginInfo) {
        if (loginInfo != null) {
            if (loginInfo.getIsFirstLogin() == 1
                    && loginInfo.getDoctorProfile() != null) {
                gotoWelcomeActivity(loginInfo);
            } else {
                gotoMainActivity();
            }
        }
    }
    
    public void gotoMainActivity() {
        // Unread URLs kept in preferences are cleared before the main screen opens.
        SharedPreferencesUtil.clearUnreadUrls(activity);
        Intent intent = MainActivity.makeIntent(activity);
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_stay_orig);
    }
    
    public void gotoWelcomeActivity(LoginInfoEx loginInfo) {
        handleRemoveWelcomeActLogic(loginInfo);
    }
    
    /**
     * With no version result, or a suggestion other than recommended or required, this navigates
     * directly through gotoActivty. The two update cases call the subclass instead and pass
     * loginInfo along with the download URL.
     */
    public void IfDownloadApp(VersionMatchResult versionMatchResult, LoginInfoEx loginInfo) {
        if (versionMatchResult == null) {
            gotoActivty(loginInfo);
        } else {
            int updateType = versionMatchResult.getUpdateSuggestion();
            UpdateSuggestion suggestion = UpdateSuggestion.valueOf(updateType);
            String downloadUrl = versionMatchResult.getDownloadUrl();
            switch (suggestion) {
            case UpdateRecommend:
                updateAPPChoose(downloadUrl,loginInfo);
                break;
            case UpdateRequired:
                updateAPPMust(downloadUrl,loginInfo);
                break;
            default:
                gotoActivty(loginInfo);
                break;
            }
            
        }
    }
        /**
         * Works like IfDownloadApp, but the fallback is finalizeRegistration. That saves the
         * session and takes the welcome flow whatever the first-login flag is.
         */
        protected void handleVersionMatchResult(VersionMatchResult versionMatchResult, LoginInfoEx loginInfo) {
            if (versionMatchResult == null) {
                finalizeRegistration(loginInfo);
            } else {
                int updateType = versionMatchResult.getUpdateSuggestion();
                UpdateSuggestion suggestion = UpdateSuggestion.valueOf(updateType);
                String downloadUrl = versionMatchResult.getDownloadUrl();
                switch (suggestion) {
                case UpdateRecommend:
                    updateAPPChoose(downloadUrl,loginInfo);
                    break;
                case UpdateRequired:
                    updateAPPMust(downloadUrl,loginInfo);
                    break;
                default:
                    finalizeRegistration(loginInfo);
                    break;
                }
                
            }
        }
    /**
     * Neither routing method navigates after calling the update hooks, so any navigation after an
     * update prompt is up to the subclass.
     */
    protected abstract void updateAPPMust(String downloadUrl, LoginInfoEx loginInfo);
    
    protected abstract void updateAPPChoose(String downloadUrl,LoginInfoEx loginInfo);
    
}
