// Stand-in for the Hyphenate chat SDK's EMClient (not served by any registry; there is no chat
// server here): the signed-in chat user, the chat manager and the call manager. Signing in takes
// any non-empty user name (there are no chat accounts to check); signing out forgets the user and
// the conversations held in memory.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {

    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMCallManager callManager = new EMCallManager();
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMCallManager callManager() {
        return callManager;
    }

    public void login(String userName, String password, EMCallBack callback) {
        if (userName == null || userName.length() == 0) {
            callback.onError(EMChatManager.ERROR_INVALID_USER_NAME, "empty user name");
            return;
        }
        currentUser = userName;
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        chatManager.clearConversations();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The signed-in user, or null. */
    public String getCurrentUser() {
        return currentUser;
    }
}
