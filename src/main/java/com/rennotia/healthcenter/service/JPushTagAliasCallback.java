/*
 * Logs the outcome of a JPush tag and alias request. Code 0 is success, 6002 is a timeout, and any
 * other code is logged as an error.
 */
package com.rennotia.healthcenter.service;

import android.content.Context;

import cn.jpush.android.api.TagAliasCallback;

import com.rennotia.healthcenter.TBUtils;
import com.rennotia.healthcenter.util.Log;

import java.util.Set;

public class JPushTagAliasCallback implements TagAliasCallback {

    private static final String TAG = "JPsuh";
    private Context              mContext;

    public JPushTagAliasCallback(Context context) {
        mContext = context;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        String logs ;
        switch (code){
            case  0:
                logs = "Set tag and alias success";
                Log.i(TAG, logs);
                break;
            case 6002:
                logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                Log.i(TAG, logs);
                // On a timeout, the connectivity check only adds a log line; the callback takes no
                // further action.
                if (!TBUtils.isConnected(mContext)) {
                    Log.i(TAG, "No network");
                }
                break;

            default:
                logs = "Failed with errorCode = " + code;
                Log.e(TAG, logs);
        }

    }
}
