// Stand-in for Umeng share's Weibo callback screen (not served by any registry): Weibo hands a
// share result back through it. No Weibo SDK is here to hand one back, so it just closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
