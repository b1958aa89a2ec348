// Stand-in for the Hyphenate chat SDK's call manager (not served by any registry; a voice call
// needs a device and a peer, which are not here). A call can be placed by a signed-in user: it
// reports CONNECTING and then rings unanswered until it is ended, which reports DISCONNNECTED.
// No calls come in, so there is never one to answer or reject.
package com.hyphenate.chat;

import com.hyphenate.exceptions.EMNoActiveCallException;
import com.hyphenate.exceptions.EMServiceNotReadyException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMCallManager {

    private final List<EMCallStateChangeListener> listeners = new CopyOnWriteArrayList<EMCallStateChangeListener>();
    private String peer;

    EMCallManager() {
    }

    public void addCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.add(listener);
    }

    public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.remove(listener);
    }

    public void makeVoiceCall(String username) throws EMServiceNotReadyException {
        if (EMClient.getInstance().getCurrentUser() == null) {
            throw new EMServiceNotReadyException("not signed in to the chat");
        }
        if (peer != null) {
            throw new EMServiceNotReadyException("a call with " + peer + " is going on");
        }
        peer = username;
        notifyState(EMCallStateChangeListener.CallState.CONNECTING, null);
    }

    public void endCall() throws EMNoActiveCallException {
        if (peer == null) {
            throw new EMNoActiveCallException("no call to end");
        }
        peer = null;
        notifyState(EMCallStateChangeListener.CallState.DISCONNNECTED, null);
    }

    public void answerCall() throws EMNoActiveCallException {
        throw new EMNoActiveCallException("no incoming call to answer");
    }

    public void rejectCall() throws EMNoActiveCallException {
        throw new EMNoActiveCallException("no incoming call to reject");
    }

    /** Whether the call goes straight to the peer rather than through a relay; no call gets that far here. */
    public boolean isDirectCall() {
        return false;
    }

    private void notifyState(EMCallStateChangeListener.CallState state, EMCallStateChangeListener.CallError error) {
        for (EMCallStateChangeListener listener : listeners) {
            listener.onCallStateChanged(state, error);
        }
    }
}
