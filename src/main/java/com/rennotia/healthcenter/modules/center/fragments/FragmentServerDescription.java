/*
 * Shows a product's HTML description in a WebView under the product's title, both read from the
 * fragment arguments that makeArguments builds.
 */
package com.rennotia.healthcenter.modules.center.fragments;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;

public class FragmentServerDescription extends BaseCompatFragment {
    private String description;
    private String mProductTitle;
    public static final String SERVER_DESCRIOTION = "ServerDescription";
    public static final String SERVER_TITLE = "ServerTitle";
    private TextView tvServerDescription;

    /**
     * The keys written here must match the ones onCreate reads back.
     */
    public static Bundle makeArguments(String description,String serverTitle) {
        Bundle bundle = new Bundle();
        bundle.putString(SERVER_DESCRIOTION,description);
        bundle.putString(SERVER_TITLE,serverTitle);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {
            description = bundle.getString(SERVER_DESCRIOTION);
            mProductTitle = bundle.getString(SERVER_TITLE);
            setTitle(mProductTitle);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_server_description;
    }

    @Override
    protected void findViews(View root) {
        super.findViews(root);
        WebView webView = (WebView) root.findViewById(R.id.webView);
        // Turns escaped angle brackets back into tags. The forms with a semicolon are replaced
        // first, so "&lt;b&gt;" becomes "<b>" and not "<;b>;".
        String des = description.replace("&lt;", "<").replace("&gt;", ">").replace("&lt", "<").replace("&gt", ">");
        webView.getSettings().setDefaultTextEncodingName("UTF-8") ;
        // loadData treats the string as URL-encoded. '%' is escaped before '#', or the new %23
        // would turn into %2523. '#' is escaped so it is not read as a fragment marker that cuts
        // off the rest.
        webView.loadData(des.replace("%", "%25").replace("#", "%23"), "text/html; charset=UTF-8", null);
    }
}
