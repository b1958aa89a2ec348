/*
 * Listens for push broadcasts carrying JSON in the JpushJson extra and, only for the Referral
 * type, shows an alert on the given activity whose check button opens the referral detail screen.
 * Other push types are ignored.
 */
package com.rennotia.healthcenter.modules.support;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.modules.referral.FragmentReferralDetail;
import com.rennotia.healthcenter.service.JpushEnum;
import com.google.gson.Gson;

import java.util.Map;

public class ReferralReceiver extends BroadcastReceiver {
    /**
     * Used both as the dialog's context and to start the detail screen.
     */
    private Activity activity;

    public ReferralReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent !=null){
            String jpushJson = intent.getStringExtra("JpushJson");
                Gson gson = new Gson();
                Map<String,String> map = gson.fromJson(jpushJson,Map.class);
                String type = map.get("type");
                JpushEnum jpushEnum = JpushEnum.initValue(type);
                // Only the Referral case has a branch; every other type leaves the switch without
                // effect.
                switch (jpushEnum){
                    case Referral://转诊，只有转诊就弹框提示
                        showReferralDialog(map,activity);
                        break;
                }

        }
    }

    private void showReferralDialog(Map<String, String> map, Context context) {
        if (map != null) {
            // message is a JSON object stored as a string; content fills the dialog text and
            // referralId goes into the detail fragment's arguments.
            String message = map.get("message");
            Gson gson = new Gson();
            Map<String, String> mesMap = gson.fromJson(message, Map.class);
            final String content = mesMap.get("content");
            // A referralId that is not an integer string makes parseInt throw before the dialog is
            // built.
            final int referralId =Integer.parseInt( mesMap.get("referralId"));
            AlertDialog.Builder cancelBuilder = new AlertDialog.Builder(context);
            cancelBuilder.setTitle(R.string.str_referral_dialgo_title);
            cancelBuilder.setMessage(content);
            // The check button opens the detail screen; the cancel button has no listener and only
            // closes the dialog.
            cancelBuilder.setPositiveButton(R.string.check, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // to referral detail
                    activity.startActivity(DetailNoCollapsingActivity.makeIntent(activity,FragmentReferralDetail.class.getName(),FragmentReferralDetail.makeArguments(referralId)));
                }
            }).setNegativeButton(R.string.cancel, null).create().show();

        }

    }
}
