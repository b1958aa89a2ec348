/*
 * Common RecyclerView holder that keeps the Activity, its Resources, the row root view and a model
 * object, and routes clicks and network requests. The constructor looks up views through findViews
 * and then calls setListeners; subclasses can override both. Adapters call setModel and then
 * updateView on each bind. Clicks tag the view with the model before passing it to an optional
 * listener. Requests go out as DataPacket objects through the application instance, with this
 * holder passed as the listener.
 */
package com.rennotia.healthcenter.adapter.viewHolders;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.activity.AwaitingInterface;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.manager.PostResListener;
import com.rennotia.healthcenter.util.ShowDialogUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, PostResListener
{
    protected Activity activity;
    protected Resources res;

    protected View rootView;

    protected int position;

    private Object model;

    protected View.OnClickListener clickListener;

    public BaseViewHolder(View itemView, Activity context)
    {
        super(itemView);
        this.activity = context;
        // res must be set before findViews, because subclasses read res and activity while they
        // look up views.
        this.res = activity.getResources();
        // This runs inside the super constructor chain, before subclass field initializers. Any
        // field a subclass assigns in findViews or setListeners must have no initializer of its
        // own, or that initializer would overwrite the value afterwards.
        findViews(itemView);
        setListeners();
    }

    public BaseViewHolder(View itemView, Activity context, View.OnClickListener clickListener)
    {
        this(itemView, context);
        // This is assigned only after this(...) returns, so clickListener is still null while
        // findViews and setListeners run.
        this.clickListener = clickListener;
    }

    protected void findViews(View rootView)
    {
        this.rootView = rootView;
    }

    protected void setListeners()
    {
    }

    public void updateView(int position)
    {
        this.position = position;
    }

    public Object getModel()
    {
        return model;
    }

    public void setModel(Object model)
    {
        this.model = model;
    }

    @Override
    public void onClick(View v)
    {
        NBSEventTrace.onClickEvent(v);
        if (clickListener != null)
        {
            // The model goes into the view's tag so the listener can read it with v.getTag().
            // Without a listener, no tag is set and nothing is forwarded.
            v.setTag(getModel());
            clickListener.onClick(v);
        }
    }

    @Override
    public final <T> void postRequestWithTag(String URL, T req, int requestCode)
    {
        // A loading dialog is asked for only when ShowDialogUtils.canShow accepts both the request
        // and this holder.
        postRequestWithTag(URL, req, requestCode, ShowDialogUtils.canShow(req) && ShowDialogUtils.canShow(this));
    }

    @Override
    public final <T> void postRequestWithTag(String URL, T req, int requestCode, boolean needDialog)
    {
        // No dialog is shown when the activity does not implement AwaitingInterface, even if
        // needDialog is true.
        if (needDialog && activity instanceof AwaitingInterface)
        {
            ((AwaitingInterface) activity).showDialog(null);
        }

        DataPacket<T> packet = new DataPacket<T>(activity, this, URL, req, requestCode);
        HCApplication.getInstance().postRequest(packet);
    }

    @Override
    public void onResult(Object t)
    {
    }

    @Override
    public void postRequestCancel()
    {
    }
}
