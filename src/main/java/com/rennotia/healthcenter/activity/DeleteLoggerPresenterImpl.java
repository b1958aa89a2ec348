/*
 * Sends the delete request with this presenter as the network callback, so the server's answer
 * comes back through the onSuccess and onError overloads below. Only the JSONObject answer is
 * acted on. An answer whose IsSuccess is false is routed to onError, so a refused delete and a
 * failed request both end in the same toast.
 */
package com.rennotia.healthcenter.activity;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.requests.DeleteLoggerRequest;
import com.rennotia.healthcenter.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Deletes a generic logger record on the server (DeleteLogger) and closes the screen that showed
 * it once the server confirms; a failure is shown as a toast and the screen stays.
 */
public class DeleteLoggerPresenterImpl implements DeleteLoggerPresenter, NetworkResponseInterface {
    private BaseCompatActivity baseCompatActivity;
    private DeletableLoggerView view;

    public DeleteLoggerPresenterImpl(BaseCompatActivity baseCompatActivity, DeletableLoggerView view) {
        this.baseCompatActivity = baseCompatActivity;
        this.view = view;
    }

    @Override
    public void deleteLogger(int loggerId) {
        DeleteLoggerRequest.DeleteLogger(baseCompatActivity, this, loggerId);
    }

    /**
     * Array answers are ignored; this request is handled only through its JSONObject answer.
     */
    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray response) {
    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject response) {
        // The reply arrived but reports failure; the ExceptionInfo code is passed on with a null
        // error, and onError shows the generic toast whatever the code.
        if (!JsonUtils.getBoolean(response, "IsSuccess")) {
            onError(tag, dataTag, JsonUtils.getInt(JsonUtils.getJsonObject(response, "ExceptionInfo"), "Code"), null);
            return;
        }
        // Only a confirmed delete closes the screen.
        view.finishActivity();
    }

    /**
     * Plain-text answers are ignored as well.
     */
    @Override
    public void onSuccess(String tag, Object dataTag, String response) {
    }

    @Override
    public void onError(String tag, Object dataTag, int responseCode, VolleyError error) {
        baseCompatActivity.showToast(R.string.logger_delete_failed);
    }
}
