// Stand-in for the Easemob chat demo library's settings model (not served by any registry): the
// chat settings the app reads. Voice messages play through the loudspeaker, the library's
// default; the app has no screen that changes it.
package com.easemob.applib.controller;

public class HXSDKModel {

    private final boolean settingMsgSpeaker = true;

    public boolean getSettingMsgSpeaker() {
        return settingMsgSpeaker;
    }
}
