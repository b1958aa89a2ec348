/*
 * Base fragment for log detail screens that delete entries and return a result to the hosting
 * activity. Each resume starts and binds SyncLogService, and the connection stores the service in
 * mService. doDeleteLog for local entity types uses mService to queue delete request beans.
 * Logger-type entries are deleted through DeleteLoggerRequest instead, and the reply comes back to
 * this fragment's NetworkResponseInterface callbacks, where a false IsSuccess is turned into
 * onError. goBackActivity finishes the host with a result code that tells whether anything
 * changed.
 */
package com.rennotia.healthcenter.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.model.entity.BaseEntity;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.net.bean.IBaseType;
import com.rennotia.healthcenter.net.bean.health.model.LoggerEntity;
import com.rennotia.healthcenter.net.bean.health.req.DeleteBloodPressureLog;
import com.rennotia.healthcenter.net.bean.health.req.DeleteBloodSugarLog;
import com.rennotia.healthcenter.net.bean.health.req.DeleteBodyExercise;
import com.rennotia.healthcenter.net.bean.health.req.DeleteBodyWeightLog;
import com.rennotia.healthcenter.net.bean.health.req.DeleteFeverLog;
import com.rennotia.healthcenter.net.bean.health.req.DeleteLabTestLog;
import com.rennotia.healthcenter.net.bean.health.req.DeleteMealLog;
import com.rennotia.healthcenter.net.bean.health.req.DeleteSurveyLogWithAdvice;
import com.rennotia.healthcenter.net.bean.health.req.DeleteSymptomLog;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.requests.DeleteLoggerRequest;
import com.rennotia.healthcenter.service.SyncLogService;
import com.rennotia.healthcenter.util.JsonUtils;
import com.rennotia.healthcenter.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseLogDetailFragment extends BaseCompatFragment implements NetworkResponseInterface {
    /**
     * Null until onServiceConnected runs, and null again after a disconnect. doDeleteLog
     * dereferences it, so the service must be bound before a local delete is requested.
     */
    protected SyncLogService mService = null;

    @Override
    public void onResume() {
        super.onResume();
        // Calling startService before bindService means the service does not stop when this
        // fragment unbinds from it in onDestroy.
        Intent intent = SyncLogService.makeIntent(activity);
        activity.startService(intent);
        activity.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    public ServiceConnection mServiceConn = new ServiceConnection() {
        public void onServiceConnected(ComponentName comp, IBinder binder) {
            mService = ((SyncLogService.AsyncServiceBinder) binder).getServiceBinder();
            Log.d("onServiceConnected: mService = " + mService);
        }

        public void onServiceDisconnected(ComponentName comp) {
            mService = null;
        }
    };

    @Override
    public void onDestroy() {
        if (mServiceConn != null) {
            activity.unbindService(mServiceConn);
        }
        super.onDestroy();
    }

    /**
     * With edited true, the host gets result code 100 and a "size" extra added to its own launch
     * intent; otherwise it gets RESULT_CANCELED with no data. The slide animation is set after
     * finish so that it replaces the default close transition.
     */
    protected void goBackActivity(boolean edited, int size) {
        if (edited) {
            Bundle bundle = new Bundle();
            bundle.putInt("size", size);
            activity.setResult(100, activity.getIntent().putExtras(bundle));
        } else {
            activity.setResult(Activity.RESULT_CANCELED, null);
        }
        activity.finish();
        activity.overridePendingTransition(R.anim.base_slide_left_in, R.anim.base_slide_right_out);
    }

    /**
     * Maps the type code to a delete bean that carries the entity's key, then queues it on the
     * bound service; for example, type 5 queues a DeleteBodyWeightLog. Codes with no case, such as
     * 2, queue nothing. The entity must be a BaseEntity, or the cast throws ClassCastException.
     */
    protected final void doDeleteLog(BaseEntityObject entityObject, int type) {
        BaseEntity entity = (BaseEntity) entityObject;
        IBaseType rsp = null;
        switch (type) {
            case 0:
                rsp = new DeleteBloodSugarLog();
                break;
            case 1:
                rsp = new DeleteBloodPressureLog();
                break;
            case 3:
                rsp = new DeleteMealLog();
                break;
            case 4:
                rsp = new DeleteBodyExercise();
                break;
            case 5:
                rsp = new DeleteBodyWeightLog();
                break;
            case 6:
                rsp = new DeleteSymptomLog();
                break;
            case 7:
                rsp = new DeleteLabTestLog();
                break;
            case 8:
                rsp = new DeleteSurveyLogWithAdvice();
                break;
            case 9:
                rsp = new DeleteFeverLog();
                break;
            default:
                break;
        }
        if (rsp != null) {
            rsp.setKey(entity.getKey());
            mService.addTaskInQueue(rsp);
        }
    }

    /**
     * Only codes 10 to 16 trigger a server delete by logger record id; any other code does
     * nothing. The outcome arrives asynchronously in onSuccess or onError below.
     */
    protected final void doDeleteLog(LoggerEntity entity, int type) {
        switch (type) {
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                DeleteLoggerRequest.DeleteLogger(activity, this, entity.getLoggerRecordId());
                break;
            default:
                break;
        }
    }


    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray result) {

    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject result) {

        // A failed reply is forwarded to onError with the server's ExceptionInfo code and a null
        // VolleyError; a successful reply needs no action here.
        boolean isSuccess = JsonUtils.getBoolean(result,"IsSuccess");
        JSONObject exceptionInfo = JsonUtils.getJsonObject(result,"ExceptionInfo");
        int code = JsonUtils.getInt(exceptionInfo,"Code");

        if (!isSuccess){
            onError(tag,dataTag,code,null);
        }

    }

    @Override
    public void onSuccess(String tag, Object dataTag, String result) {

    }

    @Override
    public void onError(String tag, Object dataTag, int code, VolleyError error) {

    }


}
