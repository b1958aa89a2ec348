// Stand-in for the Hyphenate chat SDK's EMCallStateChangeListener (not served by any registry):
// told how a voice call goes, with the error that ended it (null when it just ended).
package com.hyphenate.chat;

public interface EMCallStateChangeListener {

    enum CallState {
        CONNECTING, CONNECTED, ACCEPTED, DISCONNNECTED
    }

    enum CallError {
        REJECTED, ERROR_TRANSPORT, ERROR_INAVAILABLE, ERROR_BUSY, ERROR_NORESPONSE
    }

    void onCallStateChanged(CallState callState, CallError error);
}
