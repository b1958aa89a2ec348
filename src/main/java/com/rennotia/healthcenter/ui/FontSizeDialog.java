/*
 * Shows a dialog of five labels that set a WebView's text zoom to 100, 120, 140, 160 or 180
 * percent. The current level is shared through the static GBIJavaScriptInterfaces.htmlTextZoom:
 * initDialog reads it to highlight the matching label, and onClick writes the chosen level there
 * before closing. dismiss then applies that value to the WebView and saves it, keyed by the
 * current user, through SharedPreferencesUtil. initDialog must run first, because it creates the
 * dialog and stores the WebView that dismiss uses.
 */
package com.rennotia.healthcenter.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.rennotia.healthcenter.GBIJavaScriptInterfaces;
import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.health.model.HtmlTextZoom;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

public class FontSizeDialog implements View.OnClickListener {

    private TextView text1, text2, text3, text4, text5;
    public Dialog dialog = null;

    private Context context = null;
    private WebView mWebView;
    private boolean isReport = false;

    /**
     * Until this runs, dialog stays null, so show and dismiss do nothing. The context and WebView
     * are kept here for the analytics events and for dismiss.
     */
    public void initDialog(Context mContext, WebView webView,boolean isReport) {
        dialog = new Dialog(mContext, R.style.fontsizedialog);
        dialog.setContentView(R.layout.fontsizedialog);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.alpha = 1.0f; // 透明度
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);

        text1 = (TextView) dialog.findViewById(R.id.dialog_text1);
        text2 = (TextView) dialog.findViewById(R.id.dialog_text2);
        text3 = (TextView) dialog.findViewById(R.id.dialog_text3);
        text4 = (TextView) dialog.findViewById(R.id.dialog_text4);
        text5 = (TextView) dialog.findViewById(R.id.dialog_text5);
        context = mContext;
        mWebView = webView;
        this.isReport = isReport;

        // Only an exact match on one of the five levels turns a label black. Any other value, such
        // as 130, leaves all five labels in their default colour.
        int tmpTextZoom = GBIJavaScriptInterfaces.htmlTextZoom;
        switch (tmpTextZoom) {
            case 100:
                text1.setTextColor(Color.BLACK);
                break;
            case 120:
                text2.setTextColor(Color.BLACK);
                break;
            case 140:
                text3.setTextColor(Color.BLACK);
                break;
            case 160:
                text4.setTextColor(Color.BLACK);
                break;
            case 180:
                text5.setTextColor(Color.BLACK);
                break;
            default:
                break;
        }

        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        text4.setOnClickListener(this);
        text5.setOnClickListener(this);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Closes the dialog, applies the shared zoom to the WebView and stores the same value as both
     * the library and the medical zoom. For example, tapping the third label stores 140, so the
     * page text becomes 140 percent and both saved fields are 140.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            HtmlTextZoom htmlTextZoomEntity = new HtmlTextZoom();
            htmlTextZoomEntity.setKey(HCApplication.getInstance().getUserKey());
            mWebView.getSettings().setTextZoom(GBIJavaScriptInterfaces.htmlTextZoom);
            htmlTextZoomEntity.setLibraryZoom(GBIJavaScriptInterfaces.htmlTextZoom);
            htmlTextZoomEntity.setMedicalZoom(GBIJavaScriptInterfaces.htmlTextZoom);

            SharedPreferencesUtil.setHtmlTextZoom(context, htmlTextZoomEntity);
        }
    }

    @Override
    public void onClick(View v) {
        // Starts at 100, so a click from an unrecognised view id resets the zoom to 100 percent.
        int tmpTextZoom = 100;
        switch (v.getId()) {
            case R.id.dialog_text1:
                MobclickAgent.onEvent(context, "100054");
                tmpTextZoom = 100;
                break;
            case R.id.dialog_text2:
                MobclickAgent.onEvent(context, "100055");
                tmpTextZoom = 120;
                break;
            case R.id.dialog_text3:
                MobclickAgent.onEvent(context, "100056");
                tmpTextZoom = 140;
                break;
            case R.id.dialog_text4:
                MobclickAgent.onEvent(context, "100057");
                tmpTextZoom = 160;
                break;
            case R.id.dialog_text5:
                MobclickAgent.onEvent(context, "100058");
                tmpTextZoom = 180;
                break;
            default:
                break;
        }
        // The static must be set before dismiss is called, because dismiss reads it back. In the
        // reverse order, the previous level would be applied and saved.
        GBIJavaScriptInterfaces.htmlTextZoom = tmpTextZoom;
        dismiss();
    }

}
