/*
 * Shows one of two terms pages in a WebView, chosen by a tag passed in the fragment arguments.
 * getUrl maps the tag to a title and to an English or Chinese URL based on the device language
 * index. findViews loads that URL as soon as the view exists.
 */
package com.rennotia.healthcenter.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.util.Utils;

public class FragmentDisclaimer extends BaseCompatFragment {

  public static final String DISCLAIMER = "Disclaimer";

  public static final String DISCLAIMER_CN = "https://test.healthportal.example/libraryhtml/terms/hc/t.html";

  public static final String DISCLAIMER_EN = "https://test.healthportal.example/libraryhtml/terms/hc/t_en.html";

  public static final String TAG = "Disclaimer";

  public static final String YOU_XUN = "YouXun";

  public static final String YOUXUN_CN = "https://test.healthportal.example/libraryhtml/terms/hc/yx-terms_cn.html";

  public static final String YOUXUN_EN = "https://test.healthportal.example/libraryhtml/terms/hc/yx-terms_en.html";
  private String tagName;

  private WebView webview = null;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_disclaimer;
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * The tag is stored under the DISCLAIMER key, which onCreate reads back.
   */
  public static Bundle makeArguments(String tag) {
    Bundle bundle = new Bundle();
    bundle.putString(DISCLAIMER, tag);
    return bundle;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle bundle = getArguments();
    if (bundle != null) {
      tagName = bundle.getString(DISCLAIMER);
      // An empty or missing tag in the arguments falls back to the disclaimer page.
      if (TextUtils.isEmpty(tagName)) {
        tagName = DISCLAIMER;
      }

    }
  }

  protected void findViews(View rootview) {
    super.findViews(rootview);
    webview = (WebView) rootview.findViewById(R.id.webview);
    webview.loadUrl(getUrl(tagName));
  }

  /**
   * Sets the screen title as a side effect. Language index 0 selects the English page and any
   * other index selects the Chinese one. An unknown tag returns null and leaves the title
   * unchanged.
   */
  public String getUrl(String tag) {
    String result = null;
    switch (tag) {
      case DISCLAIMER: {
        setTitle(R.string.setting_alert);
        if (Utils.getLocalLanguageIndex() == 0) {
          result = DISCLAIMER_EN;
        } else {
          result = DISCLAIMER_CN;
        }
      }
        break;
      case YOU_XUN: {
        setTitle(R.string.str_youxun);
        if (Utils.getLocalLanguageIndex() == 0) {
          result = YOUXUN_EN;
        } else {
          result = YOUXUN_CN;
        }
      }
        break;
      default: {

      }
        break;
    }
    return result;
  }
}
