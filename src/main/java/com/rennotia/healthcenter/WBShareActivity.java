/*
 * Empty subclass of Umeng's Weibo share callback activity, so all its behavior is inherited.
 */
package com.rennotia.healthcenter;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{
}
